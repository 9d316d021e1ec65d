package com.zennolio.mobile.eventbus;

/**
 * Event that carries a payment result code (10 paid, 11 failed, 33 cancelled, 10033 ended
 * without a known result) and its message.
 */
public class PayResultEvent {
    private int payCode;
    private String msg;

    /**
     * payCode is kept as given; codes other than the listed ones are not rejected.
     */
    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
