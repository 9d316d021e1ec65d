/*
 * Receives payment outcomes: an Intent ready to start for web payments, a failure to create the
 * order, and cancel, success or failure from a payment SDK.
 */
package com.zennolio.gamesdk.third;

import android.content.Intent;

/**
 * 文件描述：支付回调
 */
public interface XXPayCallback  {

    void payWebGetDataCallback(Intent intent);

    void payGetOrderInfoFailCallback(String msg);

    void paySDKCanecl(String msg);

    void paySDKSuccess(String msg);

    void paySDKFail(String msg);
}
