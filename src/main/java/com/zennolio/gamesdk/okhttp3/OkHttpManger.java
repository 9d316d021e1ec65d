/*
 * Wraps one shared OkHttpClient with 15-second connect, read and write timeouts behind a lazily
 * created singleton. Both entry points build the request through buildRequest, which puts the
 * parameters in the query for GET or in a url-encoded form body otherwise. asyncExecute returns at
 * once, while syncExecute blocks and returns the body only for status 200.
 */
package com.zennolio.gamesdk.okhttp3;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the SDK. Requests are form posts (or GETs with the parameters in the
 * query); a null parameter value is sent as an empty string.
 */
public class OkHttpManger {

    public static final String GetMethod = "GET";
    public static final String PostMethod = "POST";

    private static final long TIMEOUT_SECONDS = 15;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance; without
     * it another thread could see a half-constructed object.
     */
    private static volatile OkHttpManger mInstance;

    private final OkHttpClient mClient;

    private OkHttpManger() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpManger getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpManger.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (mInstance == null) {
                    mInstance = new OkHttpManger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends the request on OkHttp's own threads; the callback runs there too.
     */
    public void asyncExecute(String url, String method, Map<String, String> params, Map<String, String> headers,
                             Object tag, Callback callback) {
        mClient.newCall(buildRequest(url, method, params, headers, tag)).enqueue(callback);
    }

    /**
     * Blocking request (worker threads only). Returns the body of an HTTP 200 answer; any other
     * status or a network failure throws.
     */
    public String syncExecute(String url, String method, Map<String, String> params) throws IOException {
        Response response = mClient.newCall(buildRequest(url, method, params, null, null)).execute();
        try {
            // Any other code, including other 2xx values such as 204, throws here.
            if (response.code() != 200) {
                throw new IOException("http code " + response.code());
            }
            // A missing body yields an empty string rather than null.
            return response.body() == null ? "" : response.body().string();
        } finally {
            // Closing in finally releases the connection on both the returning and the throwing
            // path.
            response.close();
        }
    }

    private Request buildRequest(String url, String method, Map<String, String> params, Map<String, String> headers,
                                 Object tag) {
        Request.Builder builder = new Request.Builder();
        // Any method other than exactly "GET", including null or lower-case "get", is sent as a
        // POST form.
        if (GetMethod.equals(method)) {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, before any call is
            // made.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // FormBody url-encodes each name and value; params {a=null} posts "a=" with an
                    // empty value.
                    form.add(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            builder.url(url).post(form.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
