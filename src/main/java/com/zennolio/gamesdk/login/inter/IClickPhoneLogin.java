/*
 * Single-method listener, notified when the phone login option is tapped.
 */
package com.zennolio.gamesdk.login.inter;

public interface IClickPhoneLogin {
    void onClickPhoneLogin();
}
