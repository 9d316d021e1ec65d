/*
 * Without Alipay installed, tapping Alipay pay shows a QR code and polls the order, recorded with
 * way qr_ym. The test advances 115 seconds without a result and then 5 more. At that point the
 * unpaid order gives onPayResult(11) and the fail tips.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Alipay not installed: its QR code; unpaid after the two minutes of polling, the order gives 11. */
@RunWith(RobolectricTestRunner.class)
public class PayQrExpiredTest {

    @Test
    public void anAlipayQrCodeLeftUnpaidForTwoMinutesGives11() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_ll_zfbpay");
        // The first query comes on its own after the tap; pollFor counts its further 5 s steps
        // from here.
        waitFor("the first query", () -> payQueries() == 1);
        assertEquals("使用支付宝扫一扫，快速支付", ((TextView) view(pay, "tv_qr_pay_text")).getText().toString());
        assertEquals("qr_ym", StubServers.order(StubServers.lastOrderId()).get("way"));
        // pollFor(115) runs 23 steps (s = 0, 5, …, 110), which makes 24 queries together with the
        // first, and there is still no result.
        pollFor(115);
        assertTrue(payResults(game).isEmpty());
        // One more 5 s step brings the total to 120 s, the two minutes after which the order gives
        // 11.
        pollFor(5);

        assertEquals(Collections.singletonList("onPayResult(11)"), payResults(game));
        assertNotNull(dialogView(main, "PayFailTipsDialog"));
    }
}
