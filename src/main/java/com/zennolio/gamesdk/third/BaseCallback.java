/*
 * Declares the two outcomes of an asynchronous request: a result string on success, or a code and
 * message on failure.
 */
package com.zennolio.gamesdk.third;

public abstract class BaseCallback {

    public abstract void onSuccess(String result) ;

    public abstract void onFail(int ret, String msg);
}
