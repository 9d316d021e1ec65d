/*
 * Holds the logged-in user on top of BaseData: user ids and names on both the platform and
 * third-party side, a token, an extension string, and two int flags for phone binding and adult
 * status, all read-only through getters.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=extLogin: 平台确认的登录用户.
 */
public class ExtLoginResult extends BaseData {
    private String userID;
    private String thirdUserID;
    private String username;
    private String thirdUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;

    public String getUserID() {
        return userID;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }
}
