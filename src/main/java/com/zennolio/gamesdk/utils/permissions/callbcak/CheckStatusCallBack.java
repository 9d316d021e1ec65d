/*
 * Single-method callback interface that is handed an Activity once a status check passes.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import android.app.Activity;

public interface CheckStatusCallBack {
    void onStatusOk(Activity activity);
}
