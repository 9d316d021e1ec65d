/*
 * Stand-in for Tencent's YSDK sign-in service (com.tencent.ysdk.api.YSDKApi), not available here.
 * Plain: it only records the calls the app makes, for a test to read.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class YSDKApi {

    private static final List<Activity> createdWith = new ArrayList<Activity>();
    private static final List<Intent> handledIntents = new ArrayList<Intent>();

    public static synchronized void onCreate(Activity activity) {
        createdWith.add(activity);
    }

    public static synchronized void handleIntent(Intent intent) {
        handledIntents.add(intent);
    }

    public static synchronized List<Activity> getCreateCalls() {
        return new ArrayList<Activity>(createdWith);
    }

    public static synchronized List<Intent> getHandledIntents() {
        return new ArrayList<Intent>(handledIntents);
    }

    public static synchronized void reset() {
        createdWith.clear();
        handledIntents.clear();
    }
}
