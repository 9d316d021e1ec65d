/*
 * Stores two rows an hour old before the start, then checks that only the start event goes at once
 * and the old rows follow in one batch ten seconds later, after which the queue is emptied.
 */
package com.zennolio.logreport;

import com.zennolio.reportbus.pojo.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.logreport.Traces.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rows left in the queue by an earlier run are pushed once the report worker has started. */
@RunWith(RobolectricTestRunner.class)
public class EventLeftoverTest {

    @Test
    public void rowsFromAnEarlierRunArePushedAtStart() {
        prepare(true);
        // Report times are in seconds, so this is one hour ago.
        long earlier = System.currentTimeMillis() / 1000 - 3600;
        assertTrue(dao().insert(Arrays.asList(
                new Report(0, "100001", "30", earlier, null, false),
                new Report(0, "100001", "90", earlier + 1, null, false))));
        startGame();
        // Only the start event "10" goes at once; the leftovers are not in it.
        assertEquals(Arrays.asList("10"), upload(1));

        advance(10_000);
        // After 10 s both old rows go together, in the order stored.
        assertEquals(Arrays.asList("30", "90"), upload(2));
        waitFor("the sent rows deleted", () -> queued().isEmpty());
    }
}
