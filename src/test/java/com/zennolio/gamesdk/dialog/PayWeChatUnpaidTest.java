/*
 * Drives a payment through the pay dialog's WeChat button to the web pay page and back while the
 * order stays unpaid. It then checks what the game, the user and the server each get. The game
 * gets exactly one pay result, 11, and the pay dialog is gone. The fail tips' tip text opens the
 * customer-service dialog, and the close log reports close_type_id 5.
 */
package com.zennolio.gamesdk.dialog;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Back from WeChat with the order unpaid: 11, and the fail tips offer customer service. */
@RunWith(RobolectricTestRunner.class)
public class PayWeChatUnpaidTest {

    @Test
    public void anUnpaidOrderGives11AndTheFailTipsOfferCustomerService() throws Exception {
        prepare(true);
        installApp("com.tencent.mm");
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_ll_wxpay");
        XxWebReActivity web = started(main, XxWebReActivity.class);
        followPayPage(web);
        handBack(main, web);
        View failTips = dialogView(main, "PayFailTipsDialog");

        // singletonList makes the check fail on a duplicate or extra pay result, not only on a
        // missing 11.
        assertEquals(Collections.singletonList("onPayResult(11)"), payResults(game));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "xxPayDialog"));
        click(failTips, "tv_tip");
        assertNotNull(dialogView(main, "xxContactCustomerServicesDialog"));
        // The close log reaches the server later than the dialog appears, so the test polls for it
        // before reading the first request's fields.
        waitFor("the close log", () -> !StubServers.received("/mpsw/payCloseLog.php").isEmpty());
        assertEquals("5", StubServers.received("/mpsw/payCloseLog.php").get(0).get("close_type_id"));
    }
}
