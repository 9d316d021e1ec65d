/*
 * Runs the shared pay walk-through under XINXIN_LOGO 2. Unlike skins 1 and 3, this dialog splits
 * the amount into a 金额： label and a separate 30元 text, so eight texts are expected.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.payThroughSkin;
import static org.junit.Assert.assertEquals;

/** Skin 2 (XINXIN_LOGO 2, _qudao_w): the pay dialog, its own tips layouts, and the price without its label. */
@RunWith(RobolectricTestRunner.class)
public class PaySkinQudaoWTest {

    @Test
    public void payWorksInTheQudaoWSkin() throws Exception {
        prepare(true);
        // Set before startGame so the game starts in this skin.
        metaData().putInt("XINXIN_LOGO", 2);
        MainActivity main = startGame();
        assertEquals(Arrays.asList("【七区】", "勇者", "月卡", "金额：", "30元", "微信支付", "支付宝支付", "银联支付"),
                payThroughSkin(main));
    }
}
