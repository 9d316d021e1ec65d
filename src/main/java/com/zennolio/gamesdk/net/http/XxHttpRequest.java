package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * One built request: URL, form parameters (params, and mParameters, the same as "k=v&..." for
 * logs), headers and the loading-dialog wish. build() makes the call that sends it.
 */
public class XxHttpRequest {
    String url;
    Object tag;
    Map<String, String> params;
    String mParameters;
    Map<String, String> headers;
    Activity mActivity;
    boolean showprogressDia;
    String diaMsg;
    private String method;

    public XxHttpRequest(String url, Object tag, Map<String, String> params, String parameters,
                         Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.mParameters = parameters;
        this.headers = headers;
    }

    public XxHttpRequest(ParamsBean paramsBean) {
        this.url = paramsBean.getUrl();
        this.tag = paramsBean.getTag();
        this.params = paramsBean.getParams();
        this.mParameters = paramsBean.getmParameters();
        this.headers = paramsBean.getHeaders();
        this.mActivity = paramsBean.getmActivity();
        this.showprogressDia = paramsBean.isShowprogressDia();
        this.diaMsg = paramsBean.getDiaMsg();
    }

    public XxHttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }
}
