/*
 * Logs in a new account, opens the real-name dialog from the account center and submits it four
 * times: with no name, with no id number, with an id the server refuses, and with one it accepts.
 * The two empty fields are caught by the dialog itself, and its toast equals the field's hint. The
 * id checks come back from the stub server, so those toasts are awaited rather than read at once.
 * Success is checked three ways: the stub account's realName, the dialog no longer shown, and the
 * center's real-name entry set to GONE.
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

/** Account center → real name: the dialog's checks, the server's, and the entry goes once verified (AuthenticationEvent). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationDialogTest {

    @Test
    public void theAccountCenterTakesTheRealNameAndDropsItsEntry() {
        prepare(true);
        MainActivity main = startGame();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        click(center, "xinxin_tv_registration");
        View dialog = dialogView(main, "xxAuthenticationDialog");

        click(dialog, "xinxin_btn_submit");
        // The local check shows its toast during the click, so it can be compared at once without
        // waiting.
        assertEquals("no name: its hint", hint(dialog, "xinxin_et_authentication"), ShadowToast.getTextOfLatestToast());
        type(dialog, "xinxin_et_authentication", "张三");
        click(dialog, "xinxin_btn_submit");
        assertEquals("no id number: its hint", hint(dialog, "xinxin_et_input_id"), ShadowToast.getTextOfLatestToast());
        type(dialog, "xinxin_et_input_id", "110105194912310021");
        click(dialog, "xinxin_btn_submit");
        // This number differs from the accepted one only in its final character, so the refusal
        // comes from the server's check of that character.
        waitFor("a wrong id number refused", () -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));

        type(dialog, "xinxin_et_input_id", "11010519491231002X");
        click(dialog, "xinxin_btn_submit");
        waitFor("verified", () -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", StubServers.account(uname).get("realName"));
        assertFalse("the dialog closed", dialog.isShown());
        // The account center stays open beneath the dialog, so the visibility of its entry shows
        // that the verification reached it.
        assertEquals("the account center drops its real-name entry", View.GONE,
                view(center, "xinxin_tv_registration").getVisibility());
    }

    /**
     * Casts the found view to TextView and returns its hint; a field without a hint would fail on
     * toString.
     */
    static String hint(View dialog, String idName) {
        return ((TextView) view(dialog, idName)).getHint().toString();
    }
}
