/*
 * Logs in by phone: the code button starts a countdown, a wrong code is refused by the server, and
 * the right code logs in the account that owns the phone number.
 */
package com.zennolio.gamesdk.login;

import android.view.View;
import android.widget.Button;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Job 3: phone login with an SMS code (a wrong code first). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void logsInWithAnSmsCode() {
        prepare(true);
        MainActivity main = startGame();
        StubServers.createAccount("carol03", "pass333");
        // The number is bound to carol03 on the server, which is how the phone login resolves to
        // that account's uid.
        StubServers.setAccountPhone("carol03", "13800000001");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "xinxin_phone_login");
        type(login, "xinxin_phonenum_input", "13800000001");
        click(login, "xinxin_btn_getverificationcode");
        String code = smsCode(login, "xinxin_btn_getverificationcode", "13800000001");
        Button getCode = view(login, "xinxin_btn_getverificationcode");
        // The countdown starts at 60s and drops by one for each 1000 ms of simulated time.
        assertEquals("60s", getCode.getText().toString());
        advance(1000);
        assertEquals("59s", getCode.getText().toString());

        // Any code other than the real one will do: 000000 is used unless it is the real code, and
        // then 111111.
        type(login, "xinxin_verificationcode_input", code.equals("000000") ? "111111" : "000000");
        click(login, "xinxin_btn_login_phonenum");
        waitFor("the server's message", () -> ShadowToast.showedToast("验证码错误"));

        type(login, "xinxin_verificationcode_input", code);
        click(login, "xinxin_btn_login_phonenum");
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("carol03") + "|"));
        assertTrue(viewToasts().contains("亲爱的carol03,欢迎回来"));
    }
}
