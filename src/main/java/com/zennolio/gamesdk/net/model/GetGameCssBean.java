/*
 * Holds a reply whose payload is a single nested DataBean of seven string fields, reached through
 * getData; the outer class adds only that field to BaseData.
 */
package com.zennolio.gamesdk.net.model;

public class GetGameCssBean extends BaseData {

    /**
     * Stays null until setData is called, so a caller reading getData().getKfq() must check it
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 客服id
         */
        private String kfq;

        private String kfq_url;

        /**
         * Field declarations are split around the accessors, which Java allows; each of the seven
         * fields still has one getter and one setter.
         */
        private String contactURL;
        private String kft;
        private String pyq;

        public String getKft() {
            return kft;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public String getKfq() {
            return kfq;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public String getContactURL() {
            return contactURL;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        /**
         * pyq_key and pyq_url are separate from pyq; all three are independent strings and none is
         * derived from another.
         */
        private String pyq_key;
        private String pyq_url;

        public String getPyq_key() {
            return pyq_key;
        }

        public void setPyq_key(String pyq_key) {
            this.pyq_key = pyq_key;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public String getPyq() {
            return pyq;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }
    }
}
