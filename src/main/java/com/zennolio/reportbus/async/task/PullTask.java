/*
 * Turns reports handed over singly or through a shared queue into stored rows marked
 * not-right-now, then uses an overload counter shared with the other tasks to choose between an
 * immediate and a delayed push. Nothing is sent over the network here.
 */
package com.zennolio.reportbus.async.task;

import android.support.annotation.NonNull;

import com.zennolio.reportbus.ActionParam;
import com.zennolio.reportbus.Inspector;
import com.zennolio.reportbus.async.RoadWorker;
import com.zennolio.reportbus.async.db.DaoFactory;
import com.zennolio.reportbus.async.db.ReportDao;
import com.zennolio.reportbus.pojo.Report;
import com.zennolio.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores queued reports in one batch insert, then sends MSG_PUSH either at once or with the
 * driver's interval.
 */
public class PullTask implements Runnable {
    /**
     * Set by the first constructor; null otherwise.
     */
    private HashMap<String, String> passenger;
    /**
     * Set by the second constructor and drained completely on each run.
     */
    private ConcurrentLinkedQueue<HashMap<String, String>> passengers;
    /**
     * Running count of stored reports not yet pushed, shared with PushTask and SoleTask.
     */
    private AtomicInteger overloadNumbers;

    public PullTask(AtomicInteger overloadNumbers, HashMap<String, String> passenger) {
        this.overloadNumbers = overloadNumbers;
        this.passenger = passenger;
    }

    public PullTask(AtomicInteger overloadNumbers, @NonNull ConcurrentLinkedQueue<HashMap<String, String>> passengers) {
        this.overloadNumbers = overloadNumbers;
        this.passengers = passengers;
    }

    @Override
    public void run() {
        Logger.d("PullTask begin" + ActionParam.Value.getCurrentTime());
        ArrayList<HashMap<String, String>> passengerArray = new ArrayList<>(2);
        if (null != passenger)
            passengerArray.add(passenger);
        // The queue is polled until empty, so reports added by other threads while this loop runs
        // join the same batch.
        if (null != passengers)
            while (!passengers.isEmpty())
                passengerArray.add(passengers.poll());
        ArrayList<Report> reports = new ArrayList<>(passengerArray.size());
        for (int i = 0; i < passengerArray.size(); i++) {
            Report item = new Report();
            HashMap<String, String> passengerParams = passengerArray.get(i);
            item.setUserId(passengerParams.get("user_id"));
            item.setClickId(passengerParams.get("click_id"));
            // Long.valueOf throws when click_time is missing or not numeric, which ends the run
            // before any row of the batch is inserted.
            item.setClickTime(Long.valueOf(passengerParams.get("click_time")));
            item.setAdditionalParameters(passengerParams.get("additional_parameters"));
            // False marks these rows for batched upload, unlike the rows SoleTask stores for an
            // immediate send.
            item.setRightNow(false);
            reports.add(item);
        }
        ReportDao reportDao = (ReportDao) DaoFactory.getDao(Inspector.getInspector().getApplication(), ReportDao.class);
        if (reportDao.insert(reports)) {
            // Adds the batch to the shared count. For example, count 8 plus 3 reports gives 11;
            // with a limit of 10 this sends MSG_PUSH with no delay and resets the count to 0.
            overloadNumbers.addAndGet(reports.size());
            if (overloadNumbers.get() >= Inspector.getInspector().getDriver().getOverloadNumbers()) {
                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH, null);
                overloadNumbers.set(0);
            } else {
                // Below the limit the push is queued after the driver's getInternalTime delay
                // instead.
                Inspector.getInspector().getRoadWorker().deliverMessage(RoadWorker.RenderHorn.MSG_PUSH,
                        Inspector.getInspector().getDriver().getInternalTime(), null);
            }
        } else {
            // On a failed insert the counter stays as it was and no push is queued; the drained
            // maps are no longer in the queue.
            Logger.e("PullTask ReportDao.insert(List<T> ts) return false");
        }
        Logger.d("PullTask end" + ActionParam.Value.getCurrentTime());
    }
}
