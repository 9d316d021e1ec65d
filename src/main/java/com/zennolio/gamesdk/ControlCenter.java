/*
 * Serves as the game-facing facade of the SDK, held as one lazily created shared instance. inital
 * copies the app settings into static XxBaseInfo fields, and the rest of the SDK reads its
 * context, channel and logo variant from there. Login state and account data come from
 * XxBaseInfo.gSessionObj and XXSDK's user; login itself is handed to LoginControl. pay opens a
 * PayDialog fragment carrying the order parameters. setDeeplink schedules a deep-link floating
 * window on popupHandler: shown after one second, then destroyed after showDeeplinkFloatTime.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.deeplink.floatlink.XxDeeplinkFloat;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.logreport.PointUtils;

public class ControlCenter {
    private static final String TAG = "XxControlCenter";
    private Activity mActivity;
    private static ControlCenter instance;
    private boolean isContinue = true;
    /* 深度链接 浮窗控制 */
    private int showDeeplinkFloatTime = 30 * 60 * 1000; // 深度链接浮窗展示时间

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Login is judged only by whether the global session object holds a non-empty uid, so a null
     * session and an empty uid both give false.
     */
    public boolean isLogin(Context ctx) {
        String uid = XxBaseInfo.gSessionObj == null ? null : XxBaseInfo.gSessionObj.getUid();
        if (!TextUtils.isEmpty(uid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until a login response has been stored in XxBaseInfo.gSessionObj.
     */
    public String getAccount(Context ctx) {
        return XxBaseInfo.gSessionObj == null ? null : XxBaseInfo.gSessionObj.getUname();
    }

    /**
     * With null params, the user sees a toast and a "get_pay_params_null" point is recorded
     * instead of a dialog. Otherwise params and platform reach the dialog under "payParams" and
     * "payPlatform". ctx must be an Activity, because it is cast to one.
     */
    public void pay(Context ctx, String platform, XXPayParams params) {
        if (params == null) {
            ToastUtils.toastShow(ctx, "获取订单参数失败，请重新下单");
            PointUtils.getBurialPonit("get_pay_params_null", "");
        } else {
            PayDialog payDialog = new PayDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("payParams", params);
            bundle.putString("payPlatform", platform);
            payDialog.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost of the dialog not surviving a state restore.
            if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
                ((Activity) ctx).getFragmentManager().beginTransaction().add(payDialog, "xxPayDialog").commitAllowingStateLoss();
            } else {
                ((Activity) ctx).getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
            }
        }
    }

    /**
     * gSessionObj is reset to null, so isLogin returns false until a new login succeeds. gContext
     * set here is later cast to Activity by the deep-link handler and by LoginControl, so appInfo
     * should carry an Activity.
     */
    public void inital(XxAppInfo appInfo) {
        XxBaseInfo.gAppId = appInfo.getAppId();
        XxBaseInfo.gAppKey = appInfo.getAppKey();
        XxBaseInfo.gContext = appInfo.getCtx();
        XxBaseInfo.gChannelId = appInfo.getChannelId();
        XxBaseInfo.gSessionObj = null;
        XxBaseInfo.isYsdk = appInfo.isYsdk();
        XxBaseInfo.gXinxinLogo = appInfo.getXinxinLogo();
        XxBaseInfo.gFloatViewPosition = appInfo.getFloatViewPosition();
        LoginInfoUtils.setPath();
    }

    /**
     * setScreenOrientation 设置游戏的屏幕方向，0、1、2对应的值可查看Activity
     */
    public void setScreenOrientation(int screenOrientation) {
        // Example: 0 maps to sensor portrait and 1 to sensor landscape; 2, and any other value
        // such as 7, map to full sensor. The result is only stored in XxBaseInfo, not applied to
        // an activity here.
        switch (screenOrientation) {
        case 0:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            break;
        case 1:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            break;
        case 2:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            break;
        default:
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            break;
        }
        XxBaseInfo.screenOrientation = screenOrientation;
    }

    public void autoLogin(Context context, String account, String pwd, String sessId, boolean isRegister) {
        LoginControl.getInstance().startAutoLogin(context, account, pwd, sessId, isRegister);
    }

    public String getSessionId(Context ctx) {
        // The token is returned only when a session uid exists and XXSDK has a user; in every
        // other case the result is null.
        if (isLogin(ctx)) {
            if (XXSDK.getInstance().getUser() != null) {
                return XXSDK.getInstance().getUser().getToken();
            }
        }
        return null;
    }

    public String getUserID() {
        // Both XXSDK's user and the session object must be present; the uid is turned into a
        // String by concatenation.
        if (XXSDK.getInstance().getUser() != null && XxBaseInfo.gSessionObj != null) {
            return XxBaseInfo.gSessionObj.getUid() + "";
        }
        return null;
    }

    /**
     * 这里的版本号为SDK的版本号
     */
    public String getVersion() {
        return "3.2.4";
    }

    /**
     * Registration finishes by running the same auto-login with the new credentials, passing
     * isRegister on to LoginControl.
     */
    public void registerSuccess(Context context, String account, String pwd, String sessId, boolean isRegister) {
        autoLogin(context, account, pwd, sessId, isRegister);
    }

    /**
     * 设置深度链接，参数 os 与 type 均为 1 时展示浮窗
     */
    public void setDeeplink(Intent intent) {
        // A URI without data is ignored. Example: ?os=1&type=1 schedules both messages. A missing
        // or non-numeric os or type makes Integer.valueOf throw, and that is caught and logged as
        // a parse error.
        Uri uri = intent.getData();
        if (uri != null) {
            // 完整的url信息
            Log.i("xxDeeplink", uri.toString() + ":" + uri.getHost());
            try {
                int os = Integer.valueOf(uri.getQueryParameter("os"));
                int type = Integer.valueOf(uri.getQueryParameter("type"));
                Log.i("xxDeeplink", "dispatchUri" + "os:" + os + "type:" + type);
                // Message 0 after 1000 ms shows the float. Message 1 after showDeeplinkFloatTime
                // (30 * 60 * 1000 = 1,800,000 ms, 30 minutes) removes it.
                if (os == 1 && type == 1) {
                    // 延迟展示窗口
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    // 设置倒计时
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    /**
     * Message 0 casts XxBaseInfo.gContext to Activity, so inital must run first with an Activity
     * context. Other message codes are ignored.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                XxDeeplinkFloat.getInstance().createFloat((Activity) XxBaseInfo.gContext);
            }else if (msg.what == 1){
                XxDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        }
    };
}
