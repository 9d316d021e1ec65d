package com.zalvaro.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET for the game app.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 5000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * GETs urlStr on a background thread and hands the body (trimmed) to the callback, on that
     * thread. When the request fails (no answer, or not HTTP 200) the error is logged and the
     * callback is not called.
     */
    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = doGet(urlStr);
                    if (callBack != null) {
                        callBack.onRequestComplete(result);
                    }
                } catch (IOException e) {
                    L.e("GET " + urlStr + " failed: " + e);
                }
            }
        }.start();
    }

    private static String doGet(String urlStr) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        InputStream in = null;
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }
}
