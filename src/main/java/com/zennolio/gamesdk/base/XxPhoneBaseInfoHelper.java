package com.zennolio.gamesdk.base;

import android.content.Context;

/**
 * The same as PhoneBaseInfoHelper, under the name XxMobilePlatformApplication uses.
 */
public class XxPhoneBaseInfoHelper {

    public static String getPhoneId(Context context) {
        return PhoneBaseInfoHelper.getPhoneId(context);
    }
}
