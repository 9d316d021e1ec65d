/*
 * Static wrappers around Android Log that drop every message while isDebug is false. One-argument
 * overloads log under a shared fixed tag, and two-argument ones log under the caller's tag.
 */
package com.zalvaro.utils;

import android.util.Log;

public class L {
    /**
     * Public and mutable, so any code can silence or re-enable logging for all methods at runtime.
     */
    public static boolean isDebug = true;
    private static final String TAG = "kdyglm";

    private L() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

}
