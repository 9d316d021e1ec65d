package com.zennolio.game.sdk;

/**
 * User plugin of a channel build: login, switch, account center, logout, role data, exit, gift
 * codes, real-name check and phone binding through the channel's own SDK. Results go back through
 * XXSDK.onResult / onLoginResult.
 */
public interface XXUser {

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(XXUserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void forceVerify();

    void bindPhone();
}
