package com.zennolio.gamesdk.utils.permissions.bean;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * One runtime permission with the result of its check or request: whether it is granted, and
 * whether the system would show a rationale for it (the user refused it before without choosing
 * "don't ask again").
 */
public class Permission {
    private final String permissionName;
    private final int grantResult;
    private final boolean shouldRationale;

    /**
     * grantResult is a PackageManager result code; shouldRationale is kept as given, even for a
     * granted permission.
     */
    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGranted() {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Read together with isGranted: a granted permission built by PermissionFragment always has
     * this false.
     */
    public boolean shouldRationale() {
        return shouldRationale;
    }

    /**
     * A short Chinese label for the permission. Permissions of one group (for example reading and
     * writing storage) share one label.
     */
    public String getPermissionNameDesc() {
        // A switch on a String throws NullPointerException when permissionName is null.
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历权限";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                return "短信权限";
            case Manifest.permission.BODY_SENSORS:
                return "传感器权限";
            default:
                // Unlisted permissions show their full manifest name, so a new group needs its own
                // case here.
                return permissionName;
        }
    }
}
