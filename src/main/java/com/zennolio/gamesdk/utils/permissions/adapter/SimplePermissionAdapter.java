/*
 * No-op versions of both CheckRequestPermissionListener callbacks, so a subclass overrides only
 * the ones it needs.
 */
package com.zennolio.gamesdk.utils.permissions.adapter;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionListener;

public abstract class SimplePermissionAdapter implements CheckRequestPermissionListener {

	@Override
	public void onPermissionOk(Permission permission) {
	}

	@Override
	public void onPermissionDenied(Permission permission) {
	}

}
