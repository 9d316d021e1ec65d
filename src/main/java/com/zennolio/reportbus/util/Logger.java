/*
 * Static wrapper over android.util.Log that writes under a single tag. Debug output and
 * single-argument error output appear only while DEBUG is true, while the other calls always log.
 */
package com.zennolio.reportbus.util;

import android.util.Log;

/**
 * 日志打印输出
 */
public final class Logger {

    private static String TAG = "XxReport";

    //上线版本，生成环境记得设置为 false
    public static boolean DEBUG = false;

    public static void i(String msg) {
        // Prepending "" turns a null msg into the text "null" instead of passing null to Log.
        Log.i(TAG, "" + msg);
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, "" + msg);
        }
    }

    public static void w(String msg, Throwable e) {
        Log.w(TAG, "" + msg, e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, "" + msg, e);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "Something Wrong!", e);

    }
}
