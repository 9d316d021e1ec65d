package com.zennolio.reportbus.async.observer;

/**
 * Gets the device identifiers of the OAID service; empty strings when the device gives none.
 */
public interface IMdidObserver {

    /**
     * Test each id with isEmpty: one the device lacks arrives empty, not null.
     */
    void MdidValid(String oaid, String vaid, String aaid);
}
