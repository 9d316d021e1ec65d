/*
 * Base for payment strategies with empty default methods, so a subclass overrides only the calls
 * it supports and the other calls do nothing.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;

public class PayPlun {

    public void pay(final Activity activity, final XXPayParams payParams) {

    }

    public void payFailCallback(String msg) {
    }

    public void getWxPayType(Activity activity, BaseCallback callback) {

    }
}
