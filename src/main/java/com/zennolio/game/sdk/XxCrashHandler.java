package com.zennolio.game.sdk;

import android.content.Context;
import android.os.Environment;

import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler of the app. A crash is written to the crash log that
 * XxCrashHandlerInfoUtils reads (&lt;external storage&gt;/&lt;package&gt;/crash_log.ini) and its time to
 * the preference ERRORLOGTIME; LogReportUtils uploads both at the next start. The crash is then
 * handed on to the handler that was installed before.
 */
public class XxCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String ERROR_LOG_TIME = "ERRORLOGTIME";

    private static XxCrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private XxCrashHandler() {
    }

    public static synchronized XxCrashHandler getInstance() {
        if (instance == null) {
            instance = new XxCrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler as the default one, keeping the previous handler to hand crashes on.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                ex.printStackTrace();
            }
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        if (mContext == null) {
            return;
        }
        long now = System.currentTimeMillis();
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        printer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now))
                + " thread " + thread.getName());
        ex.printStackTrace(printer);
        printer.close();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + mContext.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir.getAbsolutePath() + XxCrashHandlerInfoUtils.XxCrashHandlerInfoName);
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                out.write(writer.toString().getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }
        }
        SPUtils.put(mContext, ERROR_LOG_TIME, String.valueOf(now / 1000));
    }
}
