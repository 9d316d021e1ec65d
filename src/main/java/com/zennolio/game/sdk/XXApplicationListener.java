/*
 * Lifecycle hooks that XXSDK calls on application classes it creates by reflection from metadata
 * names.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface XXApplicationListener {
	void onXxProxyCreate();
	
	void onXxProxyAttachBaseContext(Context baseContext);

	void onXxProxyConfigurationChanged(Configuration newConfiguration);
}
