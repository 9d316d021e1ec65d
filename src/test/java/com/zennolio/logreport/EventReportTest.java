/*
 * Follows one start: the start event is posted alone with the app id but without the app key, and
 * the login dialog's code "20" waits in the queue until 30 s have passed.
 */
package com.zennolio.logreport;

import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.logreport.Traces.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: event reports. The start event goes at once; screen codes wait in the queue and go in a batch 30 s later. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Test
    public void startEventAtOnceAndScreenCodesInABatch() {
        prepare(true);
        MainActivity main = startGame();
        assertEquals(Collections.singletonList("10"), upload(1));
        // The first recorded request to /sdk/event_trace, as its parameters.
        Map<String, String> start = StubServers.received("/sdk/event_trace").get(0);
        assertEquals("10", start.get("click_id"));
        assertEquals("1001", start.get("appid"));
        assertFalse("the app key is never sent", start.containsKey("app_key"));

        fromGame("sdkLogin", "");
        dialogView(main, "logindialog");
        waitQueued("20");
        // 29 s is still one second short of the batch wait.
        advance(29_000);
        settle(300);
        assertEquals("nothing more within 30 s", 1, uploads().size());

        // The last second reaches 30 s and the batch with "20" goes.
        advance(1_000);
        assertTrue(upload(2).contains("20"));
        waitFor("the sent rows deleted", () -> queued().isEmpty());
    }
}
