/*
 * Holds public static configuration values; none are final, so any code may reassign them at
 * runtime.
 */
package com.zalvaro.xiaoyou;

public class Constant {
    public static String GAME_ZIP_VERSION = "game_code_1.7.5.18111.zip";//游戏资源包版本
    public static String PLATE_CODE = "xinxin";
    public static int UPDATE_FLAG = 1;
    public static Boolean debugMode = false;
}
