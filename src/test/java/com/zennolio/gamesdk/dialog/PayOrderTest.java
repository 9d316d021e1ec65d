/*
 * Places the month-card order with a marquee text and pay_discount 80 set on the server. It then
 * checks the pay dialog's texts in order, the running notify animation, and the fields the server
 * recorded for the order.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the game's gamePay orders at the server and the pay dialog shows the order. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @Test
    public void theGamesPurchaseOpensThePayDialogWithTheOrder() {
        prepare(true);
        StubServers.setMarquee("首充双倍");
        StubServers.setConfig("pay_discount", "80");
        MainActivity main = startGame();

        View pay = order(main);
        // The marquee row becomes visible only later, so the texts are read after waiting for it.
        waitFor("the marquee", () -> view(pay, "xinxin_ll_notify").getVisibility() == View.VISIBLE);

        // With pay_discount 80, the 30 yuan card shows as 24 with 8折: 30 × 80 / 100 = 24.
        assertEquals(Arrays.asList("【七区】", "首充双倍", "勇者", "月卡", "24", "8折", "微信支付", "支付宝支付", "银联支付"),
                texts(pay));
        assertTrue(((AnimationDrawable) view(pay, "xinxin_iv_pay_notify").getBackground()).isRunning());
        Map<String, String> placed = StubServers.order(StubServers.lastOrderId());
        // The server still records the full price 30, not 24, along with ROLE's role id r100 and
        // server 7.
        assertEquals(Arrays.asList("30", "item1", "月卡", "r100", "7"), Arrays.asList(placed.get("price"),
                placed.get("productId"), placed.get("productName"), placed.get("roleId"), placed.get("serverId")));
    }
}
