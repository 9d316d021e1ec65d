/*
 * Logs in by phone through the login dialog, then upgrades the account from the ball menu's
 * account center while the stub server is set to fail the next extLogin call with a 502. Before
 * the upgrade entry is used, the test waits for two things: the game's first callback, and
 * XxBaseInfo.isHaveAccountUpgrade becoming 1. It then checks three outcomes: the game receives
 * onLogoutResult(8), the new name exists on the stub server, and the next activity started is
 * LaunchActivity.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account upgrade of a phone-login account, when the server fails the login under the new name (extLogin): XXSDK
 * tells AccountUpgradeDialog's GetToketResultCallBack, which logs the account out and the game reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeLoginFailsTest {
    /**
     * The same number both requests the SMS codes and reads them back from the stub server, for
     * the login and again for the upgrade.
     */
    private static final String PHONE = "13600136000";

    @Test
    public void aFailedLoginUnderTheNewNameLogsOut() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        click(login, "xinxin_phone_login");
        type(login, "xinxin_phonenum_input", PHONE);
        click(login, "xinxin_btn_getverificationcode");
        type(login, "xinxin_verificationcode_input", smsCode(login, "xinxin_btn_getverificationcode", PHONE));
        click(login, "xinxin_btn_login_phonenum");
        waitFor("the game's loginSuccess", () -> !engine().getCallsToGame().isEmpty());
        // The flag is set asynchronously after login, so the test polls for it instead of opening
        // the account center straight away.
        waitFor("the SDK to learn the account can be upgraded", () -> XxBaseInfo.isHaveAccountUpgrade == 1);

        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        click(dialogView(main, "xxUserCenterDialog"), "xinxin_tv_account_upgrade");
        View upgrade = dialogView(main, "xxAccountUpgradeDialog");
        type(upgrade, "xinxin_account_input_account", "player2025");
        type(upgrade, "xinxin_et_ungraccount_password", "newpass1");
        click(upgrade, "xinxin_btn_getverificationcode");
        type(upgrade, "xinxin_verificationcode_input", smsCode(upgrade, "xinxin_btn_getverificationcode", PHONE));
        // Armed just before the submit, so the 502 falls on the extLogin that follows the upgrade
        // and not on any earlier request.
        StubServers.failNext("extLogin", 502);
        Thread.sleep(500); // a user's pause: the button ignores a tap within 500 ms of the last one
        click(upgrade, "xinxin_btn_upgrade_account");

        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        // The new name exists even though the login failed: the upgrade itself went through on the
        // server, and only the login under the new name was refused.
        assertNotNull("upgraded on the server", StubServers.account("player2025"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
