/*
 * GET request that keeps the values handed over by GetBuilder in its base class and builds a
 * RequestCall bound to the GET method.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.util.Map;

public class GetRequest extends XxHttpRequest{
    public GetRequest(String url, Object tag, Map<String, String> params,String parameters, Map<String, String> headers) {
    super(url, tag, params,parameters, headers);
    }

    @Override
    public RequestCall build()
    {
        return new RequestCall(this, OkHttpManger.GetMethod);
        }

}
