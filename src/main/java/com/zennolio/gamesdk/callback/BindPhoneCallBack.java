package com.zennolio.gamesdk.callback;

/**
 * Result of binding a phone number to the account.
 */
public interface BindPhoneCallBack {
    void bindPhoneSucc(int code, String msg);

    void bindPhoneError(int code, String msg);
}
