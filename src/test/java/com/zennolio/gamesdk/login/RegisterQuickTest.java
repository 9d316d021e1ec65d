/*
 * Covers quick registration from the login dialog. A name and password are filled in, the refresh
 * icon replaces the name, and the eye box toggles masking. The agreement link opens a web page,
 * and registering is refused until the agreement box is ticked. After registering, the card dialog
 * shows the credentials and the server holds that password. The game logs in and one picture is
 * added to the gallery before the card closes after 5000 ms.
 */
package com.zennolio.gamesdk.login;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.net.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 6: quick register on a new device (the agreement unticked first), and the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterQuickTest {

    @Test
    public void registersAndEntersTheGame() {
        prepare(true);
        MainActivity main = startGame();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        TextView name = view(login, "xinxin_account_login_account");
        TextView password = view(login, "xinxin_account_login_password");
        // The name arrives from the server after the dialog opens, so the test waits for a
        // non-empty value.
        String first = waitFor("a name from get_reg_user", () -> name.getText().length() > 0 ? name.getText().toString() : null);
        assertTrue(password.getText().length() > 0);
        click(login, "iv_login_refurbish");
        String uname = waitFor("another name", () -> !name.getText().toString().equals(first) ? name.getText().toString() : null);
        // The password is read after the refresh, because the pair on screen at registration is
        // what the card and the server must match.
        String pwd = password.getText().toString();
        click(login, "xinxin_cb_account_login_hide_show");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, "xinxin_cb_account_login_hide_show");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, "tvAgreement");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BaseService.USER_AGREEMENTURL, page.getStringExtra("url"));

        click(login, "xinxin_account_login_reg");
        assertTrue(ShadowToast.showedToast("请先同意协议"));
        // calls() lists the do of each account-server request, so no reg entry means the refusal
        // happened before any request.
        assertFalse(calls().contains("reg"));

        // Gallery count before registering, so the saved screenshot shows up as exactly one more
        // picture.
        int pictures = galleryPictures();
        click(login, "xinxin_cb_register_agreement");
        click(login, "xinxin_account_login_reg");
        View card = dialogView(main, "SignDialog");
        assertTrue(fragment(main, "SignDialog") instanceof RegisterQuickDialog);
        assertTrue(texts(card).containsAll(java.util.Arrays.asList(uname, pwd)));
        assertEquals(pwd, StubServers.account(uname).get("password"));
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid(uname) + "|"));
        assertTrue(ShadowToast.showedToast("截图已存至相册"));
        assertEquals(pictures + 1, galleryPictures());
        advance(5000);
        assertNull("the card closes itself", fragment(main, "SignDialog"));
    }
}
