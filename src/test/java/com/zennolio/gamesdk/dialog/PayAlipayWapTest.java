/*
 * Sets ali_switch to ali_wap, so tapping Alipay pay opens XxWebReActivity instead of the SDK. The
 * test follows the page's first link and checks that the WebView sends it to the Alipay app with
 * the order id. It then marks the order paid on the server and hands the activity's result back,
 * expecting onPayResult(10).
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.activity.XxWebReActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: ali_switch picks the web page (ali_wap): w_ym's page hands the order to the Alipay app; paid: 10. */
@RunWith(RobolectricTestRunner.class)
public class PayAlipayWapTest {

    @Test
    public void theAlipayWebPageHandsTheOrderToAlipayAndThePaidOrderGives10() throws Exception {
        prepare(true);
        StubServers.setConfig("ali_switch", "ali_wap");
        metaData().putInt("XINXIN_CHANNELID", 1);
        installApp("com.eg.android.AlipayGphone");
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);
        // The order id from ordering, used to check the recorded way and the link, and to mark the
        // order paid.
        String oi = StubServers.lastOrderId();

        click(pay, "xinxin_ll_zfbpay");
        XxWebReActivity web = started(main, XxWebReActivity.class);
        String link = followPayPage(web);
        // Handing the link to shouldOverrideUrlLoading makes the web activity start another
        // activity, read here to check it opens that link.
        Intent alipay = shadowOf(web).getNextStartedActivity();
        // The server records w_ym as the order's way on this path.
        assertEquals("w_ym", StubServers.order(oi).get("way"));
        // The link is also the failure message, so a mismatch shows what was loaded.
        assertTrue(link, link.startsWith("alipays://") && link.endsWith("oi=" + oi));
        assertEquals(Intent.ACTION_VIEW + " " + link, alipay.getAction() + " " + alipay.getDataString());

        // Marked paid before the hand-back, so the check that follows the return finds the order
        // paid.
        StubServers.markOrderPaid(oi);
        handBack(main, web);
        waitFor("the game's pay result", () -> !payResults(game).isEmpty());
        assertEquals(Collections.singletonList("onPayResult(10)"), payResults(game));
    }
}
