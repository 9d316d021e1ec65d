/*
 * Under skin 1 (XINXIN_LOGO 1), opens the gifts from the ball menu with the "my gifts" page's view
 * rebuilt. It opens the detail of the second gift and recreates the activity. The detail must
 * survive the recreate and claim a code starting with "G2". The "存号箱" tab must then list that
 * code, copy it to the clipboard from its row, and show it again after another recreate.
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

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Skin 1 gifts (GiftBagDialog_qudao): claim from the gift's detail, then copy the code from the "存号箱" tab; the detail and its row's code stay when the activity is recreated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftBagDialogQudaoTest {

    @Test
    public void theDetailClaimsAndMyGiftsCopies() {
        prepare(true);
        // The skin is read from the metadata at startup, so it must be set before startGame.
        metaData().putInt("XINXIN_LOGO", 1);
        MainActivity main = startGame();
        loginNewAccount(main);
        click(openBallMenu(), "xinxin_rbtn_float_gif_left");
        View dialog = dialogView(main, "xxGiftBagDialog");
        // Only the "my gifts" page is rebuilt here, since that is the page used later through the
        // "fl_chx" tab.
        GiftBagDialogTest.rebuildPages(main, "xxNumberCaseFrgment");
        ListView gifts = view(dialog, "xinxin_lv_gift_bag");
        waitFor("the gift list", () -> gifts.getChildCount() == 2);
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        // A waitFor whose condition is a view passes once window finds it, and returns that view.
        waitFor("the gift's detail", () -> window("xinxin_gift_gameicon_detail"));
        main.recreate();
        View detail = waitFor("the gift's detail again", () -> window("xinxin_gift_gameicon_detail"));
        assertTrue(texts(detail).contains("进阶礼包"));
        click(detail, "xinxin_getgiftcode_copy");
        View code = waitFor("the code dialog", () -> window("xinxin_tv_giftcode"));
        String giftCode = ((TextView) view(code, "xinxin_tv_giftcode")).getText().toString();
        assertTrue(giftCode, giftCode.startsWith("G2"));
        click(code, "xinxin_iv_close_dia");

        // Looked up again by view id, because the reference taken before recreate belongs to the
        // old activity's views.
        dialog = window("fl_chx");
        click(dialog, "fl_chx");
        ListView mine = view(dialog, "xinxin_lv_number_case");
        waitFor("my gifts", () -> mine.getChildCount() == 1);
        assertTrue(texts(mine.getChildAt(0)).contains(giftCode));
        // The row's own button copies the code; the clipboard check below confirms it.
        click(mine.getChildAt(0), "tv_get_dhm");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the row reopens the code dialog, and the recreate that follows checks that it
        // survives with the same code.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        main.recreate();
        assertTrue(texts(waitFor("the code again", () -> window("xinxin_tv_giftcode"))).contains(giftCode));
    }
}
