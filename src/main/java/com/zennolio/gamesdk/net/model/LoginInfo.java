/*
 * A saved account entry with a getter and setter for user and password; the save flag can only be
 * set, and is_yyb can only be read.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 一个保存的账号: u 账号, p 密码, s 是否保存密码, is_yyb 1 为应用宝账号.
 */
public class LoginInfo {
    private String u;
    private String p;
    private boolean s;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
