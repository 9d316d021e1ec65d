/*
 * Under skin 2 (XINXIN_LOGO 2), opens the gift list and checks that tapping an unclaimed row shows
 * no code. Claiming the first gift shows a code starting with "G1", with the gift's name and usage
 * text, and copying puts it on the clipboard. The list then marks the row claimed and disabled,
 * and tapping that row shows the same code again. Finally a claim is made and the gift dialog is
 * closed straight away, and the code dialog for that late answer must still appear.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Skin 2 gifts (GiftBagDialog_qudao_w): claim → the code with the gift's name and usage → clipboard; only a claimed row shows its code again; a claim answered after the gifts closed still shows its code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftBagDialogQudaoWTest {

    @Test
    public void aClaimedRowShowsItsCodeAgain() {
        prepare(true);
        metaData().putInt("XINXIN_LOGO", 2);
        MainActivity main = startGame();
        loginNewAccount(main);
        click(openBallMenu(), "xinxin_rbtn_float_gif_left");
        View dialog = dialogView(main, "xxGiftBagDialog");
        ListView gifts = view(dialog, "xinxin_lv_gift_bag");
        waitFor("the gift list", () -> gifts.getChildCount() == 2);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        // A tap on an unclaimed row must not open the code dialog.
        assertNull("an unclaimed row has no code to show", window("xinxin_tv_giftcode"));

        GiftBagDialogTest.button(gifts, 0).performClick();
        View code = waitFor("the code dialog", () -> window("xinxin_tv_giftcode"));
        List<String> shown = texts(code);
        String giftCode = ((TextView) view(code, "xinxin_tv_giftcode")).getText().toString();
        // The code starts with "G1" for gift 1, and the dialog shows the gift's name and where to
        // enter the code.
        assertTrue(shown + "", giftCode.startsWith("G1") && shown.contains("新手礼包") && shown.contains("进入游戏后在设置-兑换码中输入"));
        click(code, "xinxin_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The row is updated after the claim, so the test waits until its button reads "已领取".
        waitFor("the list to follow the claim", () -> "已领取".equals(GiftBagDialogTest.button(gifts, 0).getText().toString()));
        assertFalse(GiftBagDialogTest.button(gifts, 0).isEnabled());

        // The row is now claimed, so the same tap that showed nothing before must show the stored
        // code.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        View again = waitFor("the code again", () -> window("xinxin_tv_giftcode"));
        assertEquals(giftCode, ((TextView) view(again, "xinxin_tv_giftcode")).getText().toString());

        click(again, "xinxin_iv_close_dia");
        // Claims the second gift and closes the gift dialog at once, before the claim's answer
        // arrives.
        GiftBagDialogTest.button(gifts, 1).performClick();
        view(dialog, "xinxin_iv_close_dia").performClick();
        // Runs the pending dismissal now, so the dialog is really gone when the answer is handled.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(texts(waitFor("the code claimed as the gifts closed", () -> window("xinxin_tv_giftcode"))).contains("进阶礼包"));
    }
}
