package com.zennolio.game.sdk.verify;

/**
 * The logged-in user as the SDK server confirmed it (do=extLogin): SDK user id and name, the
 * channel's own user id and name, the session token and the login extension. A user built from an
 * extLogin answer is a successful login; logout clears it with the setters.
 */
public class XxUser {

    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;
    private boolean suc;
    private String type;

    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token,
                  String extension, int bindPhone, int adult) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
        this.suc = true;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /**
     * Login kind taken from the extension's "type" (e.g. "update" after an account upgrade).
     */
    public void setType(String type) {
        this.type = type;
    }
}
