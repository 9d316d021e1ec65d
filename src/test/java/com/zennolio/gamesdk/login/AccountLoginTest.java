/*
 * Walks account login through the saved-account history: two saved accounts prefill the dialog,
 * the dropdown deletes one and picks the other, a wrong password is refused, and the right one
 * logs in. Success is checked on every side it reaches: the game's loginSuccess message, the
 * extLogin call to the account server, the welcome toast, the floating ball and the closed dialog.
 */
package com.zennolio.gamesdk.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.utils.LoginInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Job 1: account login from the saved-account history, a wrong password first. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void logsInWithASavedAccount() {
        prepare(true);
        MainActivity main = startGame();
        // bob0002 is saved after alice01, so the dialog opens filled with bob0002 and the dropdown
        // lists it first.
        savedAccount(main, "alice01", "pass111");
        savedAccount(main, "bob0002", "pass222");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        // saved accounts: the account page, filled with the last one used
        assertEquals("bob0002", ((TextView) view(login, "xinxin_account_login_account")).getText().toString());
        assertEquals("pass222", ((TextView) view(login, "xinxin_account_login_password")).getText().toString());

        click(login, "xinxin_account_login_more");
        assertEquals(Arrays.asList("bob0002", "alice01"), historyNames());
        tapHistory("bob0002", true);
        assertEquals(Arrays.asList("alice01"), historyNames());
        // Deleting from the dropdown also removes the account from the saved-account file and
        // clears the account field that showed it.
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("bob0002"));
        assertEquals("", ((TextView) view(login, "xinxin_account_login_account")).getText().toString());
        tapHistory("alice01", false);
        // Picking a row closes the dropdown, so historyRows finds no shown popup and returns an
        // empty list.
        assertTrue(historyNames().isEmpty());
        assertEquals("alice01", ((TextView) view(login, "xinxin_account_login_account")).getText().toString());
        // A picked account fills the password field with the MD5 of its password rather than the
        // plain text.
        assertEquals(MD5.getMD5String("pass111"), ((TextView) view(login, "xinxin_account_login_password")).getText().toString());

        click(login, "xinxin_login_del_password");
        assertEquals("", ((TextView) view(login, "xinxin_account_login_password")).getText().toString());
        type(login, "xinxin_account_login_password", "wrong99");
        click(login, "xinxin_btn_login_account");
        waitFor("the server's message", () -> ShadowToast.showedToast("密码错误"));
        // The wrong password leaves the login dialog open, so the same view is reused for the
        // retry below.
        assertNotNull("the dialog stays", fragment(main, "logindialog"));

        type(login, "xinxin_account_login_password", "pass111");
        ((CheckBox) view(login, "xinxin_cb_remember_pad")).setChecked(true);
        ((CheckBox) view(login, "xinxin_cb_auto_login")).setChecked(true);
        click(login, "xinxin_btn_login_account");
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("alice01") + "|"));
        assertTrue(calls().contains("extLogin"));
        assertTrue(viewToasts().contains("亲爱的alice01,欢迎回来"));
        assertNotNull("the floating ball", waitFor("the floating ball", () -> window("img_floatwindows")));
        assertNull("the login dialog closed", fragment(main, "logindialog"));
    }
}
