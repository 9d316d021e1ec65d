package com.zennolio.game.sdk;

/**
 * Pay plugin of a channel build: pays through the channel's own SDK and reports the result with
 * XXSDK.getInstance().onResult(10 paid, 11 failed, 33 cancelled).
 */
public interface XXPay {

    boolean isSupportMethod(String methodName);

    void pay(XXPayParams data);
}
