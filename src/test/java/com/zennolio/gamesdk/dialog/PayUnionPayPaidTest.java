/*
 * Queues a successful UnionPay result, taps bank-card pay, runs PayActivity and hands its result
 * back to MainActivity. It then expects onPayResult(10), the success toast, and neither the pay
 * dialog nor the fail tips.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** UnionPay's pay screen pays the order: 10 through MainActivity's onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class PayUnionPayPaidTest {

    @Test
    public void aPaidUnionPayOrderGives10() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        // Set before the tap so the PayActivity it starts finishes with success.
        PayActivity.setNextPayResult(PayActivity.RESULT_SUCCESS);
        click(pay, "xinxin_ll_yhkpay");
        // The result reaches the SDK only through MainActivity, so handBack passes PayActivity's
        // result code and intent to it.
        handBack(main, started(main, PayActivity.class));

        assertEquals(Collections.singletonList("onPayResult(10)"), payResults(game));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "xxPayDialog"));
        assertNull(fragment(main, "PayFailTipsDialog"));
    }
}
