/*
 * Under the default skin, with a second gift that has none left and a notice on the stub server,
 * logs in and checks the red dot on the ball and on the menu's gift entry. Opening the gifts with
 * both pages' views rebuilt must clear the dot. The list shows the first gift claimable and the
 * empty one disabled. A claim yields the code stored on the server for this uid, copies it to the
 * clipboard and disables the row. "my gifts" lists the code, and a row's detail loads the gift's
 * icon and survives a recreate. The helpers rebuildPages and button are shared with the skin 1 and
 * skin 2 tests.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Ball menu → gifts (skin 0): the menu's red dot goes; the list with claimed and empty gifts disabled; a claim
 * shows the code, which copies to the clipboard; "my gifts" lists it; a row opens the detail with the gift's icon,
 * which stays when the activity is recreated. The pages' views may be built again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftBagDialogTest {

    @Test
    public void aClaimedCodeGoesToTheClipboardAndToMyGifts() {
        prepare(true);
        // The 0 makes this an empty gift: its row reads "已领完" and is disabled below.
        StubServers.addGift("2", "进阶礼包", 0);
        // With this notice on the server, the ball is expected to show a red dot after login.
        StubServers.addNotice("开服活动", null);
        MainActivity main = startGame();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        assertTrue("news: a red dot on the ball", view(window("img_floatwindows"), "xinxin_red_dot_float").isShown());
        View menu = openBallMenu();
        assertTrue("and on the menu's gift entry", view(menu, "xinxin_red_dot_left").isShown());
        click(menu, "xinxin_rbtn_float_gif_left");
        View dialog = dialogView(main, "xxGiftBagDialog");
        // Both pages are rebuilt before any check, so everything that follows runs on views built
        // a second time.
        rebuildPages(main, "xxGiftBagFragment", "xxNumberCaseFrgment");
        assertFalse("seen: the dot goes", view(window("img_floatwindows"), "xinxin_red_dot_float").isShown());

        ListView gifts = view(dialog, "xinxin_lv_gift_bag");
        waitFor("the gift list", () -> gifts.getChildCount() == 2);
        assertEquals("领取", button(gifts, 0).getText().toString());
        assertEquals("已领完", button(gifts, 1).getText().toString());
        assertFalse("an empty gift can't be claimed", button(gifts, 1).isEnabled());

        button(gifts, 0).performClick();
        View code = waitFor("the code dialog", () -> window("xinxin_tv_giftcode"));
        String giftCode = ((TextView) view(code, "xinxin_tv_giftcode")).getText().toString();
        // The stub server keeps the code each account claimed under the key "code." followed by
        // its uid.
        assertEquals(giftCode, StubServers.gift("1").get("code." + StubServers.account(uname).get("uid")));
        click(code, "xinxin_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        waitFor("the list to follow the claim", () -> "已领取".equals(button(gifts, 0).getText().toString()));
        assertFalse("a claimed gift can't be claimed again", button(gifts, 0).isEnabled());

        // Switches to the "my gifts" tab; the second tab below switches back to the list.
        click(dialog, "xinxin_rb_select_case_number");
        ListView mine = view(dialog, "xinxin_lv_number_case");
        waitFor("my gifts", () -> mine.getChildCount() == 1);
        List<String> row = texts(mine.getChildAt(0));
        assertTrue(row + "", row.contains("新手礼包") && row.contains(giftCode));

        click(dialog, "xinxin_rb_select_gift");
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        View detail = waitFor("the gift's detail", () -> window("xinxin_gift_gameicon_detail"));
        assertTrue(texts(detail).contains("进阶礼包"));
        ImageView icon = view(detail, "xinxin_gift_gameicon_detail");
        // The icon loads asynchronously and counts as loaded once the drawable is a
        // BitmapDrawable.
        waitFor("the gift's icon", () -> icon.getDrawable() instanceof BitmapDrawable);

        // Recreating the activity checks that the detail is shown again with the same gift.
        main.recreate();
        assertTrue(texts(waitFor("the detail again", () -> window("xinxin_gift_gameicon_detail"))).contains("进阶礼包"));
    }

    /** The pages' views built again on the same fragments, as a pager or the back stack does. */
    static void rebuildPages(Activity main, String... tags) {
        // For each tag in order, a detach and then an attach with commitNow destroy and rebuild
        // the fragment's view while keeping the same fragment instance.
        FragmentManager pages = ((DialogFragment) fragment(main, "xxGiftBagDialog")).getChildFragmentManager();
        for (String tag : tags) {
            pages.beginTransaction().detach(pages.findFragmentByTag(tag)).commitNow();
            pages.beginTransaction().attach(pages.findFragmentByTag(tag)).commitNow();
        }
    }

    /**
     * The row index is a child index of the ListView, so it matches the gift's position only while
     * the list is unscrolled and that row is laid out.
     */
    static TextView button(ListView list, int row) {
        return view(list.getChildAt(row), "xinxin_btn_getgift");
    }
}
