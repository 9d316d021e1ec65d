/*
 * Calls ReportBus directly: init with a default driver must call onSuccess once before returning,
 * even when the callback itself sends an event, and a builder from newBuilder keeps skipSession
 * while changing other settings.
 */
package com.zennolio.reportbus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What no screen shows of the report bus: how init tells its caller, and a driver rebuilt from another. */
@RunWith(RobolectricTestRunner.class)
public class ReportBusTest {

    @Test
    public void initTellsSuccessAndItsCallbackCanSendAnEvent() {
        final List<String> told = new ArrayList<>();
        // Each call gives a fresh empty map of game parameters.
        ReportBus.setGameParam(HashMap::new);
        ReportBus.init(RuntimeEnvironment.getApplication(), new BusDriver.Builder().build(), new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                // An event is sent from inside the callback, while init has not yet returned.
                ReportBus.onIntervalBus("20");
                told.add("success");
            }

            @Override
            public void onFailure(String errorMsg) {
                told.add(errorMsg);
            }
        });
        // Exactly one "success" is recorded and no error text, already when init returns.
        assertEquals(Collections.singletonList("success"), told);
    }

    @Test
    public void aRebuiltDriverStillSkipsSessions() {
        BusDriver driver = new BusDriver.Builder().setSkipSession(true).build();
        // Changing the upload count on the copy keeps skipSession true.
        assertTrue(driver.newBuilder().setUploadNumbers(10).build().skipSession());
    }
}
