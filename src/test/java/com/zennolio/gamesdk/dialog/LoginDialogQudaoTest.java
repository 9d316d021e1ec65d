/*
 * Drives the XINXIN_LOGO 1 login dialog with two saved accounts. It opens the history dropdown,
 * hides it by a focus change and reopens it, then logs in from a history entry and checks the
 * login string the game receives.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.net.utilss.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Skin 1 (_qudao): its login dialog opens on the account page and logs in; the history stays listed after a focus change. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogQudaoTest {

    @Test
    public void logsInFromTheHistory() {
        prepare(true);
        metaData().putInt("XINXIN_LOGO", 1);
        MainActivity main = startGame();
        savedAccount(main, "alice01", "pass111");
        savedAccount(main, "bob0002", "pass222");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        assertTrue(fragment(main, "logindialog") instanceof LoginDialog_qudao);
        click(login, "xinxin_account_login_more");
        // The list is newest first: bob0002 was saved second but is listed before alice01.
        assertEquals(Arrays.asList("bob0002", "alice01"), historyNames());
        view(login, "xinxin_account_login_password").requestFocus();
        assertTrue("a focus change closes the dropdown", historyNames().isEmpty());
        click(login, "xinxin_account_login_more");
        // Reopening shows the same two names, so the focus change only hid the list.
        assertEquals(Arrays.asList("bob0002", "alice01"), historyNames());
        tapHistory("alice01", false);
        // Picking an entry fills the password field with the MD5 of the saved password, not its
        // plain text.
        assertEquals(MD5.getMD5String("pass111"), ((TextView) view(login, "xinxin_account_login_password")).getText().toString());

        click(login, "xinxin_btn_login_account");
        // The game's login string starts with the xinxinA67 prefix and then the picked account's
        // uid.
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("alice01") + "|"));
    }
}
