package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app facts the SDK sends and checks: site (channel) and agent id, version, app name,
 * network state, installed apps, config files.
 */
public class CommonFunctionUtils {

    /**
     * The site id (渠道号, sent as placeid): the application meta-data "s_id" (Constants.S_ID);
     * "" when the build carries none.
     */
    public static String getSiteId(Context context) {
        return getMetaText(context, Constants.S_ID);
    }

    /**
     * The agent id (推广号, sent as agent_id): the application meta-data "u_id" (Constants.U_ID);
     * "" when the build carries none.
     */
    public static String getAgentId(Context context) {
        return getMetaText(context, Constants.U_ID);
    }

    /** The app's versionName, "" if unknown. */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's versionCode, 0 if unknown. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The app's package name (the FileProvider authority is it + ".xinxin.fileProvider"). */
    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        return XXHttpUtils.getAppName(context);
    }

    /**
     * The text of the asset fileName (e.g. xxConfig.ini); "" when there is no such asset or the
     * context is null.
     */
    public static String getString(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return read(in);
        } catch (IOException e) {
            return "";
        } finally {
            close(in);
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a network connection is up. A null context falls back to the SDK's context. */
    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context) {
        Context ctx = context != null ? context
                : (XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication());
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Deletes everything inside the folder dirPath (files and sub-folders); the folder stays. */
    public static void deleteSubFile(String dirPath) {
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteAll(child);
        }
    }

    private static void deleteAll(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
        }
        if (!file.delete()) {
            LogUtil.e("can not delete " + file);
        }
    }

    private static String getMetaText(Context context, String key) {
        if (context == null) {
            return "";
        }
        Object value = XXHttpUtils.getObjectFromMateData(context, key);
        return value == null ? "" : value.toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
    }
}
