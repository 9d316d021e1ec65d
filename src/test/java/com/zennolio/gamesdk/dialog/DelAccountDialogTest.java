/*
 * Logs in a new account with no phone and no real name and opens the delete dialog from the
 * account center. A first submit shows a tip that leads to the bind-phone dialog, and after
 * binding, the delete dialog's tip text changes in place. Deletion then needs the bound phone's
 * code: an empty code is caught locally, and a wrong one is refused by the server after a
 * confirmation. The right code brings a final confirmation, after which the game is told of the
 * logout, the stub account and the ball are gone, and LaunchActivity starts.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account center → delete account: an account with neither phone nor real name is sent to bind a phone first;
 * then the phone's code and a confirmation delete it on the server and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class DelAccountDialogTest {
    /**
     * This number is bound first and then receives the code that authorises the deletion.
     */
    private static final String PHONE = "13900139000";

    @Test
    public void aBoundPhonesCodeDeletesTheAccount() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        click(dialogView(main, "xxUserCenterDialog"), "xinxin_tv_del_account");
        View dialog = dialogView(main, "DelAccountDialog");

        // With neither phone nor real name, submitting only shows a tip; nothing is sent for
        // deletion.
        click(dialog, "xinxin_btn_submit");
        View tip = dialogView(main, "showTipDialog");
        assertTrue(texts(tip).contains("您未绑定手机号码，为了账号安全，请先绑定号码再操作"));
        // The tip's right button opens the bind-phone dialog over the delete dialog.
        click(tip, "xinxin_tv_dialog_right");
        View bind = dialogView(main, "XxBindingPhoneDialog");
        type(bind, "xinxin_account_phone", PHONE);
        click(bind, "xinxin_btn_get_code");
        type(bind, "xinxin_et_input_code", smsCode(bind, "xinxin_btn_get_code", PHONE));
        click(bind, "xinxin_btn_bind_phone");
        waitFor("bound", () -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete dialog still open beneath now shows the tip for a bound account, without
        // being reopened.
        assertTrue("the tip follows the binding", texts(dialog).contains("该账号已绑定手机，请验证以下信息进行注销"));

        click(dialog, "xinxin_btn_submit");
        // The empty-code check is local, so its toast is read at once.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(dialog, "xinxin_btn_get_code");
        String code = smsCode(dialog, "xinxin_btn_get_code", PHONE);
        // Picks a code that must differ from the one sent: 111111 if the stub sent 000000,
        // otherwise 000000.
        type(dialog, "xinxin_et_input_code", code.equals("000000") ? "111111" : "000000");
        click(dialog, "xinxin_btn_submit");
        // A confirmation tip appears even before a wrong code is checked, and only its right
        // button sends the request.
        click(dialogView(main, "showTipDialog"), "xinxin_tv_dialog_right");
        waitFor("a wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(dialog, "xinxin_et_input_code", code);
        click(dialog, "xinxin_btn_submit");
        // With the right code, the confirmation warns that the deletion can't be undone.
        View confirm = dialogView(main, "showTipDialog");
        assertTrue(texts(confirm).contains("此操作为删除账号,不可恢复,请确认操作."));
        click(confirm, "xinxin_tv_dialog_right");
        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        // account returns null once the stub server has removed the name.
        assertNull("the account is gone", StubServers.account(uname));
        assertNull("and the ball", window("img_floatwindows"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
