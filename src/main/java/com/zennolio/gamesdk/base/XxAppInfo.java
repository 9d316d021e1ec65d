package com.zennolio.gamesdk.base;

import android.content.Context;

/**
 * The game's settings that ControlCenter.inital copies into XxBaseInfo. The texts start as ""
 * so an info with only a context set (PayDialog) copies no null.
 */
public class XxAppInfo {

    private Context ctx;
    private String appId = "";
    private String appKey = "";
    private String channelId = "";
    private boolean ysdk = false;
    private String xinxinLogo = "";
    private int floatViewPosition = 0;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isYsdk() {
        return ysdk;
    }

    public void setYsdk(boolean ysdk) {
        this.ysdk = ysdk;
    }

    public String getXinxinLogo() {
        return xinxinLogo;
    }

    public void setXinxinLogo(String xinxinLogo) {
        this.xinxinLogo = xinxinLogo;
    }

    public int getFloatViewPosition() {
        return floatViewPosition;
    }

    public void setFloatViewPosition(int floatViewPosition) {
        this.floatViewPosition = floatViewPosition;
    }
}
