/*
 * Listener interface declaring two callbacks, each handed an array of Permission objects, for the
 * all-ok and denied outcomes.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] permissions);

    void onPermissionDenied(Permission[] permissions);
}
