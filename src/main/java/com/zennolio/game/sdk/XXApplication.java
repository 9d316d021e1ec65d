/*
 * Application subclass that passes each app lifecycle step to the XXSDK singleton, which relays it
 * to listener classes named in the metadata.
 */
package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;

public class XXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xinxin", "application onAppCreate");
        XxCrashHandler crashHandler = XxCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        XXSDK.getInstance().onAppCreate(this);
        SoulPermission.init(this);

    }

    @Override
	public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("xinxin", "application attachBaseContext");
		// Android calls attachBaseContext before onCreate, so this call loads the plugin config
		// and builds the proxy listener list that onAppCreate later notifies.
		XXSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        Log.i("xinxin", "application onConfigurationChanged");
		XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		LogUtil.i("application onTerminate");
	}

}
