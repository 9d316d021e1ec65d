/*
 * Fallback pay plugin that reports every method as supported and does nothing when asked to pay.
 */
package com.zennolio.game.sdk.imp;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;

public class SimpleDefaultPay implements XXPay{

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(XXPayParams data) {
	}
}
