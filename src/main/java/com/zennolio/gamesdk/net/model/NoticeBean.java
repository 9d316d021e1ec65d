/*
 * Wraps a list of notice rows on top of BaseData; each DataBean row carries a URL, date, title,
 * read flag and notice id, all read-only.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * do=get_gg (公告列表) 与 do=pmd (跑马灯).
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String URL;
        /**
         * The date is kept as a plain String; nothing here parses it or checks its format.
         */
        private String tdate;
        private String title;
        /**
         * 0 未读, 1 已读
         */
        private int read;
        private String notice_id;

        public String getURL() {
            return URL;
        }

        public String getTdate() {
            return tdate;
        }

        public String getTitle() {
            return title;
        }

        public int getRead() {
            return read;
        }

        public String getNotice_id() {
            return notice_id;
        }
    }
}
