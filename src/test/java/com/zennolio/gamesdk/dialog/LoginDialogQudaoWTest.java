/*
 * Takes the XINXIN_LOGO 2 login dialog from the game's sdkLogin call through a quick registration.
 * The dialog opens on its register page with a name filled in by the server. Registering is
 * refused until the agreement box is ticked. After that, a card shows the new name and password,
 * the game gets a login, and the card closes itself and adds one picture to the gallery.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Skin 2 (_qudao_w): its login dialog opens on the register page, wants the agreement, registers and logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogQudaoWTest {

    @Test
    public void registersAndEntersTheGame() {
        prepare(true);
        metaData().putInt("XINXIN_LOGO", 2);
        MainActivity main = startGame();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        assertTrue(fragment(main, "logindialog") instanceof LoginDialog_qudao_w);
        assertEquals("账号注册", ((TextView) view(login, "xinxin_tv_title")).getText().toString());
        TextView name = view(login, "xinxin_account_login_account");
        // The name arrives later from get_reg_user, so the test waits until the field is non-empty
        // and keeps that text.
        String uname = waitFor("a name from get_reg_user", () -> name.getText().length() > 0 ? name.getText().toString() : null);
        String pwd = ((TextView) view(login, "xinxin_account_login_password")).getText().toString();
        click(login, "xinxin_account_login_reg");
        assertTrue(ShadowToast.showedToast("请先同意协议"));
        // Without the agreement, no reg call is made at all.
        assertFalse(calls().contains("reg"));

        // The gallery count is taken before registering so the saved card shows up as exactly one
        // more picture.
        int pictures = galleryPictures();
        click(login, "xinxin_cb_register_agreement");
        click(login, "xinxin_account_login_reg");
        View card = dialogView(main, "SignDialog");
        assertTrue(fragment(main, "SignDialog") instanceof RegisterQuickDialog_qudao_w);
        // The card must show both the generated name and the password that were in the form.
        assertTrue(texts(card).containsAll(Arrays.asList(uname, pwd)));
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid(uname) + "|"));
        waitFor("the card to close itself", () -> fragment(main, "SignDialog") == null);
        assertEquals("the card saved to the gallery", pictures + 1, galleryPictures());
    }
}
