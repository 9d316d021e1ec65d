/*
 * Common base of the reply models, holding ret, msg and error per instance; only ret has a setter,
 * while msg and error are read-only.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 接口返回的公共字段: ret (1 成功, 100002 实名弹窗), msg, error (-7 登录失效).
 */
public class BaseData implements Serializable {
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
