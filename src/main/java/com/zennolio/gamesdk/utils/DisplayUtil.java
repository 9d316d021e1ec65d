package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * dp to px. XxUtils.dip2px hands on to this.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
