/*
 * Declares two no-argument callbacks, timeOutLogin and swiAccount, returning nothing.
 */
package com.zennolio.gamesdk.dialog.callback;

public interface SwiAccountCallBack {

    void timeOutLogin();

    void swiAccount();
}
