/*
 * With Alipay installed and channel 1, tapping Alipay pay hands the server's order to PayTask.
 * Unlike the paid case, no result status is set beforehand, and the pay ends unpaid. The game gets
 * onPayResult(33), the fail tips open and the pay dialog is gone.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.alipay.sdk.app.PayTask;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: Alipay installed, ali_switch picks the Alipay SDK; its pay screen comes back unpaid (cancelled): 33. */
@RunWith(RobolectricTestRunner.class)
public class PayAlipayTest {

    @Test
    public void theAlipaySdkGetsTheServersOrderAndACancelledPayGives33() throws Exception {
        prepare(true);
        metaData().putInt("XINXIN_CHANNELID", 1);
        installApp("com.eg.android.AlipayGphone");
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_ll_zfbpay");
        // Waits only until some pay result reaches the game; the next assert checks that it is the
        // only one and that it is 33.
        waitFor("the game's pay result", () -> !payResults(game).isEmpty());

        assertEquals(Collections.singletonList("onPayResult(33)"), payResults(game));
        // The first order string PayTask received carries the server's latest order id as
        // out_trade_no, so the SDK paid the order the server created.
        assertTrue(PayTask.getOrders().get(0).contains("out_trade_no=" + StubServers.lastOrderId()));
        assertNotNull(dialogView(main, "PayFailTipsDialog"));
        assertNull(fragment(main, "xxPayDialog"));
    }
}
