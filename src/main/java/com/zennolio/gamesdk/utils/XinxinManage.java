/*
 * Sends two reports to the SDK's server. activateGame posts an activation request per app id until
 * the server answers, then records it as done in SPUtils. updataLog posts the stored gDes data
 * with a time-based MD5 signature and stops sending after its first success. Both are skipped when
 * there's no network. The class is a lazily created singleton that holds no state of its own.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.logreport.PointUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 激活游戏，上传日志
 */
public class XinxinManage {
    private static XinxinManage mActivate;

    private XinxinManage() {
    }

    public static XinxinManage getInstance() {
        if (mActivate == null) {
            mActivate = new XinxinManage();
        }
        return mActivate;
    }

    /**
     * Builds des_data by passing {"root":true|false} to XXRSAUtils.encryptWithDefault and
     * URL-encoding the result; if that fails, des_data is sent empty. The "xinxinflag"+appId
     * preference, e.g. "xinxinflag1001", stops repeat activations once it holds "yes".
     */
    public void activateGame(final Context context) {
        String desData = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("root", XxClassInvokeUtils.getIsRoot());
            desData = URLEncoder.encode(XXRSAUtils.encryptWithDefault(jsonObject.toString()), "utf-8");
            LogUtil.i("isr:" + XxClassInvokeUtils.getIsRoot());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appending "" turns the stored value into a string for comparison, and "no" is the
        // default when nothing is stored.
        String flag = SPUtils.get(context, "xinxinflag" + XxBaseInfo.gAppId, "no") + "";

        if ("yes".equals(flag)) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            return;
        }
        // Only gid, imei, model, os, step "3" and des_data carry values; the other parameters are
        // sent empty.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_ACTIVATE_URL())
                .addParams("gid", XxBaseInfo.gAppId)
                .addParams("aid", "")
                .addParams("sid", "").addParams("type", "")
                .addParams("step", "3").addParams("rand", "")
                .addParams("cplaceid", "").addParams("referer", "")
                .addParams("ref", "")
                .addParams("imei", Util.getDeviceParams(XxBaseInfo.gContext))
                .addParams("model", SystemUtil.getSystemModel())
                .addParams("os", "android")
                .addParams("uid", "").addParams("des_data", desData)
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int ret, String msg) {
                // An error also records an "activate" point and sets the flag, so a failed
                // activation is not sent again.
                PointUtils.getBurialPonit("activate", "");
                SPUtils.put(context, "xinxinflag" + XxBaseInfo.gAppId, "yes");
            }

            @Override
            protected void onNext(BaseData t) {
                SPUtils.put(context, "xinxinflag" + XxBaseInfo.gAppId, "yes");
            }
        });
    }

    public void updataLog(final Context context) {
        // Runs only with non-empty gDes, no "SIMULATOR" marker in preferences and a connected
        // network. Success writes the marker, so after one successful upload this method does
        // nothing.
        if (!TextUtils.isEmpty(XxBaseInfo.gDes) && !("" + SPUtils.get(context, "SIMULATOR", "")).equals("SIMULATOR") && Util.isNetworkConnected(context)) {
            final String key = "xinxin#" + XxBaseInfo.gAppId;
            final long time = System.currentTimeMillis() / 1000;
            // The signature is MD5 of "xinxin#" + appId + epoch seconds; for example, appId 1001
            // at second 1234 gives MD5("xinxin#10011234"). The time itself is not among the posted
            // parameters.
            String sign = MD5.getMD5String(key + time);
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_UP_LOG()).
                    addParams("des_data", XxBaseInfo.gDes)
                    .addParams("sign", sign).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {

                @Override
                protected void onNext(BaseData result) {
                    SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                }

                @Override
                protected void onError(int ret, String msg) {

                }
            });
        }
    }
}
