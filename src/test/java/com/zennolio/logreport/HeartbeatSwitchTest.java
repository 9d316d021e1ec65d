/*
 * With a session time of 20 s from the server, a logged-in account posts nothing to /sdk/heart
 * over a minute.
 */
package com.zennolio.logreport;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The heartbeat stays off when the server's session time is under 30 s. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatSwitchTest {

    @Test
    public void aSessionTimeUnder30sKeepsTheHeartbeatOff() {
        prepare(true);
        StubServers.setConfig("heart_time", "20");
        MainActivity main = startGame();
        loginNewAccount(main);
        // Two to three periods of 20 s pass, so any running heartbeat would have posted.
        advance(60_000);
        settle(500);
        assertEquals(0, StubServers.received("/sdk/heart").size());
    }
}
