/*
 * Logs in a new account, opens the change-password form from the account center and submits it
 * until the server accepts. An empty field and two new passwords that differ are caught locally. A
 * wrong old password is refused by the stub server. The accepted change must log out
 * (onLogoutResult(8)), store the new password, remove the floating ball, start LaunchActivity and
 * kill the current process.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account center → change password: the dialog's checks, then the change logs the account out and the game reloads. */
@RunWith(RobolectricTestRunner.class)
public class ChangePsdDialogTest {

    @Test
    public void aNewPasswordLogsOutAndTheGameReloads() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        // Recording starts before login, so every game callback from then on, the logout included,
        // lands in this list.
        java.util.List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        // The stored password is read from the stub server, so the test needs no knowledge of how
        // the account was created.
        String old = StubServers.account(uname).get("password");
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        click(dialogView(main, "xxUserCenterDialog"), "xinxin_change_psd");
        // The change-password fields are looked up inside the view of the dialog tagged
        // xxUserCenterDialog.
        View dialog = dialogView(main, "xxUserCenterDialog");

        click(dialog, "xinxin_btn_login_account");
        TextView oldField = view(dialog, "xinxin_old_psd");
        // With every field empty, the toast equals the old-password field's hint.
        assertEquals("an empty field: its hint", oldField.getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(dialog, "xinxin_old_psd", old);
        type(dialog, "xinxin_new_psd", "secret99");
        type(dialog, "xinxin_again_new_psd", "secret98");
        click(dialog, "xinxin_btn_login_account");
        // The mismatch is caught in the dialog, with no server call, so the toast is already there
        // when the click returns.
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // The two new entries now match, so only the server can refuse, and it does because of the
        // extra character.
        type(dialog, "xinxin_old_psd", old + "x");
        type(dialog, "xinxin_again_new_psd", "secret99");
        click(dialog, "xinxin_btn_login_account");
        waitFor("the server's refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(300); // a user's pause: the dialog ignores a second submit within 300 ms
        type(dialog, "xinxin_old_psd", old);
        click(dialog, "xinxin_btn_login_account");
        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        assertEquals("secret99", StubServers.account(uname).get("password"));
        // window returns null once no window holds a view with that id.
        assertNull("the ball is gone", window("img_floatwindows"));
        Intent reload = shadowOf(main).getNextStartedActivity();
        assertEquals("the game reloads from its launcher", LaunchActivity.class.getName(), reload.getComponent().getClassName());
        // The reload is expected to end the current process.
        assertTrue("in a new process", ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
