/*
 * Runs the shared pay walk-through under XINXIN_LOGO 1 and expects seven texts, with the amount as
 * a single 金额：30元 text.
 */
package com.zennolio.gamesdk.dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.payThroughSkin;
import static org.junit.Assert.assertEquals;

/** Skin 1 (XINXIN_LOGO 1, _qudao): the pay dialog and its tips. */
@RunWith(RobolectricTestRunner.class)
public class PaySkinQudaoTest {

    @Test
    public void payWorksInTheQudaoSkin() throws Exception {
        prepare(true);
        // The skin goes into the meta-data before startGame, as payThroughSkin expects.
        metaData().putInt("XINXIN_LOGO", 1);
        assertEquals(Arrays.asList("【七区】", "勇者", "月卡", "金额：30元", "微信支付", "支付宝支付", "银联支付"),
                payThroughSkin(startGame()));
    }
}
