package com.zennolio.mobile.eventbus;

/**
 * Posted when an account has been upgraded; carries the upgraded account's user name.
 */
public class AccountUpgradeEvent {
    private String uname;

    /**
     * uname is kept as given; null is not checked.
     */
    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }
}
