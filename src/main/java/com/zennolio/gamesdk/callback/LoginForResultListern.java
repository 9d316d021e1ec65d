/*
 * Callback for a login result, or an error code with a message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.ExtLoginResult;

public interface LoginForResultListern {
	void onSucceed(ExtLoginResult mResult);
	void onError(int stateCode ,String msg);
}
