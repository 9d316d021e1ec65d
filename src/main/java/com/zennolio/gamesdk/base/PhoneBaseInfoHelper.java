package com.zennolio.gamesdk.base;

import android.content.Context;

import com.zennolio.gamesdk.statistics.util.Util;

/**
 * The phone's id for crash file names. XxPhoneBaseInfoHelper hands on to this.
 */
public class PhoneBaseInfoHelper {

    /** The device id (Util.getDeviceParams); a null context falls back to the SDK's context. */
    public static String getPhoneId(Context context) {
        return Util.getDeviceParams(context);
    }
}
