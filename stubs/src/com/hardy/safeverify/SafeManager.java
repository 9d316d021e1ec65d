/*
 * Stand-in for the device-environment check library (com.hardy.safeverify.SafeManager) that the SDK
 * looks up by name (XxClassInvokeUtils): the vendor's library is not available here.
 * Plain: the device is not rooted, and env(context, callBack) reports the environment it sees at
 * once, as one JSON text, through callBack.onComplete.
 */
package com.hardy.safeverify;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeManager {

    /** What env reports when its check is done. */
    public interface CallBack {
        void onComplete(String result);
    }

    private SafeManager() {
    }

    public static boolean isRoot() {
        return false;
    }

    public static void env(Context context, CallBack callBack) {
        JSONObject result = new JSONObject();
        try {
            result.put("root", isRoot());
            result.put("emulator", false);
            result.put("package", context.getPackageName());
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            result.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callBack.onComplete(result.toString());
    }
}
