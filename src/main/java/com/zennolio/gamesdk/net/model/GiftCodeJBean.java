/*
 * Adds one string, the gift code, to BaseData's common fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=get_gamecode: 领到的礼包码.
 */
public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
