/*
 * Tests how LaunchActivity asks for permissions and handles Back. Tests that need the request call
 * prepare(false), then play the system permission dialog by hand: they read the request intent the
 * activity started, build the result extras and deliver them with receiveResult. A grant leads to
 * MainActivity after a delay. A refusal shows either a rationale dialog that can ask again or a
 * settings dialog, and both endings call System.exit, which exits traps.
 */
package com.zalvaro.xiaoyou;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch: the permission request, its refusals, and Back on the launcher and the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Action of the intent that a permission request starts, checked against what the launcher
     * opened.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The system's permission dialog the launcher opened, answered by the user. */
    private static void answerPermissions(ActivityController<LaunchActivity> launch, boolean grant) {
        ShadowActivity shadow = shadowOf(launch.get());
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertNotNull("the permissions are asked for", asked);
        assertEquals(REQUEST_PERMISSIONS, asked.intent.getAction());
        // Drops the request from the queue of started activities too, so later
        // getNextStartedActivity calls see only what was started after it.
        shadow.getNextStartedActivity();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, all granted or all denied; the names come from the
        // request itself, so the test does not fix which permissions the launcher asks for.
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The grant is also applied to the shadow so later permission checks agree with the
        // delivered result; a denial needs nothing, since prepare(false) already denied them.
        if (grant) {
            shadowOf(app()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // advance(0) runs what the result posted to the main looper without moving the clock.
        shadow.receiveResult(asked.intent, android.app.Activity.RESULT_OK, answer);
        advance(0);
    }

    private static java.util.List<String> shown(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        advance(0);
    }

    @Test
    public void askedPermissionsGrantedOpenTheGame() {
        prepare(false);
        ActivityController<LaunchActivity> launch = launch();
        assertNotNull(launch.get().findViewById(R.id.progressBar));
        answerPermissions(launch, true);
        // The launcher is expected to wait 500 ms after the grant: at 400 ms nothing has started,
        // at 600 ms MainActivity has and the launcher is finishing.
        advance(400);
        assertNull("not before 500 ms", shadowOf(launch.get()).getNextStartedActivity());
        advance(200);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
    }

    @Test
    public void refusedWithRationaleAsksAgainOrEnds() {
        prepare(false);
        // A rationale for every permission makes a refusal show the ask-again dialog instead of
        // the settings dialog.
        for (String p : PERMISSIONS) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        ActivityController<LaunchActivity> launch = launch();
        answerPermissions(launch, false);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(shown(dialog).contains("游戏运行需要一些必要的权限，请给予授权"));
        // The positive button asks again; a second refusal shows a new dialog, whose negative
        // button ends the game.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        answerPermissions(launch, false);
        AlertDialog again = (AlertDialog) latestDialog();
        assertTrue(again.isShowing());
        assertTrue("取消 ends the game", exits(() -> press(again, AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(launch.get().isFinishing());
        assertNull("no game after a refusal", shadowOf(launch.get()).getNextStartedActivity());
    }

    @Test
    public void refusedForGoodSendsToSettings() {
        // With no rationale set, the refusal counts as final and leads to the settings dialog.
        prepare(false);
        ActivityController<LaunchActivity> launch = launch();
        answerPermissions(launch, false);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(shown(dialog).contains("游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏"));
        // The negative button is GONE, so the positive one is the only way out.
        assertEquals("one button only", android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(exits(() -> press(dialog, AlertDialog.BUTTON_POSITIVE)));
        // The trapped exit throws, so this intent is only recorded if the settings screen was
        // started before System.exit.
        Intent settings = shadowOf(launch.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getData().toString());
        assertTrue(launch.get().isFinishing());
    }

    @Test
    public void backOnLauncherAndGameAsksToQuit() {
        prepare(true);
        ActivityController<LaunchActivity> launch = launch();
        // onKeyDown returning true means Back was consumed rather than passed on.
        assertTrue(launch.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = (AlertDialog) latestDialog();
        assertTrue(shown(ask).contains(" 是否退出游戏?"));
        assertTrue(exits(() -> press(ask, AlertDialog.BUTTON_POSITIVE)));

        // The exit on the launcher was trapped, so the same test goes on into the game.
        MainActivity main = startGame();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = (AlertDialog) latestDialog();
        assertTrue(shown(quit).contains(" 是否退出游戏?"));
        // The negative button only dismisses the question; the engine keeps running.
        press(quit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse("取消 keeps the game", engine().isExited());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit2 = (AlertDialog) latestDialog();
        assertTrue(exits(() -> press(quit2, AlertDialog.BUTTON_POSITIVE)));
        // isExited being true after the trapped exit shows the engine was told to exit before
        // System.exit.
        assertTrue("the engine is told to exit first", engine().isExited());
    }
}
