/*
 * Single-method callback interface that receives the results of a permission request as a
 * Permission array.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

public interface RequestPermissionListener {
    void onPermissionResult(Permission[] permission);
}
