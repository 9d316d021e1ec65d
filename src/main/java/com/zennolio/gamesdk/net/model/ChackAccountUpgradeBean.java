/*
 * Adds a single int state to BaseData's common reply fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=accountUp (type 1): 账号是否可升级.
 */
public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
