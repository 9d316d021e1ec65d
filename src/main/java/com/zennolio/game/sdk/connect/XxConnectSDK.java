/*
 * Provides the game-facing entry point that starts the SDK, logs users in and out, takes payments
 * and passes Activity lifecycle events on. Start-up runs in a fixed order. initSDK may first wait
 * for device identifiers. initsdk then reads manifest metadata, checks permissions and registers
 * mSDKListener with XXSDK. getDomain probes server domains with fallbacks, and then sdkInit picks
 * either the local login path (xxLogin) or the server login-type query (getLoginType). Results
 * from XXSDK return through mSDKListener, which forwards them to the game's XxSDKCallBack held in
 * a static field. Payment runs sdkPay, getOrder, onGetOrder and doPay in turn, and the flags
 * isGetOreder, isGetLoginType and isLoginAfter coordinate requests that overlap or come too early.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.AuthenticationDialog;
import com.zennolio.gamesdk.dialog.BindingPhoneDialog;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.TipDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.MDIDHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.logreport.action.ReportAction;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description SDK入口类
 */
public class XxConnectSDK {

    /**
     * Used as the source label when errors or info are uploaded through SystemService.
     */
    private final String TAG = "" + getClass().toString();

    /**
     * @description 用以限制单次充值金额的上限
     */
    private final int mMaxPrice = 10000;

    /**
     * Built in the constructor and registered with XXSDK in initsdk; every result code and auth
     * result from XXSDK passes through it before reaching the game.
     */
    private XXSDKListener mSDKListener;
    /**
     * Set only in initsdk, on the branch that skips the permission dialog. The listener calls it
     * with no null check, so that branch must have run before XXSDK dispatches any result.
     */
    private static XxSDKCallBack mSDKCallBack;
    /**
     * Created on first getInstance call; all the flags below live on this one shared object.
     */
    private static XxConnectSDK mInstance;
    /**
     * Holds the params of the latest payment attempt, written by sdkPay and again by doPay after
     * onGetOrder has filled in the order fields.
     */
    private XXPayParams mPayParams;
    /***** 登录平台标志 *****/
    private final String THIRDPLATFORM = "0";//SDK登录入口
    /**
     * The value "1" is what getLoginType, isXinxin and doPay compare the server platform string
     * against.
     */
    private final String XXPLATFORM = "1";//信信SDK平台登入口
    /**
     * Starts as "0". getLoginType overwrites it with the server platform, and xxLogin sets "0".
     * While it is "1", isXinxin returns true for any non-empty channel id.
     */
    public String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * True while an order request is in flight, so sdkPay refuses a second order. Every getOrder
     * callback clears it, and so does onGetOrder when it receives a null order.
     */
    private boolean isGetOreder = false;
    /**
     * Becomes true once a login type is known, either from a successful getLoginType or from
     * xxLogin. sdkLogin re-queries while it is false.
     */
    private boolean isGetLoginType = false;
    /**
     * Records that sdkLogin was called before the login type was known. getLoginType's onNext or
     * xxLogin consumes it by calling sdkLogin and then resetting it.
     */
    private boolean isLoginAfter = false;

    /**
     * Returns null until a payment has been started.
     */
    public XXPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Returns the same instance on every later call, so all state here is shared by every caller.
     */
    public static XxConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XxConnectSDK();
        }
        return mInstance;
    }

    /**
     * Only builds the result listener; no network or UI work happens until initSDK.
     */
    public XxConnectSDK() {

        mSDKListener = new XXSDKListener() {

            @Override
            public void onResult(int resultCode, String message) {
                LogUtil.i("code : " + resultCode + "," + "message : " + message);
                // Pay codes 10, 11 and 33 are suppressed when isXinxinPayCallBack matches; code 39
                // always reaches the switch.
                if (!isXinxinPayCallBack(resultCode)) {
                    switch (resultCode) {
                        case 1:
                        case 2:
                            mSDKCallBack.onInitResult(resultCode);
                            break;
                        case 8:
                            if (XxBaseInfo.gContext != null){
                                // Stores false under isautologin before the session is torn down;
                                // this is skipped when no global context has been set yet.
                                SPUtils.put( XxBaseInfo.gContext, "isautologin", false);
                            }

                            FloatView.getInstance().onDestroyFloatView();
                            DataReportUtils.getDefault().onLogoutReport();
                            // The user is cleared before the game is notified, so the game's
                            // logout handler already sees no logged-in user.
                            setUserInfoNull();
                            mSDKCallBack.onLogoutResult(resultCode);
                            break;
                        case 10:
                        case 11:
                        case 33:
                        case 39:
                            // Once this is true and isXinxin holds, later 10/11/33 codes are
                            // dropped by isXinxinPayCallBack for as long as the flag stays true.
                            // Example: the first code 10 with the flag false is forwarded and sets
                            // it; a second code 10 is then swallowed.
                            Constants.ISPAYCALLBACK = true;
                            mSDKCallBack.onPayResult(resultCode);
                            break;
                        case 36:
                            // Wraps the current channel id together with the raw message string
                            // from XXSDK.
                            mSDKCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, message));
                            break;
                        case 34:
                            // An exception thrown by the game's exit handler is caught and logged,
                            // so it does not escape into XXSDK.
                            try {
                                mSDKCallBack.onExitResult(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("退出异常");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onAuthResult(final XxUser authResult) {
                if (authResult.isSuc()) {
                    startAnnouncementDia();
                    mSDKCallBack.onLoginResult(authResult);
                    if (isXinxin()) {
                        chackAccountUpgrade();
                    } else {
                        getConfig((Activity) XxBaseInfo.gContext);
                    }
                } else {
                    // On failure the game callback is not called; only a server-side error report
                    // is sent.
                    SystemService.getInstance().upErrorToServerThread(TAG,
                            "onAuthResult(final XXUToken authResult) get Token fail !");
                }
            }

        };

    }

    /**
     * True only when all three hold: isXinxin, a code of 10, 11 or 33, and Constants.ISPAYCALLBACK
     * set. Example: code 11 with the flag false gives false, so the code is forwarded.
     */
    private boolean isXinxinPayCallBack(int resultCode){
        return  isXinxin() && ((resultCode == 10
                || resultCode == 33)
                || resultCode == 11)
                &&Constants.ISPAYCALLBACK;
    }

    /**
     * SDK初始化
     *
     * @param activity           主activity
     * @param savedInstanceState activity保存的状态
     * @param listener           回调接口类，包含：初始化回调、登录回调、支付回调、注销回调
     * @description 初始化登录
     */

    public void initSDK(final Activity activity, final Bundle savedInstanceState, XxSDKCallBack listener) {
        // On Android 10 and later, init waits for MDIDHelper to supply the OAID, stores it
        // globally, and hops to the UI thread because initsdk shows dialogs. If creating or
        // starting the helper throws, init goes ahead without the identifier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    @Override
                    public void MDIDValid(String oaId, String vaId, String aaId) {
                        XxBaseInfo.gOAId = oaId;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initsdk(activity, savedInstanceState, listener);
                            }
                        });
                    }
                });
                mdidHelper.start();
            } catch (Exception e) {
                initsdk(activity, savedInstanceState, listener);
            }
        } else {
            initsdk(activity, savedInstanceState, listener);
        }
    }

    /**
     * setAppInfo must run first so that the manifest values reach ControlCenter before the channel
     * checks below. If permissions are missing, only the permission dialog is shown and the
     * callback is never stored.
     */
    private void initsdk(Activity activity, Bundle savedInstanceState, XxSDKCallBack listener){
        setAppInfo(activity);
        if (!PermissionTools.isOldPermissionSystem(activity) && PermissionUtil.checkNeedPermission()) {
            showPermissionRequestDialog(activity);
        } else {
            // Stored before the listener is registered, because every listener path dereferences
            // mSDKCallBack.
            mSDKCallBack = listener;

            XXSDK.getInstance().setSDKListener(mSDKListener);

            onCreate(savedInstanceState);
            LogUtil.init();
            // Channels listed in isXinXin skip XXSDK's own init; all others initialise it here.
            if (!isXinXin()) {
                XXSDK.getInstance().init(activity);
            }
            // Resets the active domain to the first configured entry before probing begins.
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
            getDomain(activity, savedInstanceState);
        }
    }

    /**
     * Runs once domain probing has finished, whether it succeeded or fell through. It picks the
     * login path, starts the log and data reporters, checks for a pre-login notice with empty user
     * fields and checks for an app update.
     */
    private void sdkInit(Activity activity, Bundle savedInstanceState) {

        // Game activation and the secure-environment hook run before the login path, so both start
        // before the init result is sent.
        XinxinManage.getInstance().activateGame(activity);
        initSafeManager(activity);

        if (isXinxin()) {
            xxLogin(activity);
        } else {
            getLoginType(activity);
        }

        LogReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        DataReportUtils.getDefault().initLogReport(activity, savedInstanceState);

        startAnnouncementDia();
        VersionUpdateManager.getDefault().checkVersion(activity);
    }

    /**
     * Passes the permission list as a serializable argument. commitAllowingStateLoss lets the
     * dialog be added even after the Activity has saved its state.
     */
    private void showPermissionTipDialog(Activity context, List<LoginType.ListsBean> listsBeans) {
        XxPermissionTipDialog tipDialog = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) listsBeans);
        tipDialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(tipDialog, "XxPermissionTipDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Index into the sorted fallback list used by getDomain's onError. It is a field, so it keeps
     * advancing across retries and is never reset.
     */
    private int DOMAINS_CURRENT_INDEX = 0;

    /**
     * Probes the current domain with an update request. Success with domain_status 1 proceeds to
     * sdkInit. Success with another status switches to the first returned domain and probes again.
     * An empty list proceeds directly. Errors walk the merged fallback list one entry per failure
     * until it runs out, then proceed anyway.
     */
    private void getDomain(final Activity context, final Bundle savedInstanceState) {
        if (!XXSDKTools.isNetworkAvailable(context)) {
            showErrorDialog(context, "温馨提示", "网络异常，请检查网络");
        } else {

            // The progress dialog stays tied to the Activity passed in, which must be able to show
            // dialogs.
            XxHttpUtils.getInstance().postBASE_URL().addDo("update").isShowprogressDia(true, context, "初始化中....").build().execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                @Override
                protected void onNext(final ConfigBean loginConfigBean) {
                    if (loginConfigBean.getDomain_list() != null && loginConfigBean.getDomain_list().size() > 0) {
                        if (loginConfigBean.getDomain_status() == 1) {
                            sdkInit(context, savedInstanceState);
                        } else {
                            // Keeps re-probing for as long as the server answers with a non-empty
                            // list and a status other than 1.
                            BaseService.getInstance().DOMAIN = loginConfigBean.getDomain_list().get(0);
                            getDomain(context, savedInstanceState);
                        }
                        // The list is cached in two stores, and onError reads both back as
                        // fallbacks.
                        DomainUtils.setDomainUrls(context, loginConfigBean.getDomain_list());
                        SPUtils.putList(context, "DOMAIN_LIST", loginConfigBean.getDomain_list());
                    } else {
                        sdkInit(context, savedInstanceState);
                    }
                    if (!TextUtils.isEmpty(loginConfigBean.getAgreement_url())) {
                        BaseService.USER_AGREEMENTURL = loginConfigBean.getAgreement_url();
                    }

                    try {
                        // A use_heart value other than 1 sets the switch to true. heart_time is
                        // multiplied by 1000, so 30 becomes 30000, presumably milliseconds.
                        boolean isNoUseHeart = loginConfigBean.getUse_heart() != 1;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("SDK_SESSION_SWITCH", isNoUseHeart);
                        jsonObject.put("SDK_SESSION_TIME", loginConfigBean.getHeart_time() * 1000L);
                        DataReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                protected void onError(int ret, String msg) {
                    // Appends both cached lists to the shared DOMAINS list, then de-duplicates and
                    // sorts them through a TreeSet. Example: DOMAINS [b, a] plus cache [a, c]
                    // gives [a, b, c]; failures then try a, b and c in turn, and a fourth failure
                    // (index 3) calls sdkInit.
                    if (DomainUtils.getDomainUrls(context) != null && DomainUtils.getDomainUrls(context).size() > 0) {
                        BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(context));
                    }
                    if (SPUtils.getList(context, "DOMAIN_LIST") != null && SPUtils.getList(context, "DOMAIN_LIST").size() > 0) {
                        BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(context, "DOMAIN_LIST"));
                    }
                    Set<String> set = new TreeSet<String>();
                    set.addAll(BaseService.getInstance().getDOMAINS());
                    List<String> urls = new ArrayList<>(set);
                    // When the index has passed the end of the list, init goes ahead with whatever
                    // domain was set last.
                    if (urls != null && (urls.size() > 0) && DOMAINS_CURRENT_INDEX < urls.size()) {
                        BaseService.getInstance().DOMAIN = urls.get(DOMAINS_CURRENT_INDEX);
                        getDomain(context, savedInstanceState);
                        LogUtil.i("doMainUrls:" + urls.get(DOMAINS_CURRENT_INDEX));
                        DOMAINS_CURRENT_INDEX++;
                    } else {
                        sdkInit(context, savedInstanceState);
                    }
                }
            });
        }
    }

    /**
     * The only button finishes the Activity and ends the process, so a failed network check stops
     * the app.
     */
    private void showErrorDialog(final Activity context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.finish();
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * Registers a reflective InvocationHandler through XxClassInvokeUtils. Only a call to a method
     * named onComplete with arguments is acted on: its first argument is RSA-encrypted with the
     * default key, URL-encoded as UTF-8, stored in gDes, and then the log is updated. Every call
     * returns null.
     */
    private void initSafeManager(final Context context) {
        try {
            XxClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method != null && "onComplete".equals(method.getName()) && args != null) {
                        try {
                            LogUtil.i(args[0].toString());
                            XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                            XinxinManage.getInstance().updataLog(context);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Once every permission in PermissionUtil.perms is granted, it restarts the whole initSDK
     * sequence from the start.
     */
    private void requestPermission(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        XxAPI.getInstance().requestPermissions(activity, PermissionUtil.perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                LogUtil.i("all permission done");
                initSDK(activity, savedInstanceState, listener);
            }
        });
    }

    /**
     * Sends the same update request as getDomain but without a progress dialog or domain handling.
     * It only refreshes the agreement URL and the heartbeat report, and on error it just logs.
     */
    private void getUpdate(Activity activity) {

        XxHttpUtils.getInstance().postBASE_URL().addDo("update").build().execute(new Callback<ConfigBean>(ConfigBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("getUpdate onError： " + msg);
            }

            @Override
            protected void onNext(ConfigBean t) {
                if (!TextUtils.isEmpty(t.getAgreement_url())) {
                    BaseService.USER_AGREEMENTURL = t.getAgreement_url();
                }

                try {
                    boolean isNoUseHeart = t.getUse_heart() != 1;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("SDK_SESSION_SWITCH", isNoUseHeart);
                    jsonObject.put("SDK_SESSION_TIME", t.getHeart_time() * 1000L);
                    DataReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the session user name, or an empty string if there is no session. A float_window value
     * of 1 rebuilds the float view with the new config; on error nothing is shown.
     */
    private void getConfig(final Activity activity) {
        if (activity != null) {
            XxHttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig")
                    .addParams("uname", (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null)
                            ? XxBaseInfo.gSessionObj.getUname() : "")
                    .build()
                    .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                        @Override
                        protected void onError(int ret, String msg) {
                        }

                        @Override
                        protected void onNext(LoginConfigBean loginConfigBean) {
                            if (loginConfigBean.getData().getFloat_window() == 1) {
                                // The existing view is destroyed before starting so that the new
                                // config replaces any earlier float view.
                                FloatView.getInstance().onDestroyFloatView();
                                FloatView.getInstance().setConfig(loginConfigBean.getData());
                                FloatView.getInstance().startFloatView(activity);
                            }
                        }
                    });
        }
    }

    /**
     * 账号提升
     */
    protected void chackAccountUpgrade() {
        // Needs a logged-in XXSDK user and a non-null gSessionObj, because both are dereferenced
        // here. The returned state goes into XxBaseInfo.isHaveAccountUpgrade, and errors leave it
        // unchanged.
        XxHttpUtils.getInstance().postBASE_URL().addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
            @Override
            protected void onError(int ret, String msg) {

            }

            @Override
            protected void onNext(ChackAccountUpgradeBean t) {
                XxBaseInfo.isHaveAccountUpgrade = t.getState();
            }
        });

    }

    /**
     * Copies the manifest metadata into an XxAppInfo and hands it to ControlCenter. Integer values
     * are turned into strings by appending an empty string.
     */
    private void setAppInfo(Activity activity) {
        XxAppInfo xxAppInfo = new XxAppInfo();
        xxAppInfo.setCtx(activity);
        xxAppInfo.setAppId(XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID") + "");
        xxAppInfo.setAppKey(XXHttpUtils.getStringFromMateData(activity, "XINXIN_APP_KEY"));
        // When the channel metadata reads as 0, channel 67 is used instead; otherwise the value
        // read is used as it stands.
        xxAppInfo.setChannelId((XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 0 ? 67 : XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID")) + "");
        xxAppInfo.setYsdk(XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_ISYSDK"));
        xxAppInfo.setXinxinLogo(XXHttpUtils.getIntFromMateData(activity, "XINXIN_LOGO") + "");
        xxAppInfo.setFloatViewPosition(XXHttpUtils.getIntFromMateData(activity, "XINXIN_FLOATVIEW"));

        ControlCenter.getInstance().inital(xxAppInfo);
    }

    /**
     * Asks the data server whether a notice should appear, sending the token and user name or
     * empty strings. It is called before login from sdkInit and again after a successful auth.
     */
    private void startAnnouncementDia() {
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news")
                .addParams("phpsessid", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "")
                .addParams("userName", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())) ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("device_id", Util.getDeviceParams(XXSDK.getInstance().getContext()))
                .build().execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onNext(ShowPopImgData results) {
                // The notice appears only when show is 1, and the returned URL is passed as the
                // second argument of show.
                if (results.getShow() == 1) {
                    NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
                    xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), results.getUrl());
                }
            }
        });
    }

    /**
     * Queries the login type for the current channel. yyb is sent as 1 only for channel 5005 with
     * the YSDK flag set; otherwise it is 0.
     */
    private void getLoginType(final Activity activity) {
        int yyb = 0;
        if ("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk) {
            yyb = 1;
        }
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login")
                .addParams("json", "1")
                .addParams("yyb", yyb + "")
                .addParams("platform", XxBaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {

            @Override
            protected void onNext(LoginType result) {
                isGetLoginType = true;
                mLoginPlatformFlag = result.getPlatform();
                // Because && binds tighter, this is true when the platform is exactly "1" or
                // isXinxin holds. Code 1 is one of the codes mSDKListener forwards to
                // onInitResult.
                if (!TextUtils.isEmpty(mLoginPlatformFlag) && (mLoginPlatformFlag.equals("1")) || isXinxin()) {
                    XXSDK.getInstance().onResult(1, "init success");
                }
                // Completes a login the game asked for before the type arrived; the flag is
                // cleared afterwards so the login runs only once.
                if (isLoginAfter) {
                    sdkLogin(activity);
                    isLoginAfter = false;
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                // Leaving the flag false makes the next sdkLogin call query again.
                isGetLoginType = false;
                showTipDialog(activity);
                SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail" + msg);
                PointUtils.getBurialPonit("get_login_type_error", "");
            }
        });
    }


    /**
     * The local path sets the login type without a server call. It forces the platform flag to
     * "0", so isXinxin then depends on the channel id alone.
     */
    private void xxLogin(Activity activity) {
        isGetLoginType = true;
        mLoginPlatformFlag = "0";
        XXSDK.getInstance().onResult(1, "init success");
        if (isLoginAfter) {
            sdkLogin(activity);
            isLoginAfter = false;
        }
    }

    private AuthenticationCallBack authenticationCallBack;

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }

    /**
     * These four forwarders do nothing when no callback has been stored through sdkForceVerify,
     * sdkBindPhone or the setters.
     */
    public void setAuthenticationSucc(int code, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(code, msg);
        }
    }

    public void setAuthenticationFail(int code, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(code, msg);
        }
    }

    private BindPhoneCallBack bindPhoneCallBack;

    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public void setBindPhoneSucc(int code, String msg) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneSucc(code, msg);
        }
    }

    public void setBindPhoneFail(int code, String msg) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneError(code, msg);
        }
    }

    /**
     * isXinxin channels get the SDK's own binding dialog; other channels hand off to the channel's
     * user plugin. Either way, the outcome reaches the callback stored here through
     * setBindPhoneSucc or setBindPhoneFail.
     */
    public void sdkBindPhone(Activity activity, BindPhoneCallBack bindPhoneCallBack) {
        if (isXinxin()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BindingPhoneDialog xxBindingPhoneDialog = new BindingPhoneDialog();
            if (!(xxBindingPhoneDialog.isAdded() || xxBindingPhoneDialog.isVisible() || xxBindingPhoneDialog.isRemoving()) && xxBindingPhoneDialog.getTag() == null) {
                fragmentManager.beginTransaction().add(xxBindingPhoneDialog, "XxBindingPhoneDialog").commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(bindPhoneCallBack);
    }

    /**
     * Follows the same split as sdkBindPhone, with results returned through setAuthenticationSucc
     * or setAuthenticationFail.
     */
    public void sdkForceVerify(Activity activity, AuthenticationCallBack authenticationCallBack) {
        if (isXinxin()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            AuthenticationDialog xxAuthenticationDialog = new AuthenticationDialog();
            if (!(xxAuthenticationDialog.isAdded() || xxAuthenticationDialog.isVisible() || xxAuthenticationDialog.isRemoving()) && xxAuthenticationDialog.getTag() == null) {
                fragmentManager.beginTransaction().add(xxAuthenticationDialog, "XxAuthenticationDialog").commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(authenticationCallBack);
    }

    /**
     * Sends the user name (not the token) as the session parameter, or an empty string when no
     * user exists. The results go straight to the callback, if one is given.
     */
    public void getUserInfo(final VerifiedInfoCallback verifiedInfoCallback) {
        XxHttpUtils.getInstance().postDATAS_URL().addDo("getLoginStatus")
                .addParams("session", (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())) ? XXSDK.getInstance().getUser().getUsername() : "")
                .build().execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
            @Override
            protected void onNext(UserInfo results) {
                if (verifiedInfoCallback != null) {
                    verifiedInfoCallback.onSuccess(results);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                if (verifiedInfoCallback != null) {
                    verifiedInfoCallback.onFailure(ret, msg);
                }
            }
        });
    }

    /**
     * Calls within 300 ms of the previous click are ignored. If the login type is unknown, it
     * marks the login as pending and queries; getLoginType's success then calls back into this
     * method.
     */
    public void sdkLogin(Activity activity) {
        PointUtils.getBurialPonit("sdklogin_call", "");
        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
        } else {
            // Non-isXinxin channels log in through the channel plugin; otherwise the SDK's own
            // LoginControl runs.
            if (!isXinxin()) {
                XinxinUser.getInstance().login();
            } else {
                xinxinLogin(activity);
            }
        }
    }

    private void xinxinLogin(Activity activity) {
        LoginControl.getInstance().login(activity, false, "");
    }

    /**
     * Refuses to pay without a user token, ignores calls within 500 ms of the last one, and allows
     * only one order request at a time through isGetOreder.
     */
    public void sdkPay(final Activity activity, final XXPayParams params) {
        if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            LogUtil.e("用户未登录");
        } else {
            if (IsFastClickUtils.isFastClick(500)) {
                LogUtil.e("多次点击，返回...................");
            } else {
                if (!isGetOreder) {
                    mPayParams = params;
                    isGetOreder = true;
                    getOrder(activity, params);

                } else {
                    ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                }
            }
        }
    }

    /**
     * Requests an order id from the order server. The sign is the MD5 of the app key followed by
     * the current millisecond time; for example, key k and time 123 sign "k123". The ratio is read
     * from XINXIN_RATIO metadata.
     */
    public void getOrder(final Activity activity, final XXPayParams payParams) {
        try {
            long currentTime = System.currentTimeMillis();
            String sign = MD5.getMD5String(XxBaseInfo.gAppKey + currentTime + "");
            XxHttpUtils.getInstance().postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", currentTime + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM", payParams.getPrice() + "")
                    .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", payParams.getRoleName())
                    .addParams("srvri", payParams.getServerId())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID())
                    .addParams("ratio", XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "")
                    .addParams("sign", sign)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        // Clears the in-flight flag, shows a toast on the UI thread, reports code
                        // 39 to the game and uploads the error.
                        @Override
                        protected void onError(int ret, String msg) {
                            isGetOreder = false;
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试");
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            XXSDK.getInstance().onResult(39, "get order fail");
                            SystemService.getInstance().upErrorToServer(TAG, "get order failed. the state is " + ret);
                        }

                        // When is_sm_pop is 1, only the tips dialog appears and payment does not
                        // start; otherwise the order moves on to onGetOrder.
                        @Override
                        protected void onNext(Order t) {
                            isGetOreder = false;
                            if (t.getData().getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, t.getData().getSm_buttons(), t.getData().getSm_message());
                            } else {
                                onGetOrder(activity, payParams, t.getData());
                                PointUtils.getBurialPonit("get_oi_success", "");
                            }
                        }

                        // A rejection of this kind always reports code 39, and shows the tips
                        // dialog only when is_sm_pop is 1.
                        @Override
                        public void onErrorBySm(Order t) {
                            isGetOreder = false;
                            XXSDK.getInstance().onResult(39, "get order fail");
                            if (t.getData().getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, t.getData().getSm_buttons(), t.getData().getSm_message());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    /**
     * Writes the order id, notify URL and discount into the caller's params object, then runs
     * doPay on the UI thread because it shows a loading dialog.
     */
    public void onGetOrder(final Activity activity, XXPayParams params, Order.OrderResult order) {
        if (order != null) {
            params.setOrderID(order.getOi());
            params.setNtfUrl(order.getNtfUrl());
            params.setDiscount(order.getDiscount());
            final XXPayParams params1 = params;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //支付
                    doPay(activity, params1);
                }
            });
        } else {
            // A null order clears the in-flight flag so that a new sdkPay call is accepted.
            isGetOreder = false;
        }
    }

    /**
     * Fetches the pay type for the channel and user. The price limit is then checked, and the
     * payment is sent either to ControlCenter or to the channel's pay plugin.
     */
    private void doPay(final Activity activity, final XXPayParams params) {
        mPayParams = params;
        int yyb = 0;
        if ("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk) {
            yyb = 1;
        }
        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type())
                .addDo("pay")
                .addParams("json", "1")
                .addParams("yyb", yyb + "")
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("platform", XxBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {

                    @Override
                    protected void onNext(LoginType result) {
                        // Prices strictly above mMaxPrice are refused. Example: 10001 shows the
                        // toast, while 10000 goes on to payment.
                        if ((params.getPrice() > mMaxPrice)) {
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                        } else {
                            // The SDK's own payment runs when isXinxin holds or the platform is
                            // "1" or "4", and it receives that platform string. Every other case
                            // calls XinxinPay.
                            if (isXinxin() || "1".equals(result.getPlatform()) || "4".equals(result.getPlatform())) {
                                xinxinPay(activity, result.getPlatform(), params);
                                PointUtils.getBurialPonit("get_pay_success", "");
                            } else {
                                if (!isXinxin()) {
                                    XinxinPay.getInstance().pay(params);
                                } else {
                                    XinxinPay.getInstance().pay(params);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        try {
                            PointUtils.getBurialPonit("get_pay_failed", "");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastShow(activity, msg);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void xinxinPay(Activity activity, String mLoginPlatform, XXPayParams params) {
        ControlCenter.getInstance().pay(activity, mLoginPlatform, params);
    }

    /**
     * isSupportExit is false whenever isXinxin is true, so the first branch runs exactly when
     * isXinxin holds. That branch either shows the SDK's exit dialog (per XINXIN_SHOW_EXIT_DIALOG
     * metadata) or reports code 34 at once. All other cases defer to the channel plugin.
     */
    public void sdkExit(final Activity activity) {
        LogUtil.i("exit");
        if (isXinxin() && !isSupportExit()) {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:" + XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG"));
            if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG")) {
                DataReportUtils.getDefault().onIntervalReport(ReportAction.SDK_ACTION_CLICK_EXIT_SDK);
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        XXSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(34, "exit success");
            }
        } else {
            LogUtil.i("isSupportExit");
            XinxinUser.getInstance().exit();
        }
    }

    /**
     * isXinxin logout needs a network connection and calls the unlogin endpoint. On success, code
     * 8 runs the listener's cleanup, which includes setUserInfoNull, and the user is then cleared
     * again here.
     */
    public void sdkLogout(Activity activity) {
        LogUtil.i("logout");
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
        } else {
            if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                ToastUtils.toastShow(activity, "网络错误");
            } else {
                XxLoadingDialog.showDialogForLoading(activity, "正在注销", true);
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn result) {
                        XXSDK.getInstance().onResult(8, "logout success");
                        setUserInfoNull();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The loading dialog is closed only on this error path in this method.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }
        }
    }


    /**
     * Asks the channel plugin about exit support only when isXinxin is false; otherwise it returns
     * false.
     */
    private boolean isSupportExit() {
        boolean isSupport = false;
        if (!isXinxin()) {
            isSupport = XinxinUser.getInstance().isSupport("exit");
        }
        return isSupport;
    }

    /**
     * Each field is blanked before the user is dropped, so any code still holding the same user
     * object sees an empty, unsuccessful user.
     */
    private void setUserInfoNull() {
        if (XXSDK.getInstance().getUser() != null) {
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }


    /**
     * Acts only while the SDK's pay dialog is showing and isXinxin holds. It reads the resultCode
     * extra and falls back to pay_result.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constants.XXPAYDIALOGSHOWING && isXinxin()) {
            if (data == null) {
                LogUtil.e("data == null");
            } else {
                String payInfo = "";
                int code = 10033;

                String respCode = data.getStringExtra("resultCode");
                LogUtil.i("requestCode : " + requestCode);
                LogUtil.i("resultCode : " + resultCode);
                LogUtil.i("respCode : " + respCode);

                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getStringExtra("pay_result");
                }
                // success maps to 10. cancel, a missing value or NOTPAY map to 33, and fail maps
                // to 11. Any other value, for example PROCESSING, keeps code 10033 with an empty
                // message and sends nothing to XXSDK.
                if (!TextUtils.isEmpty(respCode) && (respCode.equalsIgnoreCase("success"))) {
                    payInfo = "支付成功";
                    code = 10;
                    XXSDK.getInstance().onResult(10, "pay success");
                } else if (((!TextUtils.isEmpty(respCode) && (respCode.equalsIgnoreCase("cancel"))))
                        || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    XXSDK.getInstance().onResult(33, "pay cancel");
                    payInfo = "支付取消";
                    code = 33;
                } else if ((!TextUtils.isEmpty(respCode) && (respCode.equalsIgnoreCase("fail")))) {
                    XXSDK.getInstance().onResult(11, "pay fail");
                    payInfo = "支付失败";
                    code = 11;
                }
                // The event is posted for every non-null result Intent, including the 10033 case.
                EventBus.getDefault().post(new PayResultEvent(code, payInfo));
            }
        }
    }


    /**
     *@descrition 信信用户
     */
    public boolean isXinxin() {
        // True for a non-empty channel id of "1" or "67", or when the server platform flag is "1".
        return !TextUtils.isEmpty(XxBaseInfo.gChannelId) && ((XxBaseInfo.gChannelId.equals("1")
                || XxBaseInfo.gChannelId.equals("67")
                || "1".equals(mLoginPlatformFlag)));
    }

    /**
     *@descrition 初始化时判断是否跳过第三方SDK初始化
     *@return 信信和信信代理渠道
     */
    public boolean isXinXin() {
        // Decides only whether XXSDK.init is skipped during initsdk. gChannelId must be non-null
        // when this is called, because equals is invoked on it directly. Channel 5005 counts only
        // when the YSDK flag is off.
        return XxBaseInfo.gChannelId.equals("1")
                || XxBaseInfo.gChannelId.equals("67")
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XxBaseInfo.gChannelId.equals("5014")
                || XxBaseInfo.gChannelId.equals("5072")
                || XxBaseInfo.gChannelId.equals("5074")
                || XxBaseInfo.gChannelId.equals("5076")
                || XxBaseInfo.gChannelId.equals("5162")
                || XxBaseInfo.gChannelId.equals("5164")
                || XxBaseInfo.gChannelId.equals("5166")
                || XxBaseInfo.gChannelId.equals("5168")
                || XxBaseInfo.gChannelId.equals("5170")
                || XxBaseInfo.gChannelId.equals("5172")
                || XxBaseInfo.gChannelId.equals("5186");
    }


    /**
     * initsdk also calls this with the bundle given to initSDK.
     */
    public void onCreate(Bundle savedInstanceState) {
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * The SDK's own pay-result handling runs before XXSDK sees the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    /**
     * This and the following lifecycle hooks forward to XXSDK first, then to the log reporter
     * wherever a matching report method exists.
     */
    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();

    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * For isXinxin channels, the float popup is resumed after a configuration change such as a
     * rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        if (isXinxin()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Shows a dialog that cannot be cancelled and has one button. The button opens this app's
     * settings page with request code 200 and then ends the process, so init runs again on the
     * next launch.
     */
    private void showPermissionRequestDialog(final Activity activity) {
        TipDialog.getDefault().setContent(PermissionUtil.getPermissionDes())
                .setDiaCancelable(false)
                .setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, 200);
                            TipDialog.getDefault().dismiss();
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setTitle("缺少权限")
                .setShowOneBtn(true)
                .show(activity.getFragmentManager(), "RequestDialog");
    }

    /**
     * 获取登录类型失败时的提示弹窗
     *
     * @param activity
     */
    private void showTipDialog(final Activity activity) {

        // Returns early when there is no Activity or it is finishing, since a fragment cannot
        // usefully be added then.
        if (activity == null || activity.isFinishing())
            return;


        final XxCommomDialog xxCommomDialog = new XxCommomDialog();

        // Both buttons only close the dialog. isGetLoginType stays false, so the next sdkLogin
        // call queries the login type again.
        xxCommomDialog.setConfig("登录提示", "登录异常，请稍后再试", true,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        xxCommomDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        xxCommomDialog.dismiss();
                    }
                });
        // Making it non-cancelable means only the buttons can close it.
        xxCommomDialog.setCancelable(false);
        if (!(xxCommomDialog.isAdded() || xxCommomDialog.isVisible() || xxCommomDialog.isRemoving()) && xxCommomDialog.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(xxCommomDialog, "showTipDialog");
            ft.commitAllowingStateLoss();
        }

    }

}
