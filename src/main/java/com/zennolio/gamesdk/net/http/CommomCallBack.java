/*
 * Entry point for a finished request. onAfter sends a null or empty body to onFailure with code
 * 10010 and any other body to onSucceed. The report and tip hooks do nothing unless overridden.
 */
package com.zennolio.gamesdk.net.http;

import android.text.TextUtils;

public abstract class CommomCallBack {

    public void onAfter(String json, String url, XxHttpRequest xxHttpRequest) {
        if (json == null || TextUtils.isEmpty(json)) {
            onFailure(10010, "数据异常:json is null");
        } else {
            onSucceed(json, url, xxHttpRequest);
        }
    }

    public abstract void onSucceed(String json, String url, XxHttpRequest xxHttpRequest);

    public abstract void onFailure(int ret, String msg);

    public void onErrorReportCode(int code, String msg) {


    }

    public void onFailWithTip(int code, String msg) {


    }

}
