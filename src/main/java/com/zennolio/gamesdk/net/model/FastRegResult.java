/*
 * Adds the assigned user name and password, as strings, to BaseData's common fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=get_reg_user: 一键注册分配的账号和密码.
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
