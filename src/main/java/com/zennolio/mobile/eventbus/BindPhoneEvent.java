/*
 * Event object carrying one flag telling whether a phone is bound, set at construction and
 * changeable later.
 */
package com.zennolio.mobile.eventbus;

public class BindPhoneEvent {
    private boolean isBindPhone;

    public BindPhoneEvent(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }
}
