package com.zennolio.mobile.eventbus;

/**
 * Event that carries the user name of the account that changed.
 */
public class AccountChangeEvent {
    private String uNmae;

    public AccountChangeEvent(String uName) {
        this.uNmae = uName;
    }

    /**
     * Accessor names keep the field's spelling, so callers must use getuNmae and setuNmae.
     */
    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
