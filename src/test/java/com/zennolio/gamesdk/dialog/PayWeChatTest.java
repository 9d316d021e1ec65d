package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.activity.XxWebReActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: WeChat installed, the pay page hands the order to WeChat; back in the dialog the paid order gives 10. */
@RunWith(RobolectricTestRunner.class)
public class PayWeChatTest {

    @Test
    public void thePayPageHandsTheOrderToWeChatAndThePaidOrderGives10() throws Exception {
        prepare(true);
        installApp("com.tencent.mm");
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);
        String oi = StubServers.lastOrderId();

        click(pay, "xinxin_ll_wxpay");
        XxWebReActivity web = started(main, XxWebReActivity.class);
        String link = followPayPage(web);
        Intent weChat = shadowOf(web).getNextStartedActivity();
        // The link carries the order id as its prepayid.
        assertEquals("weixin://wap/pay?prepayid=" + oi, link);
        assertEquals(Intent.ACTION_VIEW + " " + link, weChat.getAction() + " " + weChat.getDataString());
        // The web activity finishes itself once it has handed the link on.
        assertTrue(web.isFinishing());

        // Paid on the server before the hand-back, so the check after the return finds the order
        // paid.
        StubServers.markOrderPaid(oi);
        handBack(main, web);
        waitFor("the game's pay result", () -> !payResults(game).isEmpty());

        assertEquals(Collections.singletonList("onPayResult(10)"), payResults(game));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "xxPayDialog"));
    }
}
