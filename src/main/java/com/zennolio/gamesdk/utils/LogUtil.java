/*
 * Writes tagged lines to Logcat only when ISDEBUG is set, which init does when the SDK
 * application's xxConfig.ini content is non-empty. Each level method prefixes the caller's class
 * and method through buildHeader. output then splits long text into 2000-character chunks, and
 * LogWithPriority sends each chunk to the matching Log level.
 */
package com.zennolio.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.Locale;

/**
 * 日志工具类，存在xxConfig.ini配置时才输出日志
 */

public class LogUtil {

	public static final String TAG = "xinxin";
	public static boolean ISDEBUG = false;

	public static final String MATCH = "%s->%s";
	public static final String CONNECTOR = ":<--->:";

	private static int LOG_MAXLENGTH = 2000;

	/**
	 * Until init runs, ISDEBUG keeps its false default and every level method logs nothing.
	 */
	public static void init() {
		String content = CommonFunctionUtils.getString(XXSDK.getInstance().getApplication(), "xxConfig.ini");
		ISDEBUG = !TextUtils.isEmpty(content);
	}

	public static String buildHeader() {
		// Index 4 counts a fixed number of frames above the caller, so buildHeader names the right
		// frame only when a level method such as d calls it directly.
		StackTraceElement invoker = Thread.currentThread().getStackTrace()[4];
		String header = String.format(Locale.getDefault(), MATCH, invoker.getClassName(), invoker.getMethodName());
		return header + CONNECTOR;
	}

	public static void v(String msg) {
		if (ISDEBUG) {
			output(buildHeader() + msg, Log.VERBOSE);
		}
	}

	public static void d(String msg) {
		if (ISDEBUG) {
			output(buildHeader() + msg, Log.DEBUG);
		}
	}

	public static void i(String msg) {
		if (ISDEBUG) {
			output(buildHeader() + msg, Log.INFO);
		}
	}
	
	/**
	 * Same as i but without the caller header.
	 */
	public static void ir(String msg) {
		if (ISDEBUG) {
			output(msg, Log.INFO);
		}
	}

	public static void w(String msg) {
		if (ISDEBUG) {
			output(buildHeader() + msg, Log.WARN);
		}
	}

	public static void e(String msg) {
		if (ISDEBUG) {
			output(buildHeader() + msg, Log.ERROR);
		}
	}

	private static void output(String msg, int priority) {
		try {

			int msgLength = msg.length();// 原字符串的长度
			int start = 0;// 开始的长度
			int end = LOG_MAXLENGTH;// 结束长度
			// Chunks before the last get tag TAG plus index; e.g. 4500 chars logs 0–2000 as
			// "xinxin0", 2000–4000 as "xinxin1", then 4000–4500 as "xinxin"; text past 100 chunks
			// is not logged.
			for (int i = 0; i < 100; i++) {
				if (msgLength <= end) {
					LogWithPriority(TAG, msg.substring(start, msgLength), priority);
					return;
				}
				LogWithPriority(TAG + i, msg.substring(start, end), priority);
				start = end;
				end = end + LOG_MAXLENGTH;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void LogWithPriority(String tag, String msg, int priority) {
		// Priorities other than these five are dropped without output.
		switch (priority) {
			case android.util.Log.VERBOSE:
				android.util.Log.v(tag, msg);
				break;
			case android.util.Log.DEBUG:
				android.util.Log.d(tag, msg);
				break;
			case android.util.Log.INFO:
				android.util.Log.i(tag, msg);
				break;
			case android.util.Log.WARN:
				android.util.Log.w(tag, msg);
				break;
			case android.util.Log.ERROR:
				android.util.Log.e(tag, msg);
				break;
		}
	}
}
