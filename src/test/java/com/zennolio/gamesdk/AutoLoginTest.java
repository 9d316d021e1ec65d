package com.zennolio.gamesdk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.login.LoginTestSupport.*;
import static org.junit.Assert.*;

/** Job 5: with auto-login saved, the next start logs in by itself after about two seconds, or switches account. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void theNextStartLogsInByItself() {
        prepare(true);
        StubServers.createAccount("dave004", "pass444");
        MainActivity main = startGame();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "dave004");
        type(login, "xinxin_account_login_password", "pass444");
        ((CheckBox) view(login, "xinxin_cb_auto_login")).setChecked(true);
        click(login, "xinxin_btn_login_account");
        gameLogin();

        // the next start: the switch button opens the login dialog instead
        main = startGame();
        // A new start keeps no uid in memory, so any login now comes from saved state.
        assertNull("the session of the last start is gone", XxAPI.getInstance().getUid());
        fromGame("sdkLogin", "");
        View loading = dialogView(main, "MainActivity");
        assertEquals("亲爱的dave004，登陆中", ((TextView) view(loading, "xinxin_tv_loading_text")).getText().toString());
        click(loading, "xinxin_btn_swi_account");
        login = dialogView(main, "logindialog");
        // 2500 ms is past the roughly two-second delay. Nothing reaching the game shows that the
        // switch stopped the auto-login.
        settle(2500);
        assertTrue(engine().getCallsToGame().isEmpty());
        click(login, "xinxin_btn_login_account");
        gameLogin();

        // and the one after: it logs in by itself
        main = startGame();
        // Take the count before, so exactly one more login can be asserted.
        int logins = java.util.Collections.frequency(calls(), "login");
        fromGame("sdkLogin", "");
        loading = dialogView(main, "MainActivity");
        // Right after the loading dialog shows, the game has heard nothing yet; the login waits
        // for the delay.
        assertTrue(engine().getCallsToGame().isEmpty());
        assertTrue(gameLogin().startsWith("xinxinA67|" + uid("dave004") + "|"));
        assertEquals(logins + 1, java.util.Collections.frequency(calls(), "login"));
        // The loading dialog is gone once the game is logged in.
        assertNull(fragment(main, "MainActivity"));

        // the SDK's auto login outside a register logs the game in as well, with no register dialog
        ControlCenter.getInstance().autoLogin(main, "dave004", "pass444", "", false);
        // One loginSuccess came from the start above and one from this call.
        waitFor("a second loginSuccess", () -> engine().getCallsToGame().stream().filter(c -> "loginSuccess".equals(c.name)).count() == 2);
        assertNull(fragment(main, "SignDialog"));
    }
}
