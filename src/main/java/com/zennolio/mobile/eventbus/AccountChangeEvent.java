/*
 * Event object carrying one user name string, set in the constructor and changeable through its
 * setter.
 */
package com.zennolio.mobile.eventbus;

public class AccountChangeEvent {
    private String uName;

    public AccountChangeEvent(String uName) {
        this.uName = uName;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
