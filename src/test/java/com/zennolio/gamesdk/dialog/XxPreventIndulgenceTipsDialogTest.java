/*
 * Checks the anti-addiction tips dialog in three situations: the login answer when real names are
 * required, a minor's order refused by amount, and the heartbeat after login. Each one is arranged
 * through server config or account data before its trigger. Each test reads the dialog's texts and
 * buttons, then presses submit and follows where it leads. That is the real-name dialog, which
 * once filled updates the server account and hides the tips; a plain close; or a forced real-name
 * dialog whose close button logs the player out and restarts at LaunchActivity.
 */
package com.zennolio.gamesdk.dialog;

import android.app.DialogFragment;
import android.view.View;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Anti-addiction: the server's message and buttons (login answer, order refusal, heartbeat) in
 * XxPreventIndulgenceTipsDialog, and where each button leads: real name, close, or logout.
 */
@RunWith(RobolectricTestRunner.class)
public class XxPreventIndulgenceTipsDialogTest {
    /**
     * Text the dialog shows when a real name is required; the login-answer and heartbeat tests
     * both look for it.
     */
    private static final String ASK = "根据国家规定，游戏用户需进行实名认证";

    @Test
    public void theLoginAnswerAsksForTheRealName() {
        prepare(true);
        // Config is set before login, so the login answer already carries the real-name
        // requirement; use_heart is 0 in this test only.
        StubServers.setConfig("use_heart", "0");
        StubServers.setConfig("real_name_required", "1");
        MainActivity main = startGame();
        loginNewAccount(main);
        String uname = StubServers.accountNames().get(0);
        View tips = dialogView(main, "showPreventIndulgenceTipsDialog");
        List<String> shown = texts(tips);
        assertTrue(shown + "", shown.containsAll(Arrays.asList(ASK, "稍后实名", "立即实名")));

        click(tips, "xinxin_btn_submit");
        View realName = dialogView(main, "AuthenticationDialog");
        type(realName, "xinxin_et_authentication", "张三");
        type(realName, "xinxin_et_input_id", "11010519491231002X");
        click(realName, "xinxin_btn_submit");
        // The real name reaches the server's account record after the submit returns, so the test
        // polls for it before checking that the tips went away.
        waitFor("verified", () -> "张三".equals(StubServers.account(uname).get("realName")));
        assertFalse(tips.isShown());
    }

    @Test
    public void aMinorsRefusedOrderOnlyTells() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        // The identity number is set on the server account after login and before the order, so
        // the order check, not the login answer, raises the tips.
        StubServers.setAccountRealName(StubServers.accountNames().get(0), "李四", "110105201201010031");
        fromGame("submitPlayerInfos", PayTestSupport.ROLE);
        // An amount of 98, above the 50 named in the expected message, is what gets refused; the
        // game is told onPayResult(39).
        fromGame("gamePay", "item1&&月卡&&98");
        View tips = dialogView(main, "showPreventIndulgenceTipsDialog");
        assertTrue(texts(tips).contains("根据国家规定，未满16周岁的用户单次充值不能超过50元"));
        assertFalse("one button", view(tips, "xinxin_btn_cancel").isShown());
        assertTrue(game.contains("onPayResult(39)"));

        click(tips, "xinxin_btn_submit");
        assertFalse("确认 closes it", tips.isShown());
        assertNull("and asks for nothing", fragment(main, "AuthenticationDialog"));
    }

    @Test
    public void theHeartbeatForcesTheRealNameOrLogout() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();
        loginNewAccount(main);
        // real_name_required turns on only after login, so the login answer raised no tips and
        // only a later heartbeat can.
        StubServers.setConfig("real_name_required", "1");
        // The test relies on a heartbeat falling within these 61000 ms of simulated time.
        advance(61000);
        View tips = dialogView(main, "showPreventIndulgenceTipsDialog");
        assertTrue(texts(tips).contains(ASK));
        assertFalse("one button", view(tips, "xinxin_btn_cancel").isShown());

        click(tips, "xinxin_btn_submit");
        View realName = dialogView(main, "AuthenticationDialog");
        ((DialogFragment) fragment(main, "AuthenticationDialog")).getDialog().onBackPressed();
        assertTrue("forced: back does not close it", realName.isShown());
        click(realName, "xinxin_iv_close_dia");
        // The logout reaches the game as onLogoutResult(8) after the close, and only then is
        // LaunchActivity the next started activity.
        waitFor("the game told of the logout", () -> game.contains("onLogoutResult(8)"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
