package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface XXApplicationListener {
	void onXxProxyCreate();
	
	void onXxProxyAttachBaseContext(Context baseCotnext);

	void onXxProxyConfigurationChanged(Configuration newConfiguration);
}
