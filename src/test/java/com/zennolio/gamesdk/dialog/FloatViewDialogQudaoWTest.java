/*
 * Under skin 2 (XINXIN_LOGO 2 in the metadata), logs in a new account and opens the ball's dialog.
 * The test checks that it shows the account name and uid and that its account center offers
 * deletion. Logging out from the center must tell the game (onLogoutResult(8)), close the ball's
 * dialog and remove the ball.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Skin 2: a tap on the ball opens FloatViewDialog_qudao_w with the account; its account center logs out and closes it. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewDialogQudaoWTest {

    @Test
    public void theBallsDialogShowsTheAccountAndClosesOnLogout() throws Exception {
        prepare(true);
        // The skin is read from the metadata, so it is set before startGame.
        metaData().putInt("XINXIN_LOGO", 2);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        View menu = openBallMenu();
        List<String> shown = texts(menu);
        // On failure, the message lists every text the menu showed.
        assertTrue(shown + "", shown.contains(uname) && shown.contains(StubServers.account(uname).get("uid")));

        click(menu, "xinxin_rbtn_float_account_left");
        View center = dialogView(main, "xxUserCenterDialog");
        assertTrue("skin 2 offers to delete the account", view(center, "xinxin_tv_del_account").isShown());
        click(center, "xinxin_tv_unsubscribe");
        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        // The menu view found before the logout is checked directly: it must be off screen.
        assertFalse("the ball's dialog closed", menu.isShown());
        assertNull("and the ball is gone", window("img_floatwindows"));
    }
}
