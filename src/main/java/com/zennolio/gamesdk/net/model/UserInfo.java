/*
 * Holds user account data as a BaseData subtype with plain accessors: name, id, session id, fcm,
 * adult and a bindPhone flag.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 登录返回数据
 */

public class UserInfo extends BaseData{
    private String uname;
    private String uid;
    /**
     *  绑定手机号
     */
    private int bindPhone;
    /**
     * seeiond 一些校验参数
     */
    private String sessionid;
    private String fcm;
    /**
     * adult is an int with no range check; whatever value is set is returned unchanged.
     */
    private int adult;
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

    /**
     * bindPhone is an int here, whereas LoginReturn stores bindPhone as a String, so values cannot
     * be copied between the two without conversion.
     */
    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }
}
