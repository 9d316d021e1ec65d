/*
 * Makes the server fail only the next login request with 502, then checks the login-tip dialog's
 * title and error code. It closes the tip with its right button and logs in with a second press.
 */
package com.zennolio.gamesdk.login;

import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Job 1's failed request: the login call gets no answer, the "登录提示" dialog tells it (onFailWithTip). */
@RunWith(RobolectricTestRunner.class)
public class LoginFailedRequestTest {

    @Test
    public void aFailedLoginShowsTheLoginTip() {
        prepare(true);
        MainActivity main = startGame();
        savedAccount(main, "alice01", "pass111");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        // failNext is armed just before the click, so only this login request gets the 502.
        StubServers.failNext("login", 502);
        click(login, "xinxin_btn_login_account");
        View tip = dialogView(main, "onLoginTip");
        assertEquals("登录提示", ((TextView) view(tip, "xinxin_tv_dialog_title")).getText().toString());
        assertTrue(texts(tip).toString(), texts(tip).toString().contains("错误码：502"));
        click(tip, "xinxin_tv_dialog_right");
        assertNull(fragment(main, "onLoginTip"));

        // The same login dialog stays usable, and this press succeeds because the failure applied
        // to one request only.
        click(login, "xinxin_btn_login_account");
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("alice01") + "|"));
    }
}
