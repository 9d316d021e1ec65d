package com.zennolio.mobile.eventbus;

/**
 * Event that carries the index of the row picked in a list.
 */
public class EventInt {
    private int position;

    /**
     * position is not range-checked; a subscriber must check it against its own list.
     */
    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
