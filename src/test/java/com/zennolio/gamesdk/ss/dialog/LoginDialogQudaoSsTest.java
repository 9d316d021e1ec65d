/*
 * With XINXIN_LOGO 3 the login dialog is a LoginDialog_qudao_ss prefilled with the saved account.
 * Logging in is refused until the agreement is ticked, and the agreement opens in a
 * NoticeBeforeLoginDialog rather than another activity.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.net.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Skin 3 (ss): its login dialog opens on the account page, shows the agreement, wants it ticked and logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogQudaoSsTest {

    @Test
    public void logsInOnceTheAgreementIsTicked() {
        prepare(true);
        metaData().putInt("XINXIN_LOGO", 3);
        MainActivity main = startGame();
        savedAccount(main, "alice01", "pass111");
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        assertTrue(fragment(main, "logindialog") instanceof LoginDialog_qudao_ss);
        assertEquals("alice01", ((TextView) view(login, "xinxin_account_login_account")).getText().toString());
        click(login, "xinxin_btn_login_account");
        assertTrue(ShadowToast.showedToast("请先同意协议"));
        // The refusal happens on the device: no login request reaches the account server.
        assertFalse(calls().contains("login"));

        click(login, "tvAgreement");
        // The agreement dialog is tagged with the agreement URL itself, which is how it is found
        // here.
        View agreement = dialogView(main, BaseService.USER_AGREEMENTURL);
        assertTrue(fragment(main, BaseService.USER_AGREEMENTURL) instanceof NoticeBeforeLoginDialog);
        assertEquals("用户协议", ((TextView) view(agreement, "xinxin_tv_top_title")).getText().toString());
        click(agreement, "xinxin_iv_close_dia");

        // Ticking the box is the only change before the second press, so the saved account now
        // logs in.
        click(login, "xinxin_cb_register_agreement");
        click(login, "xinxin_btn_login_account");
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("alice01") + "|"));
    }
}
