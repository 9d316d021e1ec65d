package com.zennolio.logreport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.logreport.Traces.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The report queue's rules: the batch at 20, the 30 s after the latest code, and a failed upload. */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

    /**
     * Flattens the codes of all uploads after the first few, e.g. sentAfter(1) skips the start
     * event's upload.
     */
    private static List<String> sentAfter(int uploads) {
        List<String> all = new ArrayList<>();
        List<List<String>> list = uploads();
        for (int i = uploads; i < list.size(); i++) {
            all.addAll(list.get(i));
        }
        return all;
    }

    @Test
    public void twentyCodesGoAtOnceAndSentRowsAreDeleted() {
        prepare(true);
        startGame();
        assertEquals(Collections.singletonList("10"), upload(1));
        List<String> codes = new ArrayList<>();
        // Twenty codes reach the batch size.
        for (int i = 1; i <= 20; i++) {
            codes.add("c" + i);
            DataReportUtils.getDefault().onIntervalReport("c" + i);
        }
        // The second upload comes before any time is advanced, so the batch went on count, not on
        // the timer.
        upload(2);

        // The timer then flushes whatever the first batch left behind.
        advance(30_000);
        waitFor("all 20 codes sent", () -> sentAfter(1).size() >= 20);
        settle(300);
        List<String> sent = sentAfter(1);
        // Sorting drops the order across uploads; equality then proves each code went exactly
        // once.
        sent.sort(null);
        codes.sort(null);
        assertEquals("each code sent once", codes, sent);
        waitFor("the sent rows deleted", () -> queued().isEmpty());
    }

    @Test
    public void aNewCodeMovesTheBatchBack() {
        prepare(true);
        startGame();
        assertEquals(Collections.singletonList("10"), upload(1));
        DataReportUtils.getDefault().onIntervalReport("c1");
        waitQueued("c1");
        // Timeline: c1 at 0 s, c2 at 20 s, check at 40 s, which is 30 s after c1 but only 20 s
        // after c2, so there is no second upload.
        advance(20_000);
        DataReportUtils.getDefault().onIntervalReport("c2");
        waitQueued("c2");
        advance(20_000);
        settle(300);
        assertEquals("no batch 30 s after c1 while c2 is newer", 1, uploads().size());

        // At 50 s, 30 s after c2, both codes go in one batch.
        advance(10_000);
        assertEquals(Arrays.asList("c1", "c2"), upload(2));
    }

    @Test
    public void aFailedUploadKeepsItsRows() {
        prepare(true);
        StubServers.setConfig("unavailable", "/sdk/event_trace");
        startGame();
        upload(1);
        DataReportUtils.getDefault().onIntervalReport("c1");
        waitQueued("c1");
        advance(30_000);
        upload(2);
        settle(300);
        // The failed start event "10" was queued too, along with c1.
        assertTrue("the start event and c1 wait for the next push", queued().containsAll(Arrays.asList("10", "c1")));

        StubServers.setConfig("unavailable", "");
        DataReportUtils.getDefault().onIntervalReport("c2");
        waitQueued("c2");
        advance(30_000);
        List<String> batch = upload(3);
        // Once the path works again, the next batch carries the kept rows with c2.
        assertTrue(batch.toString(), batch.containsAll(Arrays.asList("10", "c1", "c2")));
        waitFor("the sent rows deleted", () -> queued().isEmpty());
    }
}
