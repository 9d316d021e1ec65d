package com.zennolio.game.sdk.imp;

import com.zennolio.game.sdk.XXUser;
import com.zennolio.game.sdk.XXUserExtraData;

/**
 * Fallback user plugin, used when the build configures none: every method does nothing, and it
 * supports no method, so nothing is routed to it on purpose.
 */
public class SimpleDefaultUser implements XXUser {

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void login() {
	}

	@Override
	public void loginCustom(String customData) {
	}

	@Override
	public void switchLogin() {
	}

	@Override
	public void showAccountCenter() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void submitExtraData(XXUserExtraData extraData) {
	}

	@Override
	public void exit() {
	}

	@Override
	public void postGiftCode(String code) {
	}

	@Override
	public void forceVerify() {
	}

	@Override
	public void bindPhone() {
	}
}
