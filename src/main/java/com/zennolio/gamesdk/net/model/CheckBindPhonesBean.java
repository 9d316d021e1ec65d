/*
 * Adds a single int code to BaseData's common reply fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=checkBindPhones: code 1 可升级账号, -16 需先升级.
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
