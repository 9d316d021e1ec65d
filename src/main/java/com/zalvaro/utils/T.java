package com.zalvaro.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the game app.
 */
public class T {

    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
