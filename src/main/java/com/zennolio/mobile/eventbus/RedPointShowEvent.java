package com.zennolio.mobile.eventbus;

/**
 * Event that carries the red-point state of the notice entry ("0" once a notice has been read).
 */
public class RedPointShowEvent {
    private String show;

    /**
     * show is a String, so compare it with equals, not ==.
     */
    public RedPointShowEvent(String show) {
        this.show = show;
    }

    public String getShow() {
        return show;
    }
}
