package com.zennolio.gamesdk.log;

import com.zennolio.gamesdk.utils.LogUtil;

/**
 * The SDK views' log: android.util.Log, on only when the SDK's debug log is on (LogUtil.ISDEBUG,
 * set by the asset xxConfig.ini).
 */
public class Log {

    public static void i(String tag, String msg) {
        if (LogUtil.ISDEBUG) {
            android.util.Log.i(tag, msg);
        }
    }
}
