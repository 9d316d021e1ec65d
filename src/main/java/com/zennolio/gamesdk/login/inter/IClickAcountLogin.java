/*
 * Single-method listener, notified when the account login option is tapped.
 */
package com.zennolio.gamesdk.login.inter;

public interface IClickAcountLogin {
    void onClickAcountLogin();
}
