/*
 * Installs itself as the default handler for uncaught exceptions when it is constructed. On a
 * crash it writes a logcat dump and the stack trace to an html file under external storage, then
 * passes the crash on to the handler that was installed before it. Construction also empties the
 * log folder and leaves a new, empty timestamped log file there. getApp builds one shared instance
 * on its first call, which is when the handler is set up. isExternalStorageEnough is a separate
 * free-space check.
 */
package com.zennolio.gamesdk;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.PhoneBaseInfoHelper;
import com.zennolio.gamesdk.log.XxUploadLog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/*
 * application中添加
 */
public class MobilePlatformApplication extends Application implements
        Thread.UncaughtExceptionHandler {
    private static final boolean DEBUG = false;
    private static final String TAG = "XinXin.App";

    /**
     * Holds the handler that was the default before the constructor replaced it, so crashes can
     * still be passed on to it. It is null when no handler was set, and the crash path then
     * uploads the log file instead.
     */
    private Thread.UncaughtExceptionHandler originalHandler;

    private static MobilePlatformApplication app = null;

    public static MobilePlatformApplication getApp() {
        if (app == null)
            app = new MobilePlatformApplication();
        return app;
    }

    private MobilePlatformApplication() {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        try {
            // Deletes the files under the log folder before the new one is created. If the folder
            // cannot be made, getLogExternalRoot returns null and getPath throws. The catch below
            // logs that, and no new file is created.
            CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
            File fold = getLogExternalRoot();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
            String fileName = "xx" + sdf.format(new Date()) + ".log";
            File file = new File(fold, fileName);
            // The stream is opened and closed at once, which leaves an empty timestamped log file
            // behind, such as xx2024-01-01_12.00.00.000.log.
            FileOutputStream fos = new FileOutputStream(file);
            PrintStream ps = new PrintStream(fos);
            ps.close();
        } catch (Exception x) {
            Log.e(TAG, "Can not initialize log output", x);
        }
    }

    /**
     * Returns the app folder on external storage, creating it if needed. It returns null when
     * external storage gives no directory or when mkdirs fails.
     */
    private File getExternalRoot() {
        File retVal = Environment.getExternalStorageDirectory();
        if (retVal != null) {
            retVal = new File(retVal, "com.zennolio.mobile");
            if ((!retVal.exists()) && (!retVal.mkdirs())) {
                retVal = null;
            }
        }
        return retVal;
    }

    /**
     * Works like getExternalRoot but returns the log subfolder, creating the whole path if needed.
     */
    private File getLogExternalRoot() {
        File retVal = Environment.getExternalStorageDirectory();
        if (retVal != null) {
            retVal = new File(retVal, "com.zennolio.mobile" + File.separator +"log");
            if ((!retVal.exists()) && (!retVal.mkdirs())) {
                retVal = null;
            }
        }
        return retVal;
    }

    /**
     * 判断sdcard空间是否足够
     * @param desSize 想要存储空间大小
     * @return true足够，false不够
     */
    public boolean isExternalStorageEnough(long desSize) {
        boolean retval = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File root = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(root.getPath());
            long bSize = sf.getBlockSize();
            long bAvaliableCount = sf.getAvailableBlocks();

            // Free bytes are block size times available blocks, and the test is strict. For
            // example, 4096-byte blocks with 1000 available give 4,096,000 bytes, so a desSize of
            // exactly 4,096,000 returns false.
            retval = desSize < bAvaliableCount * bSize;
        } else {
            retval = false;
        }

        return retval;
    }


    /**
     * Copies the device log into ps line by line. The -d flag makes logcat dump its current buffer
     * and exit, so readLine reaches null and the loop ends. An IOException stops the copy
     * silently, and whatever was already written stays in ps.
     */
    private void logcat(PrintWriter ps) {
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("long");
            commandLine.add("*:V");

            Process process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String lineSeparator = System.getProperty("line.separator");
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                ps.append(line);
                ps.append(lineSeparator);
            }

            bufferedReader.close();
        } catch (IOException ignored) {
        }
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File fold = getExternalRoot();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
            // The name joins the phone id and a "yyyy-MM-dd HH.mm.ss.SSS" timestamp, giving
            // crash_<phone id>_<timestamp>.html in the folder from getExternalRoot.
            String fileName = "crash_" + PhoneBaseInfoHelper.getPhoneId(XxBaseInfo.gContext) + "_" + sdf.format(new Date()) + ".html";
            File file = new File(fold, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            PrintWriter ps = new PrintWriter(fos);

            // The logcat dump is written first and the stack trace after it. Closing the writer
            // flushes both to the file.
            logcat(ps);
            ex.printStackTrace(ps);

            ps.close();
        } catch (Exception e) {

        } finally {
            // This runs in finally, so it happens even when writing the crash file threw and that
            // exception was swallowed. The crash is always handed to the earlier handler if one
            // existed; otherwise the log file is uploaded.
            if (originalHandler != null) {
                originalHandler.uncaughtException(thread, ex);
            } else {
                XxUploadLog.uploadLogFile();
            }
        }
    }
}
