package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * Short toasts from anywhere: from any thread (shown on the main thread) and with a context that
 * may be gone (a dialog's getActivity() after it closed): then the SDK's context or the
 * application shows it.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread calls.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastShow(Context context, final String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Fallback order: the given context, then the SDK's gContext, then the application.
        Context ctx = context != null ? context
                : (XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication());
        if (ctx == null) {
            return;
        }
        // The application context lets the toast outlive an activity that has finished.
        final Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A toast must be made on a looper thread; off the main thread it is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
