/*
 * Holds the two URL format strings for step logging and heartbeat logging, each with three %s
 * slots. The public constructor keeps the built-in defaults, while createUriConfig replaces both.
 */
package com.zennolio.reportbus.util;

public class UrlConfig {

    // step
    private String traceUrl = "http://datahub.example/log.gif?activity=ods_sdk_step_log&uid=%s&user_name=%s&platform=%s";

    // heartbeats
    private String heartUrl = "http://datahub.example/log.gif?activity=ods_sdk_heartbeat_log&uid=%s&user_name=%s&platform=%s";

    public UrlConfig() {
    }

    private UrlConfig(String traceUrl, String heartUrl) {
        this.traceUrl = traceUrl;
        this.heartUrl = heartUrl;
    }

    /**
     * Both arguments are stored as given, so passing null replaces a default with null.
     */
    public static UrlConfig createUriConfig(String traceUrl, String heartUrl) {
        return new UrlConfig(traceUrl, heartUrl);
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }

}
