/*
 * Checks two refusals of gamePay. Before any login it shows the not-logged-in toast and nothing
 * reaches pm.php or the game. After a login and a role, an order for the same card with price 0
 * gives onPayResult(39) and the order-failed toast, and no pay dialog opens.
 */
package com.zennolio.gamesdk.dialog;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.dialog.PayTestSupport.MONTH_CARD;
import static com.zennolio.gamesdk.dialog.PayTestSupport.ROLE;
import static com.zennolio.gamesdk.dialog.PayTestSupport.payResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order's refusals: no one logged in (a toast, nothing ordered), and an order the server refuses (39). */
@RunWith(RobolectricTestRunner.class)
public class PayOrderRefusedTest {

    @Test
    public void withoutLoginNothingIsOrderedAndARefusedOrderGivesTheGame39() throws Exception {
        prepare(true);
        MainActivity main = startGame();
        List<String> game = recordGameCallbacks();

        fromGame("gamePay", MONTH_CARD);
        assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // Both the pm.php request list and the game's recorded callbacks must stay empty.
        assertTrue(StubServers.received("/mpsw/pm.php").isEmpty() && game.isEmpty());

        // The login and role come first so that the second gamePay gets as far as ordering.
        loginNewAccount(main);
        fromGame("submitPlayerInfos", ROLE);
        // The same product as MONTH_CARD, but with 0 as its last field; this order is the one
        // expected to be refused.
        fromGame("gamePay", "item1&&月卡&&0");
        waitFor("the game's pay result", () -> !payResults(game).isEmpty());

        assertEquals(Collections.singletonList("onPayResult(39)"), payResults(game));
        assertEquals("下单失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, "xxPayDialog"));
    }
}
