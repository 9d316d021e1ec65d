package com.zennolio.reportbus.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Process;
import android.provider.Settings;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.reportbus.Inspector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the report bus: permission checks, durations, device facts, MD5 and the request
 * parameters. The device facts, the MD5 and the network check are the ones the SDK's HTTP requests
 * send (MobileInfoUtil, SystemUtil, Util, CommonFunctionUtils, MD5), so both channels report the
 * same values.
 */
public final class MilitaryBox {

    /**
     * Permissions the bus needs to upload.
     */
    public static final String[] INTERNET = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Permissions a database on external storage needs.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Permissions the common fields need besides the network: the phone state for the device id.
     */
    private static final String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };

    private MilitaryBox() {
    }

    /**
     * The duration in milliseconds. A negative duration is logged and counts as 0.
     */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            Logger.e(name + " < 0: " + duration);
            return 0L;
        }
        if (unit == null) {
            Logger.e(name + ": unit == null");
            return 0L;
        }
        // TimeUnit.toMillis caps at Long.MAX_VALUE instead of overflowing; 5 SECONDS gives 5000.
        return unit.toMillis(duration);
    }

    /**
     * Whether the manifest asks for every permission of the group, and the dangerous ones of them
     * are granted.
     */
    public static boolean isPermissionGroupRequested(Context context, String[] group) {
        // A null context or group means not requested, not an exception.
        if (context == null || group == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest asks for nothing; then only an empty
            // group passes.
            if (info.requestedPermissions == null) {
                return group.length == 0;
            }
            for (String permission : group) {
                // A permission missing from the manifest fails the group even when it needs no
                // runtime grant.
                if (!Arrays.asList(info.requestedPermissions).contains(permission)) {
                    return false;
                }
                // Normal permissions are granted at install once declared, so only dangerous ones
                // are checked against the grant; checkPermission with this pid and uid works below
                // API 23 too.
                if (isDangerous(pm, permission)
                        && context.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e("permission check failed", e);
            return false;
        }
    }

    /**
     * Whether the permissions the common report fields need (network and phone state) are there.
     */
    public static boolean isPermissionGroupRequested(Context context) {
        // READ_PHONE_STATE is dangerous, so from Android 6.0 this is false until the user grants
        // it.
        return isPermissionGroupRequested(context, INTERNET)
                && isPermissionGroupRequested(context, PHONE);
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
            // The mask drops flag bits, so a dangerous permission with extra flags still matches.
            return (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission this device does not know counts as not dangerous; only the manifest
            // check applies to it.
            return false;
        }
    }

    public static String getDeviceId(Application application) {
        return Util.getDeviceId(application);
    }

    /**
     * Settings.Secure.ANDROID_ID, or an empty string when there is none.
     */
    public static String getAndroid(Application application) {
        String androidId = Settings.Secure.getString(application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Empty rather than null, so getParams still sends the field.
        return androidId == null ? "" : androidId;
    }

    public static String getNetWordType(Application application) {
        return "" + SystemUtil.getNetwordType(application);
    }

    public static String getAppVersionName(Application application) {
        return CommonFunctionUtils.getVersion(application);
    }

    public static String getAppVersionCode(Application application) {
        return "" + CommonFunctionUtils.getVersionCode(application);
    }

    public static String getRamTotalMemory() {
        // Unlike its neighbours, this reads the application from Inspector, which must hold one
        // before this is called.
        return MobileInfoUtil.getRamTotalMemory(Inspector.getInspector().getApplication());
    }

    public static String getRamAvailableMemory(Application application) {
        return MobileInfoUtil.getRamAvailableMemory(application);
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCores() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrep() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getRomTotalMemory() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRomAvailableMemory() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getScreenResolution(Application application) {
        return MobileInfoUtil.getScreenResolution(application);
    }

    public static String getMD5String(String text) {
        return MD5.getMD5String(text);
    }

    public static boolean isNetWorkAvailable(Context context) {
        return CommonFunctionUtils.isNetWorkAvailable(context);
    }

    /**
     * The request form of a report: every field that has a value (fields without one, e.g. the
     * user after logout, are left out).
     */
    public static Map<String, String> getParams(HashMap<String, String> content) {
        // A new map each call, so the live game map is not changed here; null content gives an
        // empty map.
        Map<String, String> params = new HashMap<String, String>();
        if (content != null) {
            for (Map.Entry<String, String> entry : content.entrySet()) {
                // Entries with a null key or value are skipped: {uid=null, ver=1} gives {ver=1}.
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }
}
