/*
 * Single-method callback interface that receives the Intent data delivered on returning from the
 * app detail screen.
 */
package com.zennolio.gamesdk.utils.permissions.callbcak;

import android.content.Intent;

public interface GoAppDetailCallBack {
    void onBackFromAppDetail(Intent data);
}
