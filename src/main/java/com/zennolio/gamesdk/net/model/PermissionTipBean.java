/*
 * Holds three strings for one permission tip, permissionEn, permissionCn and permissionDesc. It
 * does not extend BaseData and adds no logic beyond getters and setters.
 */
package com.zennolio.gamesdk.net.model;

public class PermissionTipBean {

    /**
     * All three fields stay null until their setters are called.
     */
    private String permissionEn;
    private String permissionCn;
    private String permissionDesc;

    public String getPermissionEn() {
        return permissionEn;
    }

    public void setPermissionEn(String permissionEn) {
        this.permissionEn = permissionEn;
    }

    public String getPermissionCn() {
        return permissionCn;
    }

    public void setPermissionCn(String permissionCn) {
        this.permissionCn = permissionCn;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }
}
