/*
 * Wraps a real-name check reply: BaseData's common fields plus a nested DataBean whose only value
 * is the int adult flag.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=setFcm: 实名认证结果.
 */
public class AuthenticationBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 是否成年
         */
        private int adult;

        public int getAdult() {
            return adult;
        }
    }
}
