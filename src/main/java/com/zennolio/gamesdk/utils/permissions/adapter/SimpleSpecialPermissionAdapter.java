/*
 * Empty onGranted and onDenied for SpecialPermissionListener, letting subclasses override just the
 * outcome they handle.
 */
package com.zennolio.gamesdk.utils.permissions.adapter;

import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.callbcak.SpecialPermissionListener;

public abstract class SimpleSpecialPermissionAdapter implements SpecialPermissionListener {
    @Override
    public void onGranted(Special permission) {

    }

    @Override
    public void onDenied(Special permission) {

    }
}
