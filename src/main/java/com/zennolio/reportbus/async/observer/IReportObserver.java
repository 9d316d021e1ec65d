package com.zennolio.reportbus.async.observer;

/**
 * Subscriber of the report bus: gets the server's answer to each event upload and to each
 * heartbeat.
 */
public interface IReportObserver {

    /**
     * result is the server's answer as text; the subscriber parses it.
     */
    void onDataArrived(String result);

    void onHeartArrived(String result);
}
