/*
 * Relays report callbacks to a list of registered observers while being an observer itself, so one
 * instance can be handed to a producer and forward each data or heartbeat result code to every
 * listener in registration order. Every method synchronizes on the instance, so registration and
 * dispatch never interleave, and each pass drops any null entry it meets.
 */
package com.zennolio.reportbus.util;

import com.zennolio.reportbus.async.observer.IReportObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 单向观察者模式反馈
 */
public final class BusObserver implements IReportObserver {

    private ArrayList<IReportObserver> obs = new ArrayList<>(2);

    public BusObserver() {
    }

    /**
     * Listeners must not call add or remove on this bus from inside the callback: the same thread
     * re-enters the lock, changes the list mid-iteration, and the next iterator step throws
     * ConcurrentModificationException.
     */
    @Override
    public synchronized void onDataArrived(String resultCode) {
        Iterator<IReportObserver> iterator = this.obs.iterator();

        while(iterator.hasNext()) {
            IReportObserver aDataObs = iterator.next();
            if(aDataObs == null) {
                iterator.remove();
            } else {
                aDataObs.onDataArrived(resultCode);
            }
        }

    }

    @Override
    public synchronized void onHeartArrived(String resultCode) {
        Iterator<IReportObserver> iterator = this.obs.iterator();

        while(iterator.hasNext()) {
            IReportObserver aDataObs = iterator.next();
            if(aDataObs == null) {
                iterator.remove();
            } else {
                aDataObs.onHeartArrived(resultCode);
            }
        }
    }

    /**
     * Null is ignored; adding the same observer twice makes it receive each callback twice.
     */
    public synchronized void add(IReportObserver aObs) {
        if(aObs != null) {
            this.obs.add(aObs);
        }
    }

    /**
     * Matches by equals and removes every matching entry, so a duplicate registration is cleared
     * in one call.
     */
    public synchronized void remove(IReportObserver aObs) {
        Iterator<IReportObserver> iterator = this.obs.iterator();

        while(iterator.hasNext()) {
            IReportObserver aDataObs = iterator.next();
            if(aDataObs == null) {
                iterator.remove();
            } else if(aDataObs.equals(aObs)) {
                iterator.remove();
            }
        }
    }
}
