/*
 * Logs in a new account, opens the bind-phone dialog from the account center and goes through each
 * refusal before the binding. An empty phone and an empty code are caught locally, and the toast
 * equals the field's hint. A malformed phone and a wrong code are refused by the stub server, so
 * those toasts are awaited. After a valid code the stub account holds the phone and the dialog is
 * closed.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Account center → bind phone: the dialog's checks, the code, the phone bound. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneDialogTest {
    /**
     * This number requests the code and is expected on the stub account after binding.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void theAccountCenterBindsAPhoneWithItsCode() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        click(dialogView(main, "xxUserCenterDialog"), "xinxin_tv_binding_phone");
        View dialog = dialogView(main, "xxBindingPhoneDialog");

        click(dialog, "xinxin_btn_get_code");
        assertEquals("no phone: its hint", hint(dialog, "xinxin_account_phone"), ShadowToast.getTextOfLatestToast());
        // Seven digits get past the dialog's empty check but are refused by the stub server, which
        // is why the next toast is awaited.
        type(dialog, "xinxin_account_phone", "1380013");
        click(dialog, "xinxin_btn_get_code");
        waitFor("the server's refusal", () -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog, "xinxin_account_phone", PHONE);
        click(dialog, "xinxin_btn_get_code");
        waitFor("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // As soon as the code is sent, the button is disabled while the countdown runs.
        assertFalse("counting down", view(dialog, "xinxin_btn_get_code").isEnabled());
        click(dialog, "xinxin_btn_bind_phone");
        assertEquals("no code: its hint", hint(dialog, "xinxin_et_input_code"), ShadowToast.getTextOfLatestToast());
        // Picks a code that must differ from the one sent: if the stub sent 000000 it types
        // 111111, and otherwise 000000.
        type(dialog, "xinxin_et_input_code", "000000".equals(StubServers.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(dialog, "xinxin_btn_bind_phone");
        waitFor("a wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The real code is read from the stub server's record for this phone, not from the UI.
        type(dialog, "xinxin_et_input_code", StubServers.lastSmsCode(PHONE));
        click(dialog, "xinxin_btn_bind_phone");
        waitFor("bound", () -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, StubServers.account(uname).get("phone"));
        assertFalse("the dialog closed", dialog.isShown());
    }

    /**
     * Same lookup as in AuthenticationDialogTest: the found view's hint, which the empty-field
     * toast is expected to equal.
     */
    static String hint(View dialog, String idName) {
        return ((TextView) view(dialog, idName)).getHint().toString();
    }
}
