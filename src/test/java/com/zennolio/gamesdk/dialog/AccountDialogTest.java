/*
 * Tests the account center (skin 0), opened from the floating ball's menu for a newly registered
 * account: which entries it shows, and logout. Logout must lower the account's "sessions" count on
 * the stub by one, tell the game onLogoutResult(8), remove the ball and its menu, start
 * LaunchActivity and kill the process. entries lists the visible entry ids and is shared with
 * other tests in the package.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account center (skin 0): its entries for a new account, and logout: the server session ends, the game reloads. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {

    @Test
    public void logoutEndsTheSessionAndTheGameReloads() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        // Game callbacks are recorded before login, so the logout result is captured.
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        // The session count after login is the baseline that logout must lower by one.
        int sessions = Integer.parseInt(StubServers.account(uname).get("sessions"));
        click(openBallMenu(), "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        // A new account shows five entries; the account-upgrade entry is missing.
        assertEquals(Arrays.asList("xinxin_change_psd", "xinxin_tv_binding_phone", "xinxin_tv_registration",
                "xinxin_tv_unsubscribe", "xinxin_tv_del_account"), entries(center));

        click(center, "xinxin_tv_unsubscribe");
        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        assertEquals(sessions - 1, Integer.parseInt(StubServers.account(uname).get("sessions")));
        assertNull("the ball is gone", window("img_floatwindows"));
        assertNull("with its menu", window("xinxin_rbtn_float_account_left"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The reload kills this process; Robolectric's ShadowProcess only records it.
        assertTrue("the game reloads in a new process", ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The ids of the account center's entries (or of the given views) that show. */
    static List<String> entries(View dialog, String... ids) {
        // With no ids given, all six known entries are checked in a fixed order, so the result
        // keeps that order.
        if (ids.length == 0) {
            ids = new String[]{"xinxin_change_psd", "xinxin_tv_binding_phone", "xinxin_tv_registration",
                    "xinxin_tv_account_upgrade", "xinxin_tv_unsubscribe", "xinxin_tv_del_account"};
        }
        List<String> out = new java.util.ArrayList<>();
        for (String id : ids) {
            View v = dialog.findViewById(id(id));
            // An id missing from the layout, or whose view is GONE or INVISIBLE, is left out.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                out.add(id);
            }
        }
        return out;
    }
}
