/*
 * Models a heartbeat reply as a Serializable holder of one InfoBean; unlike most reply models it
 * does not extend BaseData, so it has no ret, msg or error fields.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 心跳返回: info 里是防沉迷弹窗 (is_sm_pop 为 1 时弹出, 按钮与提示语).
 */
public class HeartArrivedBean implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * InfoBean has to be Serializable too, or serializing the outer object would fail on its info
     * field.
     */
    public static class InfoBean implements Serializable {
        private int is_sm_pop;
        private String[] sm_buttons;
        private String sm_message;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }
}
