/*
 * Drives the game's script calls through the engine. The test checks that the app registers its
 * four interfaces and that appLog sends nothing back. It then checks that a quick registration
 * after sdkLogin makes the game content visible and gives the game loginSuccess with the platform
 * prefix, the new account's uid and the SDK user's token.
 */
package com.zalvaro.xiaoyou;

import android.view.View;

import com.zennolio.game.sdk.XXSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's script and the app: sdkLogin shows the game and the login dialog, a login reaches the game, appLog is taken. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Test
    public void sdkLoginLeadsToTheGamesLoginSuccess() {
        prepare(true);
        MainActivity main = startGame();
        assertTrue(engine().getRegisteredInterfaces().containsAll(
                java.util.Arrays.asList("sdkLogin", "appLog", "submitPlayerInfos", "gamePay")));

        fromGame("appLog", "scene loaded");
        assertTrue("appLog sends nothing back", engine().getCallsToGame().isEmpty());

        View gameContent = main.findViewById(R.id.game_content);
        // The game content stays invisible until a login completes.
        assertEquals(View.INVISIBLE, gameContent.getVisibility());
        String message = loginNewAccount(main);
        assertEquals(View.VISIBLE, gameContent.getVisibility());

        // prepare reset the server, so the first recorded account name is the one just registered.
        String uname = StubServers.accountNames().get(0);
        String uid = StubServers.account(uname).get("uid");
        String token = XXSDK.getInstance().getUser().getToken();
        assertFalse(token.isEmpty());
        // Fields are joined by '|': for a uid of 7 and a token t the message reads
        // "xinxinA67|7|t".
        assertEquals("xinxinA67|" + uid + "|" + token, message);
    }
}
