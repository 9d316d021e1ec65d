package com.zennolio.gamesdk.statistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.SPUtils;

import java.util.UUID;

/**
 * Device ids, the double-click guard and the network state for the SDK.
 */
public class Util {

    /** Preferences key of the id made up for a phone without ANDROID_ID. */
    private static final String KEY_UUID = "xinxin_uuid";

    /** A broken ANDROID_ID that many old phones share. */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * The device's unique id (sent as uuid / imei / device_id): ANDROID_ID, or, where the phone
     * has none, a random id made once and kept. A null context falls back to the SDK's context,
     * then to the application.
     */
    public static synchronized String getDeviceParams(Context context) {
        // Given context, else gContext, else the application; may still be null, which yields "".
        Context ctx = resolve(context);
        if (ctx == null) {
            return "";
        }
        String androidId = getAndroidId(ctx);
        // A usable ANDROID_ID always wins, so the stored id is read only on phones without one.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Kept in preferences so the id stays the same across launches; the method is synchronized
        // so two threads can't each make and save a different id.
        String uuid = (String) SPUtils.get(ctx, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            // 32 hex characters: a random UUID without its four dashes.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(ctx, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The phone's IMEI/MEID where the system gives it (READ_PHONE_STATE, Android 9 and earlier);
     * otherwise the id of getDeviceParams.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        Context ctx = resolve(context);
        if (ctx == null) {
            return "";
        }
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getImei from Android 8 (O) on, getDeviceId before it.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            }
        } catch (Exception e) {
            // no permission, or not given to apps any more (Android 10+)
            imei = null;
        }
        // An empty or refused IMEI falls back to the getDeviceParams id, so the result is never
        // null.
        return TextUtils.isEmpty(imei) ? getDeviceParams(ctx) : imei;
    }

    /** True when the last accepted click was less than ms ago. */
    public static boolean isFastDoubleClick(long ms) {
        // Shares one timestamp with every other isFastDoubleClick caller.
        return IsFastClickUtils.isFastDoubleClick(ms);
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context ctx) {
        try {
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The shared broken id counts as none, so such phones get the stored random id
            // instead.
            if (TextUtils.isEmpty(id) || BAD_ANDROID_ID.equals(id)) {
                return "";
            }
            return id;
        } catch (Exception e) {
            // Any failure reading it also counts as no id.
            return "";
        }
    }

    private static Context resolve(Context context) {
        if (context != null) {
            return context;
        }
        return XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication();
    }
}
