/*
 * Without WeChat installed, tapping WeChat pay swaps the method list for a QR code and polls
 * pm.php, with the order recorded as qr_htm. The order stays unpaid through two more polls. It is
 * then marked paid on the server, and the next poll gives onPayResult(10) and closes the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: WeChat not installed, the dialog shows a QR code and polls the order until it is paid (10). */
@RunWith(RobolectricTestRunner.class)
public class PayQrTest {

    @Test
    public void withoutWeChatAQrCodeIsShownAndPollingFindsThePaidOrder() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_ll_wxpay");
        waitFor("the QR code", () -> ((ImageView) view(pay, "iv_qr")).getDrawable() != null);
        assertEquals("使用微信扫一扫，快速支付", ((TextView) view(pay, "tv_qr_pay_text")).getText().toString());
        // The pay method list is hidden while the QR code is shown.
        assertEquals(View.GONE, view(pay, "ll_sel_pay").getVisibility());
        assertEquals("qr_htm", StubServers.order(StubServers.lastOrderId()).get("way"));
        waitFor("the first query", () -> payQueries() == 1);
        // pollFor(10) is two 5 s steps (s = 0 and 5), so two more queries find the order unpaid.
        pollFor(10);
        assertTrue(payResults(game).isEmpty());

        StubServers.markOrderPaid(StubServers.lastOrderId());
        // A single step after the order is marked paid lets one query see it.
        pollFor(5);
        // The query's count rises before its answer is handled, so the test waits for the result
        // on its own.
        waitFor("the paid order's answer", () -> !payResults(game).isEmpty());
        assertEquals(Collections.singletonList("onPayResult(10)"), payResults(game));
        assertNull(fragment(main, "xxPayDialog"));
    }
}
