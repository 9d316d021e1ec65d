/*
 * Forwards DebuggerAble info and debug messages unchanged to Android's Logcat at the INFO and
 * DEBUG levels.
 */
package com.zennolio.gamesdk.utils;

import android.util.Log;

import com.zennolio.gamesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble {

	@Override
	public void writeInfoMsg(String sTAG, String sInfoMsg) {
		Log.i(sTAG, sInfoMsg);
	}

	@Override
	public void writeDebugMsg(String sTAG, String sDebugMsg) {
		Log.d(sTAG, sDebugMsg);
	}
}
