/*
 * Tests that the game's own calls to XxAPI.bindPhone and XxAPI.forceVerify open the matching
 * dialog and that each result reaches the callback passed in. Each test logs in a new account,
 * records every callback as "succ" or "error" followed by its code and message, enters one refused
 * value and then an accepted one, and waits for each expected string in turn.
 */
package com.zennolio.gamesdk;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.zalvaro.xiaoyou.GameTestSupport.*;

/** The game's own calls into the account center: XxAPI.bindPhone and XxAPI.forceVerify, and the callbacks it hears. */
@RunWith(RobolectricTestRunner.class)
public class XxAPIAccountTest {
    private static final String PHONE = "13800138000";

    @Test
    public void theGameAsksForAPhoneAndHearsHowItWent() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        final List<String> heard = new ArrayList<>();
        XxAPI.getInstance().bindPhone(main, new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int code, String msg) {
                heard.add("succ " + code + " " + msg);
            }

            @Override
            public void bindPhoneError(int code, String msg) {
                heard.add("error " + code + " " + msg);
            }
        });
        View dialog = dialogView(main, "XxBindingPhoneDialog");
        type(dialog, "xinxin_account_phone", PHONE);
        click(dialog, "xinxin_btn_get_code");
        String code = smsCode(dialog, "xinxin_btn_get_code", PHONE);
        // To get a code that is surely wrong, the test types "111111" when the real code is
        // "000000", and "000000" otherwise.
        type(dialog, "xinxin_et_input_code", "000000".equals(code) ? "111111" : "000000");
        click(dialog, "xinxin_btn_bind_phone");
        // A wrong code is reported to the game as error -11 with its message.
        waitFor("the game hears the refusal", () -> heard.contains("error -11 验证码错误"));
        type(dialog, "xinxin_et_input_code", code);
        click(dialog, "xinxin_btn_bind_phone");
        // After the refusal, the same dialog takes the right code, and the game hears succ 1.
        waitFor("the game hears the binding", () -> heard.contains("succ 1 绑定成功"));
    }

    @Test
    public void theGameAsksForTheRealNameAndHearsHowItWent() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        final List<String> heard = new ArrayList<>();
        XxAPI.getInstance().forceVerify(main, new AuthenticationCallBack() {
            @Override
            public void realNameAuthenticatSucc(int code, String msg) {
                heard.add("succ " + code + " " + msg);
            }

            @Override
            public void realNameAuthenticatError(int code, String msg) {
                heard.add("error " + code + " " + msg);
            }
        });
        View dialog = dialogView(main, "XxAuthenticationDialog");
        type(dialog, "xinxin_et_authentication", "李四");
        // This id number is refused with -32; the next one, which differs only in its last digit,
        // is accepted with succ 0.
        type(dialog, "xinxin_et_input_id", "110105201201010030");
        click(dialog, "xinxin_btn_submit");
        waitFor("the game hears the refusal", () -> heard.contains("error -32 身份证号码不正确"));
        type(dialog, "xinxin_et_input_id", "110105201201010031");
        click(dialog, "xinxin_btn_submit");
        waitFor("the game hears a minor's real name", () -> heard.contains("succ 0 认证成功"));
    }
}
