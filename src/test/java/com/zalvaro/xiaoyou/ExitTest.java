/*
 * Checks the ways the game ends under Robolectric. Back on the game screen asks " 是否退出游戏?".
 * Confirming it either ends the process at once and reports to the SDK listener, or, when the
 * meta-data asks for it, first opens the SDK's exit dialog fragment tagged "退出确认". A third test
 * calls XxAPI.exit directly with its own listener. Each test prepares with permissions granted and
 * starts the game before anything else.
 */
package com.zalvaro.xiaoyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: exit. Back asks "是否退出游戏?"; yes exits through the SDK, with its exit dialog where the app asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** The SDK's result codes from now on. */
    private static List<Integer> sdkResults() {
        // Callers keep the returned list and see codes as they arrive; only onResult codes are
        // kept, and auth results are dropped.
        List<Integer> codes = new ArrayList<>();
        XXSDK.getInstance().setSDKListener(new XXSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }

            @Override
            public void onAuthResult(XxUser user) {
            }
        });
        return codes;
    }

    /** Back in the game, then yes in its question; true when that ended in System.exit. */
    private static boolean backThenYes(MainActivity main) {
        // Only ACTION_DOWN is sent, and the question must be the newest dialog so that
        // latestDialog finds it; the leading space in the text is part of the expected string.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog question = (AlertDialog) latestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains(" 是否退出游戏?"));
        // The click and the looper idle run inside exits so that a System.exit is trapped; the
        // idle lets work posted by the click run before exits returns.
        return exits(() -> {
            question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        });
    }

    /**
     * Gives the resource id that the dialog's root layout background was created from, read
     * through Robolectric's drawable shadow, so a test can tell which skin's card is shown.
     */
    private static int background(View dialog) {
        View layout = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(layout.getBackground()).getCreatedFromResId();
    }

    private static int drawable(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    @Test
    public void backExitsAtOnce() {
        prepare(true);
        MainActivity main = startGame();
        // The recorder is installed after startGame, so only codes from the exit flow are
        // collected.
        List<Integer> results = sdkResults();
        assertTrue(backThenYes(main));
        assertTrue(engine().isExited());
        // Exactly one code, 34, which the test labels onExitResult(true), and no exit dialog
        // fragment is left.
        assertEquals("onExitResult(true)", Collections.singletonList(34), results);
        assertNull(fragment(main, "退出确认"));
    }

    @Test
    public void backShowsTheExitDialogOfTheSkin() {
        prepare(true);
        // Set before startGame: with XINXIN_LOGO 2 the dialog is expected to use login_bg_card_s2,
        // where the default in the last test is s0.
        metaData().putBoolean("XINXIN_SHOW_EXIT_DIALOG", true);
        metaData().putInt("XINXIN_LOGO", 2);
        MainActivity main = startGame();
        List<Integer> results = sdkResults();
        // The yes click is still expected to reach System.exit, while the exit dialog shows and no
        // SDK result has been sent yet.
        assertTrue(backThenYes(main));
        View dialog = dialogView(main, "退出确认");
        assertEquals(drawable("login_bg_card_s2"), background(dialog));
        assertTrue(results.isEmpty());
        // Only the "lift" button confirms; the code 34 arrives after it, not after the question.
        click(dialog, "xinxin_tv_dialog_lift");
        assertEquals("onExitResult(true)", Collections.singletonList(34), results);
    }

    @Test
    public void theGameShowsTheExitDialogWithItsListener() {
        prepare(true);
        MainActivity main = startGame();
        List<Integer> codes = new ArrayList<>();
        XxAPI.getInstance().exit(main, codes::add);
        View dialog = dialogView(main, "退出确认");
        assertEquals(drawable("login_bg_card_s0"), background(dialog));
        // The "right" button continues the game: it closes the dialog and reports nothing to the
        // listener.
        click(dialog, "xinxin_tv_dialog_right");
        assertNull("continue closes it", fragment(main, "退出确认"));
        assertTrue(codes.isEmpty());

        XxAPI.getInstance().exit(main, codes::add);
        // A second exit call reopens the dialog, and its "lift" button hands 54 to this listener
        // rather than 34 to the SDK listener.
        click(dialogView(main, "退出确认"), "xinxin_tv_dialog_lift");
        assertEquals(Arrays.asList(54), codes);
    }
}
