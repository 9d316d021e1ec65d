package com.zennolio.gamesdk.log;

import android.os.Environment;

import java.io.File;

public class XxUploadLog {

    private static final String TAG = "XxUploadLog";

    /** 文件服务器地址*/
    private static final String SERVER_URL = "203.0.113.10";
    private static final String DEFAULT_PORT = "21";
    /** 登陆连接PC服务器的用户名*/
    private static final String LOGIN_NAME = "YOUR_FTP_USER";
    /** 登陆连接PC服务器的密码*/
    private static final String LOGIN_PASSWORD = "YOUR_FTP_PASSWORD";
    /** 待上传的文件远程路径*/
    private static final String PATH = "/var/www/html/falut/html/faultlog";
    private static Object obj = new Object();

    public static void uploadLogFile() {
    }

    /**
     * 根据获取SD卡的路径
     *
     * @return 本地SD路径
     */
    private static File getExternalRoot() {
        // Returns null if external storage is unavailable or the "com.zennolio.mobile" folder does
        // not exist; this method never creates the folder.
        File retVal = Environment.getExternalStorageDirectory();
        if (retVal != null) {
            retVal = new File(retVal, "com.zennolio.mobile");
            if (!retVal.exists()) {
                retVal = null;
            }
        }
        return retVal;
    }
}
