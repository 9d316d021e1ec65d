/*
 * Describes one gift package as a Serializable value with getters only; it does not extend
 * BaseData, so it carries no ret, msg or error of its own.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 一个礼包: hd 礼包id, num 剩余量, had 1 为已领取, code 已领的礼包码.
 */
public class GiftDatas implements Serializable {
    private String name;
    private String content;
    /**
     * The remaining amount is held as a String, so any numeric comparison needs parsing first.
     */
    private String num;
    private String e_date;
    private String img;
    private String usage;
    private String code;
    private String hd;
    private int had;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }

    public String getHd() {
        return hd;
    }

    public int getHad() {
        return had;
    }
}
