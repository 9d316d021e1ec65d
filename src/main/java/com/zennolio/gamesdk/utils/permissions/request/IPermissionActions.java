/*
 * Contract for three permission actions: a runtime request for several permissions with results
 * delivered through RequestPermissionListener, a request for one Special permission reported
 * through SpecialPermissionListener, and opening the app detail screen with an optional callback
 * for the return.
 */
package com.zennolio.gamesdk.utils.permissions.request;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;

import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.callbcak.GoAppDetailCallBack;
import com.zennolio.gamesdk.utils.permissions.callbcak.RequestPermissionListener;
import com.zennolio.gamesdk.utils.permissions.callbcak.SpecialPermissionListener;

public interface IPermissionActions {

    /**
     * Marked for API level 23, the Android level that introduced runtime permission requests.
     */
    @TargetApi(23)
    void requestPermissions(String[] permission, RequestPermissionListener listener);

    void requestSpecialPermission(Special specialType, SpecialPermissionListener listener);

    /**
     * 前往应用详情界面
     *
     * @param callBack 返回页面回调
     */
    void goAppDetail(@Nullable GoAppDetailCallBack callBack);

}
