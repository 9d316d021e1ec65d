/*
 * Holds a payment record reply: a date string, an int allM and a list of DataBean rows, each with
 * its own date, an int oiM and two strings.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class PayRecordBean extends BaseData {

    private String date;
    private int allM;
    /**
     * The list is handed out by reference and is null until set, so callers should check it before
     * iterating.
     */
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAllM() {
        return allM;
    }

    public void setAllM(int allM) {
        this.allM = allM;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each row keeps its own date, separate from the outer date; nothing here ties the two
         * together.
         */
        private String date;
        private int oiM;
        private String oi;
        private String  prdN;

        public String getPrdN() {
            return prdN;
        }

        public void setPrdN(String prdN) {
            this.prdN = prdN;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getOiM() {
            return oiM;
        }

        public void setOiM(int oiM) {
            this.oiM = oiM;
        }

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }
    }
}
