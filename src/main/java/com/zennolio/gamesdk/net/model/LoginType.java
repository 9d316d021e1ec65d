/*
 * Adds the platform string to BaseData; the nested ListsBean is a separate Serializable row of
 * permission, title and description strings, and no field of LoginType holds one.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * lyZt.php do=login / do=pay: platform 为登录或支付方式 ("1", "4" 为平台自己的).
 */
public class LoginType extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }

    /**
     * 权限说明的一行 (权限名, 标题, 说明).
     */
    public static class ListsBean implements Serializable {
        private String permission;
        private String title;
        private String dec;

        public String getPermission() {
            return permission;
        }

        public String getTitle() {
            return title;
        }

        public String getDec() {
            return dec;
        }
    }
}
