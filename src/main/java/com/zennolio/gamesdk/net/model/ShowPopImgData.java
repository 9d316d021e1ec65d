package com.zennolio.gamesdk.net.model;

/**
 * do=news: 登录前公告, show 为 1 时打开 url.
 */
public class ShowPopImgData extends BaseData {
    /**
     * Open url only when show is 1.
     */
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
