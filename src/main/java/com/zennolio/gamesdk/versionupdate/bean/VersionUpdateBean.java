/*
 * Holds the version-check answer: BaseData's common fields plus a DataBean with the update flag,
 * the update type, the download url and the text to show.
 */
package com.zennolio.gamesdk.versionupdate.bean;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * do=forcedUpdate: update 为 1 时有新版本; type 1 静默下载, 2 可选更新, 3 强制更新.
 */
public class VersionUpdateBean extends BaseData {
    /**
     * Stays null unless filled from outside, so check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int update;
        private int type;
        private String url;
        private String text;

        public int getUpdate() {
            return update;
        }

        public int getType() {
            return type;
        }

        /**
         * type is the only field with a setter; the others can only be read here.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
