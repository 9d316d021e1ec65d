/*
 * Holds two UnionPay cases that both end in onPayResult(33). In the first, PayActivity receives
 * the server's transaction TN plus the order id with mode 00, and its own result is handed back.
 * In the second, MainActivity is given RESULT_CANCELED with an empty intent directly.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.unionpay.uppay.PayActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** Job: UnionPay gets the server's transaction; its pay screen comes back cancelled, or with no result, through MainActivity: 33. */
@RunWith(RobolectricTestRunner.class)
public class PayUnionPayTest {

    @Test
    public void unionPayGetsTheTransactionAndACancelledPayGives33() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        click(pay, "xinxin_ll_yhkpay");
        PayActivity unionPay = started(main, PayActivity.class);
        // tn and mode are joined into one string so a single assert shows both on failure.
        assertEquals("TN" + StubServers.lastOrderId() + " 00",
                unionPay.getIntent().getStringExtra("tn") + " " + unionPay.getIntent().getStringExtra("mode"));
        // No pay result was set before the tap, and the result PayActivity finishes with is
        // expected to come out as cancelled.
        handBack(main, unionPay);

        assertEquals(Collections.singletonList("onPayResult(33)"), payResults(game));
        assertNotNull(dialogView(main, "PayFailTipsDialog"));
        assertNull(fragment(main, "xxPayDialog"));
    }

    @Test
    public void aPayScreenLeftWithNoResultGives33() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        click(order(main), "xinxin_ll_yhkpay");
        PayActivity unionPay = started(main, PayActivity.class);
        // Skips handBack: MainActivity gets RESULT_CANCELED and an Intent with no extras, as when
        // the pay screen is left without a result.
        shadowOf(main).receiveResult(unionPay.getIntent(), Activity.RESULT_CANCELED, new Intent());

        assertEquals(Collections.singletonList("onPayResult(33)"), payResults(game));
    }
}
