/*
 * Starts the game three times. The activation request to /face/tj.php goes once per
 * XINXIN_GAME_ID, while the environment log to /sdk/up_log goes only once whatever the id.
 */
package com.zennolio.gamesdk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: activation (tj.php once per app id) and the device-environment log (up_log once). */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static int count(String path) {
        return StubServers.received(path).size();
    }

    @Test
    public void activationOncePerAppIdAndEnvironmentLogOnce() {
        prepare(true);
        startGame();
        // Waits for exactly one activation, then reads it: gid 1001 and step 3 on this first
        // start.
        Map<String, String> activation = waitFor("the activation", () -> count("/face/tj.php") == 1 ? StubServers.received("/face/tj.php").get(0) : null);
        assertEquals("1001", activation.get("gid"));
        assertEquals("3", activation.get("step"));
        Map<String, String> envLog = waitFor("the environment log", () -> count("/sdk/up_log") == 1 ? StubServers.received("/sdk/up_log").get(0) : null);
        assertFalse(envLog.get("des_data").isEmpty());

        startGame();
        // No request is expected here, so the test gives background work 500 ms to send a
        // duplicate before counting.
        settle(500);
        assertEquals("the same app is activated once", 1, count("/face/tj.php"));
        assertEquals(1, count("/sdk/up_log"));

        metaData().putInt("XINXIN_GAME_ID", 1002);
        startGame();
        waitFor("the activation of the other app id", () -> count("/face/tj.php") == 2);
        assertEquals("1002", StubServers.received("/face/tj.php").get(1).get("gid"));
        // The new id brings a second activation but no second environment log.
        settle(300);
        assertEquals(1, count("/sdk/up_log"));
    }
}
