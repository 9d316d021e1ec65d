/*
 * Adds one string, the session id, to BaseData's common reply fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 验证码与支付查询的返回: sessionid 给下一步请求作 phpsessid.
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
