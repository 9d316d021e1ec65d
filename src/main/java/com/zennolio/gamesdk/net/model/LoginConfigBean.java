/*
 * Holds the login screen SDK settings as a BaseData subtype whose payload is a nested DataBean of
 * flags, an official URL and an IMEI list. Both classes implement Serializable so the whole object
 * can go through Java serialization.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 获取登录界面的SDK配置
 */

public class LoginConfigBean extends BaseData implements Serializable{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean must itself be Serializable, otherwise serializing an outer bean with a non-null
     * data field throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String destroy_window;

        /**
         * red_tip and switch_official are plain ints with no range check; any value the setter
         * receives is stored unchanged.
         */
        private int red_tip;
        private int switch_official;
        private String official_url;

        /**
         * 返回IMEI黑名单
         */
        private String internal_imeis[];

        /**
         * Returns the stored array itself, not a copy, so writes into it change this bean.
         */
        public String[] getInternal_imeis() {
            return internal_imeis;
        }

        public void setInternal_imeis(String[] internal_imeis) {
            this.internal_imeis = internal_imeis;
        }

        /**
         * 0允许1不允许
         */
        private int float_window;

        public String getDestroy_window() {
            return destroy_window;
        }

        public void setDestroy_window(String destroy_window) {
            this.destroy_window = destroy_window;
        }

        public int getFloat_window() {
            return float_window;
        }

        public void setFloat_window(int float_window) {
            this.float_window = float_window;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public void setSwitch_official(int switch_official) {
            this.switch_official = switch_official;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public void setOfficial_url(String official_url) {
            this.official_url = official_url;
        }
    }

}
