/*
 * On API 29 and above, calls JLibrary.InitEntry with the application, logging and swallowing any
 * Exception it throws; on older releases it does nothing.
 */
package com.zennolio.reportbus.util;

import android.app.Application;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 描述: Mdid InitEntry 初始化
 */
public class MdidInit {

    /**
     * Android 10 及以上主动调用 JLibrary.InitEntry
     */
    public static void InitEntry(Application context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(context);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
}
