package com.zennolio.gamesdk.utils;

import android.os.Build;

/**
 * Which vendor ROM the phone runs.
 */
public class Rom {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
