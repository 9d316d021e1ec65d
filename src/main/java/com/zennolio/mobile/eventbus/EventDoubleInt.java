package com.zennolio.mobile.eventbus;

/**
 * Event that carries a year and a month (1 to 12).
 */
public class EventDoubleInt {
    private int year;
    /**
     * Both fields are 0 until set; nothing here keeps month within 1 to 12.
     */
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
