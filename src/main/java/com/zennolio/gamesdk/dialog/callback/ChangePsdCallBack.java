package com.zennolio.gamesdk.dialog.callback;

/**
 * Told when the password has been reset.
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
