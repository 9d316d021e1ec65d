/*
 * Runs the SDK login flow. login either starts a saved-credential auto-login behind a
 * SwiAccountLoadingDialog or shows one of four login dialog variants chosen by
 * XxBaseInfo.gXinxinLogo. Both login requests POST "login", store the returned LoginReturn in
 * XxBaseInfo.gSessionObj and then call startFloatViewService. That method reads the session to
 * build the JSON handed to XXSDK.onLoginResult, fetches float-window config asynchronously, shows
 * a welcome toast and may show the anti-addiction dialog. The single instance keeps one login
 * dialog in loginDialog and caches agent, site and device ids from the last successful login.
 */
package com.zennolio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao_w;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao_w;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.gamesdk.ss.dialog.RegisterQuickDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import org.json.JSONObject;

public class LoginControl {
    private static final String TAG = "XxLoginControl";

    private static LoginControl mLoginControl = null;

    private static SystemService mSystemService;

    private String mAgentId;

    private String mSiteId;

    private String mDeviceId;

    private static Handler mHandler;

    private boolean isautologin;

    private boolean issavePsd = true;

    /**
     * Created lazily in login or the switch-account callback and never set back to null here. The
     * variant picked from gXinxinLogo at first creation is reused on later calls.
     */
    private DialogFragment loginDialog;

    private Fragment prev;

    /**
     * The constructor is private, so this lazily created object is the only instance; the first
     * call also creates the SystemService.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    private LoginControl() {
        mSystemService = new SystemService();
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        LoginControl.mHandler = mHandler;
    }

    /**
     * startFloatViewService 启动登录悬浮窗
     */
    public void startFloatViewService(final Activity activity, final String account, final String password,
            boolean isSavePsd) {
        // These ids are cached in fields and go into the JSON passed to XXSDK below.
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);
        // On success the loading spinner is cleared and any open login dialog is dismissed before
        // the logged-in state is shown.
        XxLoadingDialog.cancelDialogForLoading();
        if(loginDialog!=null){
            loginDialog.dismiss();
        }
        // Credentials are saved only when account and password are both non-empty; isSavePsd is
        // passed through to the storage helper unchanged.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSavePsd);
        }
        // The config request is asynchronous, and the rest of this method runs without waiting.
        // The float view is started in both callbacks, with a null config on error, so it appears
        // whether or not the request succeeds.
        getConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class){

            @Override
            protected void onNext(LoginConfigBean loginConfigBean) {
                FloatView.getInstance().setConfig(loginConfigBean.getData());
                FloatView.getInstance().startFloatView(activity);
                // internal_imeis replaces XxBaseInfo.gImeis only when it is non-null and
                // non-empty. Exceptions here, such as a null data object, are only printed.
                try{
                    XxSdkConfig.DESTORY_WINDOW = loginConfigBean.getData().getDestroy_window();
                    if(loginConfigBean.getData().getInternal_imeis()!=null&&
                            loginConfigBean.getData().getInternal_imeis().length>0){
                        XxBaseInfo.gImeis = loginConfigBean.getData().getInternal_imeis();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                FloatView.getInstance().setConfig(null);
                FloatView.getInstance().startFloatView(activity);
                LogUtil.e("获取配置失败："+msg);
            }
        });

        try {
            // Example: SDK_INT 26 or higher shows the custom top toast; 25 and below skip it.
            // Layout and view ids are resolved by name through XxUtils.addRInfo, and any failure
            // is only printed.
            if (Build.VERSION.SDK_INT > 25) {
                //登录成功展示提示
                LayoutInflater inflater = LayoutInflater.from(activity);
                View rootview = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_dialog_swiaccountloading"), null);
                TextView xinxin_tv_loading_text = (TextView) rootview.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
                xinxin_tv_loading_text.setText("亲爱的"+account+",欢迎回来");
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setView(rootview);
                toast.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // XxBaseInfo.gSessionObj is dereferenced without a null check. Both login callbacks assign
        // it right before calling this method, and other callers must do the same.
        String result = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(),
                XxBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId, "1");
        XXSDK.getInstance().onLoginResult(result);
        //处理防沉迷弹框
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getSm_s() != null &&XxBaseInfo.gSessionObj.getSm_s().getLogin()==1 && XxBaseInfo.gSessionObj.getIs_sm_pop()==1) {
            // The dialog appears only when the session has sm_s with login equal to 1 and
            // is_sm_pop equal to 1.
            DialogUtils.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, XxBaseInfo.gSessionObj.getSm_buttons(), XxBaseInfo.gSessionObj.getSm_message());
        }
    }

    /**
     * Produces a JSON object with keys openid, sessionid, uuid, agent_id and site_id. A failure in
     * put is printed, and whatever was added so far is still returned. mFlag is not written into
     * it.
     */
    private String getXinxinLoginParam(String openid, String sessionid, String deviceId, String agentId, String siteId,
                                       String mFlag) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", openid);
            ext.put("sessionid", sessionid);
            ext.put("uuid", deviceId);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Example: a pwd of exactly 32 characters is sent with type 2, any other length with type 1. A
     * null pwd throws before the request; the outer catch prints it and nothing is sent. Unlike
     * the saved-credential login, this request also sends phpsessid.
     */
    public void startAutoLogin(final Context context, final String account, final String pwd, String sessId, final boolean isRegister) {
        try {
            int type = 1;
            if (pwd.length() == 32) {
                type = 2;
            }
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", pwd)
                    .addParams("phpsessid",sessId)
                    .addParams("type", "" + type)
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // The session is stored first because startFloatViewService reads it.
                            XxBaseInfo.gSessionObj = results;
                            LogUtil.i("LoginReturn:" + results.toString());
                            // Only registrations add a dialog. The variant depends on gXinxinLogo:
                            // "1", "2", "3" or any other value for the default. All variants are
                            // added under the tag "SignDialog" to the fragment manager of
                            // XxBaseInfo.gContext, which must be an Activity.
                            if (isRegister) {
                                // 显示需要签名的对话框
                                switch (XxBaseInfo.gXinxinLogo){
                                    case "1":
                                        RegisterQuickDialog_qudao dialogFragment = new RegisterQuickDialog_qudao();
                                        dialogFragment.setData(context, account, pwd);
                                        FragmentManager fm = ((Activity) XxBaseInfo.gContext).getFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        ft.add(dialogFragment, "SignDialog");
                                        ft.commitAllowingStateLoss();
                                        break;
                                    case "2":
                                        RegisterQuickDialog_qudao_w dialogFragmentQudao = new RegisterQuickDialog_qudao_w();
                                        dialogFragmentQudao.setData(context, account, pwd);
                                        FragmentManager fm2 = ((Activity) XxBaseInfo.gContext).getFragmentManager();
                                        FragmentTransaction ft2 = fm2.beginTransaction();
                                        ft2.add(dialogFragmentQudao, "SignDialog");
                                        ft2.commitAllowingStateLoss();
                                        break;
                                    case "3":
                                        RegisterQuickDialog_qudao_ss dialogFragmentSs = new RegisterQuickDialog_qudao_ss();
                                        dialogFragmentSs.setData(context, account, pwd);
                                        FragmentManager fm3 = ((Activity) XxBaseInfo.gContext).getFragmentManager();
                                        FragmentTransaction ft3 = fm3.beginTransaction();
                                        ft3.add(dialogFragmentSs, "SignDialog");
                                        ft3.commitAllowingStateLoss();
                                        break;
                                    default:
                                        RegisterQuickDialog registerDialog = new RegisterQuickDialog();
                                        registerDialog.setData(context, account, pwd);
                                        FragmentManager fm4 = ((Activity) XxBaseInfo.gContext).getFragmentManager();
                                        FragmentTransaction ft4 = fm4.beginTransaction();
                                        ft4.add(registerDialog, "SignDialog");
                                        ft4.commitAllowingStateLoss();
                                        break;
                                }
                            }
                            // The "savepsd" preference defaults to true when it has never been
                            // stored.
                            startFloatViewService((Activity) XxBaseInfo.gContext, account, pwd, (Boolean) SPUtils.get(XxBaseInfo.gContext, "savepsd", true));
                            // 用户登录上报
                            LogReportUtils.getDefault().onLoginReport(results);
                            // The successful login is sent to both report utilities after the
                            // logged-in state has been set up.
                            DataReportUtils.getDefault().onLoginReport(results);
                        }

                        // A failed request clears the loading dialog and shows the server message
                        // as a toast; the session is left unchanged.
                        @Override
                        protected void onError(int ret, String msg) {
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(XxBaseInfo.gContext, msg);
                        }

                        // The request is rejected on anti-addiction grounds; a tips dialog follows
                        // only when is_sm_pop is 1.
                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            if (loginReturn.getIs_sm_pop()==1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(context, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账号
     */
    @SuppressLint("NewApi")
    public void login(final Activity activity, boolean isControlCenter, String account) {
        // The float view is removed first, because whichever path follows starts it again after a
        // login.
        FloatView.getInstance().onDestroyFloatView();
        // Auto-login needs four conditions: the "isautologin" preference true, a non-empty saved
        // account, a non-empty saved password, and that account found in the stored login list. If
        // any fails, the login dialog is shown instead.
        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_account")) &&
                !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_password")) &&
                LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(activity, "xinxin_account"))) {
            initAutoLogin(activity);
        }else{
            FragmentManager manager = activity.getFragmentManager();
            // The dialog variant is chosen by gXinxinLogo only on first creation; "1", "2" and "3"
            // select channel variants, and any other value selects LoginDialog.
            if(loginDialog==null){
                switch (XxBaseInfo.gXinxinLogo){
                    case "1":
                        loginDialog = new LoginDialog_qudao();
                        break;
                    case "2":
                        loginDialog = new LoginDialog_qudao_w();
                        break;
                    case "3":
                        loginDialog = new LoginDialog_qudao_ss();
                        break;
                    default:
                        loginDialog = new LoginDialog();
                        break;
                }
            }
            // The dialog is added only if it is not already added, visible or being removed and
            // has no tag. This keeps the same fragment from being added twice. A
            // "loginDialog_call" point is recorded for each add.
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                PointUtils.getBurialPonit("loginDialog_call", "");
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows a loading dialog named with the saved account, and its callback decides what follows.
     * timeOutLogin logs in with the saved credentials, while swiAccount tears down the float view
     * and opens the login dialog.
     */
    private void initAutoLogin(final Activity activity){
        SwiAccountLoadingDialog swiAccountLoadingDialog = new SwiAccountLoadingDialog();
        swiAccountLoadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // 使用保存的账号密码自动登录
                final String uname = XxUtils.getStringKeyForValue(activity, "xinxin_account");
                // The same 32-character rule picks type 2 or type 1. No phpsessid is sent, and a
                // missing saved password would fail on length().
                final String psd = XxUtils.getStringKeyForValue(activity, "xinxin_password");
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }
                XxHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", "" + type)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // The session is stored before startFloatViewService, which needs
                                // it. Credentials are re-saved with isSavePsd fixed to true.
                                XxBaseInfo.gSessionObj = results;
                                LogUtil.i("LoginReturn:" + results.toString());
                                // 启动登录状态
                                LoginControl.getInstance().startFloatViewService(activity,
                                        uname, psd, true);

                                // 用户登录上报
                                LogReportUtils.getDefault().onLoginReport(results);
                                DataReportUtils.getDefault().onLoginReport(results);
                            }

                            // Failure clears the loading dialog and shows the server message on
                            // the calling activity.
                            @Override
                            protected void onError(int ret, String msg) {
                                XxLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, msg);
                            }

                            // An anti-addiction rejection shows tips on the activity only when
                            // is_sm_pop is 1.
                            @Override
                            public void onErrorBySm(LoginReturn results) {
                                if (results.getIs_sm_pop()==1) {
                                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, results.getSm_buttons(), results.getSm_message());
                                }
                            }
                        });
            }

            // Follows the same create-once and add-once rules as login's dialog branch but records
            // no point.
            @SuppressLint("NewApi")
            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                FragmentManager manager = activity.getFragmentManager();
                if(loginDialog==null){
                    switch (XxBaseInfo.gXinxinLogo){
                        case "1":
                            loginDialog = new LoginDialog_qudao();
                            break;
                        case "2":
                            loginDialog = new LoginDialog_qudao_w();
                            break;
                        case "3":
                            loginDialog = new LoginDialog_qudao_ss();
                            break;
                        default:
                            loginDialog = new LoginDialog();
                            break;
                    }
                }
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }
            }
        },XxUtils.getStringKeyForValue(activity, "xinxin_account"));
        // The loading dialog is added under the activity's simple class name as its tag.
        if (!swiAccountLoadingDialog.isAdded() && !swiAccountLoadingDialog.isVisible() && !swiAccountLoadingDialog.isRemoving() && swiAccountLoadingDialog.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(swiAccountLoadingDialog, activity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 玩家开启浮窗前请求配置
     */
    private void getConfig(CommomCallBack callBack){
        // POSTs "loginInitConfig" to the data URL with the session's user name, or an empty string
        // when there is no session or name. The response goes straight to the caller's callback.
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("loginInitConfig")
                .addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "")
                .build()
                .execute(callBack);
    }
}
