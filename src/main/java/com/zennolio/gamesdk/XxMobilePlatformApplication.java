/*
 * Installs itself as the process-wide default uncaught exception handler when constructed. It also
 * prepares a log folder on external storage: the folder path is passed to
 * CommonFunctionUtils.deleteSubFile, then an empty timestamped log file is created there. On a
 * crash it writes a file in the external root holding a logcat dump followed by the stack trace.
 * It then hands the crash to the handler that was installed before it, or calls
 * XxUploadLog.uploadLogFile when there was none. It also offers a free-space check for external
 * storage.
 */
package com.zennolio.gamesdk;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxPhoneBaseInfoHelper;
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

public class XxMobilePlatformApplication extends Application
		implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "XinXin.App";

	private static final boolean DEBUG = false;

	/**
	 * getApp creates this on its first call and returns the same instance afterwards.
	 */
	private static XxMobilePlatformApplication app = null;

	/**
	 * Handler that was the default before this object replaced it; uncaughtException forwards
	 * crashes to it so the earlier crash handling still runs.
	 */
	private Thread.UncaughtExceptionHandler originalHandler;

	public static XxMobilePlatformApplication getApp() {
		if (app == null) {
			app = new XxMobilePlatformApplication();
		}
		return app;
	}

	/**
	 * The previous default must be read before this object is installed, otherwise originalHandler
	 * would be this object and every crash would be forwarded back to itself.
	 */
	private XxMobilePlatformApplication() {
		this.originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		try {
			// getLogExternalRoot returns null when storage has no directory or the folder cannot
			// be made; getPath then throws, the catch logs it, and no log file is created.
			CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
			File fold = getLogExternalRoot();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
			// Millisecond precision in the name keeps files from separate starts apart; the stream
			// is closed at once, leaving the file empty.
			String fileName = "xx" + sdf.format(new Date()) + ".log";
			File file = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintStream ps = new PrintStream(fos);
			ps.close();
		} catch (Exception ex) {
			Log.e(TAG, "Can not initialize log output", ex);
		}
	}

	/**
	 * Returns the app folder under external storage, creating it when absent, or null when storage
	 * has no directory or mkdirs fails.
	 */
	private File getExternalRoot() {
		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			retVal = new File(retVal, "com.zennolio.mobile");
			if (!retVal.exists() && !retVal.mkdirs()) {
				retVal = null;
			}
		}
		return retVal;
	}

	/**
	 * Works like getExternalRoot for the log subfolder; mkdirs also creates the app folder above
	 * it when needed.
	 */
	private File getLogExternalRoot() {
		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			retVal = new File(retVal, "com.zennolio.mobile" + File.separator
					+ "log");
			if (!retVal.exists() && !retVal.mkdirs()) {
				retVal = null;
			}
		}
		return retVal;
	}

	@SuppressWarnings("deprecation")
	public boolean isExternalStorageEnough(long desSize) {
		boolean retval = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			long bSize = sf.getBlockSize();
			long bAvaliableCount = sf.getAvailableBlocks();
			if (desSize < bAvaliableCount * bSize) {
				retval = true;
			} else {
				retval = false;
			}
		}
		return retval;
	}

	/**
	 * Runs logcat in dump mode, which prints the current buffer and exits, in long format with all
	 * tags at verbose level. Each line is copied to the writer followed by the platform line
	 * separator. An IOException ends the copy silently, keeping whatever was already written.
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

			String line;
			String lineSeparator = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				ps.append(line);
				ps.append(lineSeparator);
			}
			bufferedReader.close();

			return;
		} catch (IOException e) {
			return;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File fold = getExternalRoot();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
			// The name combines the phone id from XxPhoneBaseInfoHelper with a timestamp; any
			// failure while building or writing the file lands in the catch below.
			String fileName = "crash_"
					+ XxPhoneBaseInfoHelper.getPhoneId(XxBaseInfo.gContext)
					+ "_" + sdf.format(new Date()) + ".html";
			File file = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter ps = new PrintWriter(fos);

			// The logcat dump is written first and the trace after it, so the trace ends the file;
			// closing the writer flushes both.
			logcat(ps);
			ex.printStackTrace(ps);

			ps.close();
		} catch (Exception e) {
			// Crash file could not be written; the handler below still runs
			return;
		} finally {
			// Runs whether or not the file was written; when no earlier handler existed,
			// XxUploadLog.uploadLogFile is the only call made here.
			if (originalHandler != null) {
				originalHandler.uncaughtException(thread, ex);
			} else {
				XxUploadLog.uploadLogFile();
			}
		}

	}

}
