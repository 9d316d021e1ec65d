package com.zennolio.gamesdk.utils.permissions.callback;

import java.util.List;

/**
 * No-op defaults, so a subclass overrides only the callbacks it needs.
 */
public abstract class XxPermissionCallbackAdapter implements XxPermissionCallback {

    /**
     * Every callback here is empty, so an outcome a subclass does not override is silently
     * dropped.
     */
    @Override
    public void hasPermission() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
