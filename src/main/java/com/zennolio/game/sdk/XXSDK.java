/*
 * Process-wide singleton between the host app, the channel plugins and the game: it loads plugin
 * config and metadata while the application attaches, creates proxy application listeners by
 * reflection, and relays app and activity lifecycle calls to them and to registered callbacks. The
 * calls must come in order: onAppAttachBaseContext fills developInfo, metaData and the proxy list,
 * then onAppCreate notifies those proxies, then init(Activity) stores the activity and starts the
 * user and pay plugins. Login goes through onLoginResult or loginServer, which posts an extLogin
 * request. On success it stores the user and IDs, sends the user to the SDK listeners, and tells
 * any pending token callback the outcome once. Both app hooks return early outside the main
 * process, so other processes load no config.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXSDK {
    /**
     * Metadata key whose value is a comma-separated list of proxy class names; each non-empty name
     * becomes an XXApplicationListener.
     */
    private static final String APP_PROXY_NAME = "XINXIN_APPLICATION_PROXY_NAME";
    /**
     * Metadata key naming one more listener class, added after all proxies, so it is notified
     * last.
     */
    private static final String APP_GAME_NAME = "XX_Game_Application";
    private static final String LOGIC_CHANNEL_PREFIX = "xxchannel_";
    /**
     * Prefix for configured class names that start with a dot, e.g. .App becomes com.a.b.c.b.App.
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.b";
    private Activity context;
    private String sdkUserID = null;
    private XxUser user = null;
    /**
     * Cached logic channel; 0 means it is not resolved yet or none was found, so getLogicChannel
     * reads it again on each call until a positive value is stored.
     */
    private int channel;
    /**
     * Bound to the main looper and set at construction, so runOnMainThread can post from any
     * thread and uses this handler ahead of the activity fallback.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * setSDKListener skips null and duplicate listeners, so each appears once and is called in
     * registration order.
     */
    private List<XXSDKListener> listeners = new ArrayList<XXSDKListener>();
    private List<XXActivityCallback> activityCallbacks = new ArrayList<XXActivityCallback>(1);
    /**
     * Rebuilt on each onAppAttachBaseContext: cleared, then filled with the proxies followed by
     * the game application listener.
     */
    private List<XXApplicationListener> applicationListeners = new ArrayList<XXApplicationListener>(2);
    public Application application;
    public XXSDKParams developInfo;
    private Bundle metaData;
    private static XXSDK instance;
    /**
     * Pending one-shot callback; tellTokenResult reads it and clears it when extLogin completes.
     */
    private GetToketResultCallBack getToketResultCallBack;
    public interface GetToketResultCallBack{
        //获取token结果回调方法
        void getTokenResult(boolean isSuccess);
    }
    //登录状态回调
    private LoginForResultListern mLoginForResultListern;

    /**
     * Only one login listener is kept: a new call replaces the old one, and null stops the
     * onSucceed and onError calls in loginServer.
     */
    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        mLoginForResultListern = loginForResultListern;
    }
    public LoginForResultListern getLoginForResultListern(){
        return mLoginForResultListern;
    }



    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    private XXSDK() {
    }

    public XXSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Returns the cached positive channel; otherwise it parses the value XXSDKTools finds for
     * LOGIC_CHANNEL_PREFIX as an int. An empty result stores 0, so the lookup repeats on the next
     * call.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        else {
            String chStr = XXSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
            if (! TextUtils.isEmpty(chStr)) {
                channel = Integer.valueOf(chStr);
            }
            else {
                channel = 0;
            }

            return channel;
        }
    }

    public int getCurrChannel(){
        // developInfo is null until onAppAttachBaseContext runs, so this getter and the ones below
        // return 0, an empty string or null before then, or when the key is absent.
        if (developInfo != null && developInfo.contains("XX_Channel")) {
            return developInfo.getInt("XX_Channel");
        }
        else {
            return 0;
        }
    }

    public int getAppID() {
        if (developInfo != null && developInfo.contains("XX_APPID")) {
            return developInfo.getInt("XX_APPID");
        }
        else {
            return 0;
        }
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("XX_APPKEY")) {
            return developInfo.getString("XX_APPKEY");
        } else {
            return "";
        }
    }
    /**
     * Returns true when the JSON has platflag equal to 1. Otherwise, including on malformed JSON,
     * it falls back to whether XX_AUTH_URL is configured, e.g. a platflag of 0 with no XX_AUTH_URL
     * gives false.
     */
    public boolean isAuth(String gtflag){
        try {
            JSONObject jsonObject = new JSONObject(gtflag);
            String platflag = jsonObject.optString("platflag");
            if (platflag.equals("1")){
                LogUtil.i("gt flag : "+platflag);
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getAuthURL() != null ? true : false;
    }

    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("XX_AUTH_URL")) {
            return developInfo.getString("XX_AUTH_URL");
        }
        else {
            return null;
        }
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("XX_SDK_VERSION_CODE")) {
            return developInfo.getString("XX_SDK_VERSION_CODE");
        } else {
            return "";
        }
    }

    public void setSDKListener(XXSDKListener listener) {
        if (listeners.contains(listener) == false && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(XXActivityCallback callback) {
        // Uses the same null and duplicate filter as setSDKListener; callbacks get every forwarded
        // activity event in registration order.
        if (activityCallbacks.contains(callback) == false && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public XxUser getUser() {
        return user;
    }

    public void setUserNull() {
        user = null;
    }

    /**
     * Call this method inside Application.onCreate
     * @param application
     */
    public void onAppCreate(Application application) {
        // Only the process whose name equals the package name continues; other processes skip data
        // reporting and proxy notification.
        if (isMainProgress(application) == false) {
            return;
        }

        // 平台应该在主进程初始化
        this.application = application;
        LogReportUtils.getDefault().initDataReport(application);
        // JLibrary.InitEntry runs only on API 29 (Q) and above; any exception it throws is printed
        // and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try {
                JLibrary.InitEntry(application);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Notifies the listeners built in onAppAttachBaseContext, which Android runs earlier in
        // the Application lifecycle.
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyCreate();
        }
    }

    /**
     * Scans running processes for an entry with this pid and the package name as its process name,
     * so a secondary process such as pkg:remote returns false.
     */
    private boolean isMainProgress(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Call this method inside Application.attachBaseContext
     * @param application
     * @param baseContext
     */
    public void onAppAttachBaseContext(Application application, Context baseContext) {
        if (isMainProgress(application) == false) {
            return;
        }

        // Clearing first keeps a repeated attach from adding the same proxies twice.
        applicationListeners.clear();
        try {
			// A missing plugin config is only logged, and loading continues with getSDKParams and
			// getMetaData.
			XXPluginFactory.getInstance().loadPluginInfo(baseContext);
		} catch (FileNotFoundException e) {
			LogUtil.e("fail to load xinxin_plugin_config.xml");
		}
        developInfo = XXPluginFactory.getInstance().getSDKParams(baseContext);
        metaData = XXPluginFactory.getInstance().getMetaData(baseContext);

        // For a value like .A,,com.x.B the empty entry is skipped and two classes are tried, the
        // first resolved against DEFAULT_PKG_NAME.
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    XXApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            XXApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                applicationListeners.add(listener);
            }
        }

        // Listeners hear attach in list order: the proxies first, then the game application.
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyAttachBaseContext(baseContext);
        }
    }

    /**
     * Unlike the other app hooks, this one has no main-process check; outside the main process the
     * list is simply empty.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (XXApplicationListener lis : applicationListeners) {
            lis.onXxProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a null or empty name, or for a class that cannot be found, instantiated
     * through its no-arg constructor, or accessed. A class that is not an XXApplicationListener
     * throws ClassCastException, which is not caught here.
     */
    private XXApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        if (proxyAppName == null || XXSDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }
        else {
            if (proxyAppName.startsWith(".")) {
                proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            }
            try {
                Class<?> clazz = Class.forName(proxyAppName);
                return (XXApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Stores the activity used by getContext and the runOnMainThread fallback, then starts the
     * user plugin before the pay plugin. Any failure is printed, and a failure in the user plugin
     * skips the pay init.
     */
    public void init(Activity context) {
        this.context = context;
        try {
            XinxinUser.getInstance().init();
            XinxinPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the handler is always set, the runnable is queued on the main looper even when the
     * caller is already on the main thread, so it runs after the current message.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        }
        else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public Activity getContext() {
        return context;
    }

    public void onResult(int code, String msg) {
        for (XXSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Shows a loading dialog on the activity held in XxBaseInfo.gContext; both the success and
     * error callbacks of loginServer close it.
     */
    public void onLoginResult(String extension) {
        String tip = XxBaseInfo.gContext.getString(XxUtils.addRInfo("string","xinxin_serverentering"));
        XxLoadingDialog.showDialogForLoading((Activity) XxBaseInfo.gContext,
                tip, true);
        loginServer(extension);
    }

    public void loginServer(String extension) {
        // A missing session sends an empty phpsessid.
        String phpsessid;
        if (XxBaseInfo.gSessionObj == null) {
            phpsessid = "";
        }
        else {
            phpsessid = XxBaseInfo.gSessionObj.getSessionid();
        }
        // yyb is sent as 1 only for channel 5005 with isYsdk set, and as 0 in every other case.
        int yyb = 0;
        if (XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk) {
            yyb = 1;
        }
        XxHttpUtils.getInstance().postBASE_URL().addDo("extLogin")
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("yyb", yyb + "")
                .addParams("phpsessid", phpsessid)
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
                    @Override
                    protected void onNext(ExtLoginResult extlogin) {
                        XxLoadingDialog.cancelDialogForLoading();

                        if (mLoginForResultListern != null){
                            mLoginForResultListern.onSucceed(extlogin);
                        }

                        // When XxConnectSDK.isXinxin() is false, XxBaseInfo.gSessionObj is
                        // replaced by a LoginReturn built from the reply's uid, ret and username.
                        if (!XxConnectSDK.getInstance().isXinxin()){
                            LoginReturn loginReturn = new LoginReturn();
                            loginReturn.setUid(extlogin.getUserID());
                            loginReturn.setRet(extlogin.getRet());
                            loginReturn.setUname(extlogin.getUsername());
                            XxBaseInfo.gSessionObj = loginReturn;
                        }

                        sdkUserID = extlogin.getThirdUserID();
                        // The user ID must parse as an int; otherwise parseInt throws here, before
                        // the listeners and the token callback run.
                        user = new XxUser(
                                Integer.parseInt(extlogin.getUserID()),
                                extlogin.getThirdUserID(),
                                extlogin.getUsername(),
                                extlogin.getThirdUsername(),
                                extlogin.getToken(),
                                extlogin.getExtension(),
                                extlogin.getBindPhone(),
                                extlogin.getAdult());
                        try {
                            // The type comes from the extension string sent with the request, not
                            // from the reply; a read failure is printed and the user is kept
                            // without setType.
                            String type = JsonUtils.getValue(extension, "type");
                            user.setType(type);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Because && binds tighter than ||, this means channel 56, or channel 5005
                        // with isYsdk; only then does this handler send the register and login
                        // reports.
                        if ("56".equals(XxBaseInfo.gChannelId) ||
                                XxBaseInfo.gChannelId.equals("5005")
                                        && XxBaseInfo.isYsdk) {
                            LoginReturn loginReturn = new LoginReturn();
                            loginReturn.setUid(extlogin.getUserID());
                            loginReturn.setRet(extlogin.getRet());
                            loginReturn.setUname(extlogin.getUsername());
                            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                        }
                        // SDK listeners get the user only after sdkUserID and user are set, so
                        // getUser and getSDKUserID already return the new values.
                        for (XXSDKListener listener : listeners) {
                            listener.onAuthResult(user);
                        }
                        tellTokenResult(true);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The error path mirrors the success path: the dialog is closed, the login
                        // listener is told, and the pending token callback gets false.
                        XxLoadingDialog.cancelDialogForLoading();

                        if (mLoginForResultListern != null){
                            mLoginForResultListern.onError(ret, msg);
                        }
                        LogUtil.e("extLogin error ret is + " + ret + " , msg is " +msg);
                        try {
                            // A toast failure is only printed, so tellTokenResult below still
                            // runs.
                            ToastUtils.toastShow(XxBaseInfo.gContext, "code=" + ret + ";" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tellTokenResult(false);
                    }
                });
    }

    /** Tells the GetToketResultCallBack set for this login (AccountUpgradeDialog's) how extLogin ended, once. */
    private void tellTokenResult(boolean isSuccess) {
        GetToketResultCallBack callBack = getToketResultCallBack;
        // The field is cleared before the call, so a callback registered during getTokenResult
        // stays pending for the next login, and a later result cannot reach this one again.
        getToketResultCallBack = null;
        if (callBack != null) {
            callBack.getTokenResult(isSuccess);
        }
    }

    /**
     * This hook and the ones below pass the event unchanged to every callback in registration
     * order; the list is created with the object and never reassigned.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
            if(activityCallbacks.size() == 0){
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if(activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }
    /**
     * Set this before starting a login so the next extLogin result, success or failure, reaches
     * it; a newer call replaces an older pending callback.
     */
    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }
}
