/*
 * Stores a saved account alice01 with a phone on the stub server, then resets its password through
 * the forgotten-password dialog reached from the login dialog. Account, phone and SMS code lead to
 * the set-password dialog, where an empty password and a mismatch are refused locally. The
 * accepted reset must show its toast, remove both dialogs and store the new password. The new
 * password then logs in through the login dialog, which stayed open, and the game's login string
 * must begin with "xinxinA67|" followed by the account's uid.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Job 4: a forgotten password reset by SMS (an empty and a mismatched entry first); the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPsdDialogTest {

    @Test
    public void resetsThePasswordByPhone() {
        prepare(true);
        MainActivity main = startGame();
        savedAccount(main, "alice01", "pass111");
        // The reset is checked against the phone stored on the server, so the account needs one
        // before the flow starts.
        StubServers.setAccountPhone("alice01", "13900000002");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "xinxin_login_forget_password");
        View forget = dialogView(main, "xxForgetPsdDialog");
        type(forget, "xinxin_input_account", "alice01");
        type(forget, "xinxin_input_phone", "13900000002");
        click(forget, "xinxin_btn_get_code");
        String code = smsCode(forget, "xinxin_btn_get_code", "13900000002");
        type(forget, "xinxin_et_input_code", code);
        click(forget, "xinxin_btn_bind_phone");

        View set = dialogView(main, "xxSetPsdDialog");
        click(set, "xinxin_btn_set_psd");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(set, "xinxin_input_newpsd", "newpass1");
        type(set, "xinxin_input_newpsd_again", "newpass2");
        click(set, "xinxin_btn_set_psd");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // Shows that the local checks stopped before any reset request reached the server.
        assertFalse(calls().contains("getpwd_mobile_reset"));
        type(set, "xinxin_input_newpsd_again", "newpass1");
        click(set, "xinxin_btn_set_psd");
        // showedToast matches any toast shown so far, not only the latest.
        waitFor("the reset", () -> ShadowToast.showedToast("密码重置成功"));
        // fragment returns null once a dialog has been dismissed.
        assertNull(fragment(main, "xxSetPsdDialog"));
        assertNull(fragment(main, "xxForgetPsdDialog"));
        assertEquals("newpass1", StubServers.account("alice01").get("password"));

        // The login dialog found at the start is reused; it was never closed during the reset.
        type(login, "xinxin_account_login_password", "newpass1");
        click(login, "xinxin_btn_login_account");
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("alice01") + "|"));
    }
}
