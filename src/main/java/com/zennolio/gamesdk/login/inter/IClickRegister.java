/*
 * Single-method listener, notified when the register option is tapped.
 */
package com.zennolio.gamesdk.login.inter;

public interface IClickRegister {
    void onClickRegister();
}
