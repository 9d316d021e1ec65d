/*
 * Listener interface declaring three callbacks: one with no arguments and two that receive a
 * request code and a list of permission strings.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

import java.util.List;

public interface XxPermissionCallback {
    void hasPermission();

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
