/*
 * Holds process-wide SDK settings and session data in static fields that other classes read and
 * assign directly; SystemService, for instance, reads gContext, gAppId and gChannelId for each log
 * upload.
 */
package com.zennolio.gamesdk.net.status;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginReturn;

public class XxBaseInfo {
    /**
     * 版本
     */
    public final static String gVersion = "3.2.4";
    /**
     * 屏幕方向
     */
    public static int screenOrientation = 1;

    public static String gAppId = "";
    public static String gAppKey = "";
    // 微信和QQ的AppId
    public static String gWXAppId = "";
    public static String gQQAppId = "";
    /**
     * 程序Context
     */
    public static Context gContext = null;
    /**
     * 平台ID
     */
    public static String gChannelId = null;
    /**
     * SIM卡ID
     */
    public static String gIMSI = null;

    /**
     * 手机串码
     */
    public static String[] gImeis = null;

    /**
     * 是否应用宝登录
     */
    public static boolean isYsdk = false;
    public static int isHaveAccountUpgrade = 0;

    /**
     * Volatile, so a session object assigned on one thread is visible to reads on other threads.
     */
    public static volatile LoginReturn gSessionObj = null;

    public static String gXinxinLogo = "";
    public static int gFloatViewPosition = 0;

    // OAID 字段
    public static String gOAId = "";
    // 描述字段 -- description 字段
    public static String gDes = "";
}
