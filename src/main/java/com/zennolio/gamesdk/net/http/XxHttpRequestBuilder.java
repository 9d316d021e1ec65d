package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the request builders (PostFormBuilder, GetBuilder): the state they collect and the
 * chain methods callers reach through this type.
 */
public abstract class XxHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected boolean isTimeDelay;
    protected String diaMsg;

    public abstract XxHttpRequestBuilder url(String url);

    public abstract XxHttpRequestBuilder tag(Object tag);

    public abstract XxHttpRequestBuilder params(Map<String, String> params);

    public abstract XxHttpRequestBuilder addDo(String val);

    public abstract XxHttpRequestBuilder addParams(String key, String val);

    public abstract XxHttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract XxHttpRequestBuilder headers(Map<String, String> headers);

    public abstract XxHttpRequestBuilder addHeader(String key, String val);

    /**
     * Shows the shared loading dialog over the activity while the request runs.
     */
    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg);

    public abstract XxHttpRequestBuilder isTimeDelay(boolean isDelay);

    public abstract RequestCall build();
}
