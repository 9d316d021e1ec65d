package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * Results from XXSDK: onResult carries the result codes (init, logout, pay, exit, extension),
 * onAuthResult the user the server confirmed after login (extLogin).
 */
public interface XXSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(XxUser user);
}
