/*
 * Callback for returned user info, or an error code with a message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

public interface VerifiedInfoCallback {
	void onSuccess(UserInfo mInfo);
	void onFailure(int stateCode , String error);
}
