/*
 * Reads and deletes a crash_log.ini file kept in a folder named after the app's package on
 * external storage. Both methods act only when external storage is mounted.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class XxCrashHandlerInfoUtils {
    /**
     * The leading slash is needed because the name is appended straight to the folder path.
     */
    public static final String XxCrashHandlerInfoName = "/crash_log.ini";

    // 从sd卡中获取崩溃日志信息
    public static String getCrashHandlerInfo(Context context) {
        // Returns null when storage isn't mounted, when the folder or file is missing, or when
        // reading fails; otherwise it returns the file's text with line breaks dropped. A missing
        // folder is created, but the call still returns null. For package com.example.game, the
        // file is <external root>/com.example.game/crash_log.ini.
        String strFormFile = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + context.getPackageName();

            File dir = new File(path);

            File outFile = new File(path + XxCrashHandlerInfoName);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (outFile.exists()) {
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(
                                outFile));
                        StringBuffer sb = new StringBuffer();
                        String readline = "";
                        while ((readline = br.readLine()) != null) {
                            sb.append(readline);
                        }
                        strFormFile = sb.toString();
                        br.close();
                    } catch (Exception e) {
                        LogUtil.e("crash_log.ini is exception:"
                                + e.getMessage());
                    }
                }
            }
        }

        return strFormFile;
    }

    /**
     * Deletes the file only when both the folder and the file exist. delete()'s boolean result is
     * not used.
     */
    public static void delCrashHandlerInfo(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + context.getPackageName();
            File dir = new File(path);
            File outFile = new File(path + XxCrashHandlerInfoName);
            if (dir.exists()) {
                if (outFile.exists()) {
                    outFile.delete();
                }
            }
        }
    }
}
