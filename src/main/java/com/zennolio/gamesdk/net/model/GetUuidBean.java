/*
 * Wraps a list of LoginInfo entries on top of BaseData's common fields.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * do=getuuid: 本设备登录过的账号.
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
