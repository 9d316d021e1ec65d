/*
 * Holds the data returned by a login call: identity fields, a session id, a new-account flag, and
 * a group of sm_-prefixed fields made of a message string, a string array, a pop flag and a nested
 * Sm_s object. Getters and setters copy values in and out without checks, and toString gives a
 * one-line summary.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 登录返回数据
 */

public class LoginReturn extends BaseData{
    /**
     * 是否新账号
     * 0非新
     * 1是新
     */
    private int isNew;
    /**
     * seeiond 一些校验参数
     */
    private String sessionid;
    /**
     * 自定义用户名
     */
    private String uname;
    /**
     * 用户ID
     */
    private String uid;
    /**
     *  绑定手机号
     */
    private String bindPhone;

    /**
     * fcm and p are plain strings passed through unchanged; both are included in toString.
     */
    private String fcm;
    private String p;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /**
     * 平台标识id
     */
    private String platuserid;

    public String getSessionid() {
        return sessionid;
    }
    private String sm_message;

    /**
     * Returns the stored array reference, so changes to its elements show in this object.
     */
    public String[] getSm_buttons() {
        return sm_buttons;
    }

    public void setSm_buttons(String[] sm_buttons) {
        this.sm_buttons = sm_buttons;
    }

    public Sm_s getSm_s() {
        return sm_s;
    }

    public void setSm_s(Sm_s sm_s) {
        this.sm_s = sm_s;
    }

    private String[] sm_buttons;
    /**
     * sm_s is public, so besides getSm_s and setSm_s it can be read or replaced directly, and it
     * may be null.
     */
    public Sm_s sm_s;
    private int is_sm_pop;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public void setIs_sm_pop(int is_sm_pop) {
        this.is_sm_pop = is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public void setSm_message(String sm_message) {
        this.sm_message = sm_message;
    }

    /**
     * Sm_s holds two int values and does not override toString, so LoginReturn.toString prints it
     * as class name and hash code rather than its fields.
     */
    public static class Sm_s {
        private int login;
        private int ys_0001;

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getYs_0001() {
            return ys_0001;
        }

        public void setYs_0001(int ys_0001) {
            this.ys_0001 = ys_0001;
        }
    }

    /**
     * The setters for sessionid and the identity fields come after the Sm_s class; their position
     * has no effect on behaviour.
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // sm_message, sm_buttons and is_sm_pop are not printed.
        return "LoginReturn{" +
                "isNew=" + isNew +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", fcm='" + fcm + '\'' +
                ", p='" + p + '\'' +
                ", platuserid='" + platuserid + '\'' +
                ", sm_s=" + sm_s +
                '}';
    }
}
