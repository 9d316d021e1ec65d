/*
 * Abstract callback covering account login, phone login and register taps.
 */
package com.zennolio.gamesdk.login.inter;

public abstract class IClickCallback {
    public abstract void onClickAcountLogin();

    public abstract void onClickPhoneLogin();

    public abstract void onClickRegister();
}
