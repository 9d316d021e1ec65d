package com.zennolio.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.utils.LogUtil;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Small helpers of the SDK core.
 */
public class XXSDKTools {

    /**
     * The logic channel a channel build stamps into its APK as an empty entry
     * META-INF/&lt;prefix&gt;&lt;number&gt; (e.g. META-INF/xxchannel_5014). Returns the number, or an empty
     * string when the APK carries no such entry or it is not a number.
     */
    public static String getLogicChannel(Context context, String prefix) {
        if (context == null || TextUtils.isEmpty(prefix)) {
            return "";
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.sourceDir)) {
            return "";
        }
        String start = "META-INF/" + prefix;
        ZipFile zip = null;
        try {
            zip = new ZipFile(appInfo.sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    String channel = name.substring(start.length());
                    return TextUtils.isDigitsOnly(channel) ? channel : "";
                }
            }
        } catch (Exception e) {
            LogUtil.e("logic channel can not be read: " + e.getMessage());
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignore) {
                }
            }
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Whether a network connection is up; the same check as CommonFunctionUtils.isNetWorkAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }
}
