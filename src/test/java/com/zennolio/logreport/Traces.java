package com.zennolio.logreport;

import com.zennolio.reportbus.async.db.DaoFactory;
import com.zennolio.reportbus.async.db.ReportDao;
import com.zennolio.reportbus.pojo.Report;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.app;
import static com.zalvaro.xiaoyou.GameTestSupport.waitFor;

/** What reached the stand-in's /sdk/event_trace, and what waits in the app's report queue. */
final class Traces {
    private Traces() {
    }

    /** The click codes of each upload to /sdk/event_trace (a single event or a batch), oldest first. */
    static List<List<String>> uploads() {
        List<List<String>> out = new ArrayList<>();
        for (Map<String, String> r : StubServers.received("/sdk/event_trace")) {
            List<String> codes = new ArrayList<>();
            try {
                // Every upload's data is a JSON array, even when it carries a single event.
                JSONArray data = new JSONArray(r.get("data"));
                for (int i = 0; i < data.length(); i++) {
                    codes.add(data.getJSONObject(i).getString("click_id"));
                }
            } catch (JSONException e) {
                // A body that is not a JSON array fails the test and shows the body.
                throw new AssertionError("event_trace data is no JSON array: " + r.get("data"), e);
            }
            out.add(codes);
        }
        return out;
    }

    /** Waits for the n-th upload (1 = the first) and gives its codes. */
    static List<String> upload(int n) {
        // n counts from 1. The list is re-read until it holds n uploads.
        return waitFor("upload " + n + " to /sdk/event_trace", () -> uploads().size() >= n ? uploads().get(n - 1) : null);
    }

    /** The codes waiting in data_hub_report.db for the batch push. */
    static List<String> queued() {
        List<String> codes = new ArrayList<>();
        for (Report r : dao().selectWithArgs(new String[]{"0", "1000"})) {
            codes.add(r.getClickId());
        }
        return codes;
    }

    /** Waits until the code waits in the queue (its batch push is then scheduled). */
    static void waitQueued(String code) {
        waitFor(code + " in the report queue", () -> queued().contains(code));
        // the task that stored it schedules the push right after the insert
        com.zalvaro.xiaoyou.GameTestSupport.settle(200);
    }

    static ReportDao dao() {
        return (ReportDao) DaoFactory.getDao(app(), ReportDao.class);
    }
}
