/*
 * Reads values from the app's manifest meta-data through PackageManager, with one helper per value
 * type, and also reads the app's display label. Each call looks up ApplicationInfo afresh. Lookup
 * exceptions are caught and turned into fixed fallback values instead of reaching the caller.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XXHttpUtils {
    public static int getIntFromMateData(Context ctx, String key) {
        // Three outcomes can be told apart: -1 when the app has no meta-data bundle, 0 when the
        // bundle lacks the key, and 1000 when the lookup throws.
        int result = -1;
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null)
                result = bundle.getInt(key, 0);
        } catch (Exception e) {
            result = 1000;
        }
        return result;
    }

    public static String getStringFromMateData(Context ctx, String key) {
        String value = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null)
                value += bundle.getString(key);
        } catch (Exception e) {
            value = "1000";
        }
        return value;
    }
    public static boolean getBooleanFromMateData(Context ctx, String key) {
        boolean value = false;
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null)
                value = bundle.getBoolean(key,false);
        } catch (Exception e) {

        }
        return value;
    }


    public static Object getObjectFromMateData(Context ctx, String key){
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null){
                // Returns the stored object as is, so its type depends on how the manifest
                // declared the value. Null covers both a missing key and any failure.
                return bundle.get(key);
            }
        } catch (Exception e) {

        }
        return null;
    }
    public synchronized static String getAppName(Context context)
    {
        String appName = null;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            // labelRes is the resource id of the manifest label. If the label is literal text
            // rather than a resource, the id is 0, getString throws, and appName stays null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName =context.getResources().getString(labelRes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return appName;
    }
}
