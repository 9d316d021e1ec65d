/*
 * Pays an order through the Alipay SDK path, with channel 1 and the Alipay app installed. A
 * PayTask result status is queued before the tap, and the test then expects a single
 * onPayResult(10), the success toast and no fail tips.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.alipay.sdk.app.PayTask;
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

/** The Alipay SDK pays the order: 10, the game's toast, and no fail tips. */
@RunWith(RobolectricTestRunner.class)
public class PayAlipayPaidTest {

    @Test
    public void aPaidAlipaySdkOrderGives10() throws Exception {
        prepare(true);
        metaData().putInt("XINXIN_CHANNELID", 1);
        installApp("com.eg.android.AlipayGphone");
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        View pay = order(main);

        // Set before the click so that the pay the tap starts returns this status.
        PayTask.setNextResultStatus("9000");
        click(pay, "xinxin_ll_zfbpay");
        waitFor("the pay dialog to close", () -> fragment(main, "xxPayDialog") == null);
        // Extra settling after the dialog closes lets the game callback and the toast arrive
        // before the asserts read them.
        settle(200);

        assertEquals(Collections.singletonList("onPayResult(10)"), payResults(game));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "PayFailTipsDialog"));
    }
}
