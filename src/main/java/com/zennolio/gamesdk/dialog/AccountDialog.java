/*
 * Presents the account-center dialog, whose layout is picked by a global logo setting and whose
 * entries are shown or hidden from global session data and configuration. initView binds every
 * entry to the single onClick dispatcher and registers with EventBus, and onDestroyView
 * unregisters, so the event handlers only touch views while they exist. Clicks open child dialogs,
 * log out through the server or a plugin, check whether an old account can be upgraded, or, after
 * five title taps, run a hidden simulated report. Events posted elsewhere refresh the upgrade and
 * real-name entries, or close the dialog when the account changes.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.XxSdkConfig;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_change_psd;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_account_upgrade;
    /**
     * Counts taps on the title; it resets to 0 only on reaching 5, so the taps may be spread out
     * while this instance lives.
     */
    private int titleClickCount;

    /**
     * Set only by the one-argument constructor and not kept in the arguments bundle.
     */
    private LogOutListern logOutListern;
    private TextView xinxin_tv_del_account;

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public AccountDialog() {
    }

    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    private TextView xinxin_tv_top_title;

    /**
     * Returns a layout resource name, not an id: value 3 selects the alternate layout and any
     * other value the default one; gXinxinLogo must not be null, since a switch on a null String
     * throws NullPointerException.
     */
    @Override
    public String getLayoutId() {
        String strId="";
        switch (XxBaseInfo.gXinxinLogo){
            case "3":
                strId="ss_xinxin_dialog_account";
                break;
            default:
                strId="xinxin_dialog_account";
                break;
        }
        return  strId;
    }

    @Override
    public void initView(View view) {
        // Registered before the views are bound; the unregister in onDestroyView matches this call
        // once per created view.
        EventBus.getDefault().register(this);
        xinxin_change_psd = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);

        xinxin_tv_top_title = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);

        xinxin_tv_registration = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);


        xinxin_tv_unsubscribe = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_account_upgrade = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);
        xinxin_tv_del_account = (TextView) view.findViewById(XxUtils.addRInfo("id",
                "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);

        // The upgrade entry is shown only when the global flag is exactly 1; the same rule is
        // reapplied on AccountUpgradeEvent.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {

            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        // The real-name entry is hidden only when a session exists and its fcm value is 1; a
        // missing session, an empty value or anything else shows it.
        if (XxBaseInfo.gSessionObj != null) {
            if (TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            } else {
                if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                    xinxin_tv_registration.setVisibility(View.GONE);
                } else {
                    xinxin_tv_registration.setVisibility(View.VISIBLE);
                }
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // Phone binding follows the same rule: the entry is hidden only when bindPhone is 1.
        if (XxBaseInfo.gSessionObj != null) {
            if (TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            } else {
                if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                    xinxin_tv_binding_phone.setVisibility(View.GONE);
                } else {
                    xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
                }
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }
        // Putting the constant first keeps a null config value from throwing; the delete entry
        // shows only for 1.
        if ("1".equals(XxSdkConfig.DESTORY_WINDOW)) {
            xinxin_tv_del_account.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_del_account.setVisibility(View.GONE);
        }
        // Runs after the checks above, so outside the isXinxin path these four entries are hidden
        // whatever the session says.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);

            xinxin_tv_binding_phone.setVisibility(View.GONE);

            xinxin_tv_registration.setVisibility(View.GONE);

            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        addViewInflateFinishReport(view, "200");
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields; most branches send an interval
        // report code before opening their dialog.
        if (xinxin_change_psd == v) {//修改密码
            DataReportUtils.getDefault().onIntervalReport("260");//旧号密码修改
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            DataReportUtils.getDefault().onIntervalReport("300");//绑定手机号
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {
            DataReportUtils.getDefault().onIntervalReport("340");//实名认证
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            // The authentication dialog receives its action code through the arguments bundle.
            Bundle bundle = new Bundle();
            bundle.putString("action", "350");
            authenticationDialog.setArguments(bundle);
            authenticationDialog.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {
            // With no network, nothing is reported or sent; only a toast is shown.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
            } else {

                DataReportUtils.getDefault().onIntervalReport("370");//注销
                // isXinxin users log out through the unlogin request behind a loading dialog;
                // others log out through the plugin user, and the dialog closes at once, even if
                // state was already saved.
                if(XxConnectSDK.getInstance().isXinxin()) {
                    XxLoadingDialog.showDialogForLoading(getActivity(),"正在注销", true);
                    XxHttpUtils.getInstance()
                            .postBASE_URL()
                            .addDo("unlogin")
                            .build()
                            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class){

                                // On success the game is told through result code 8, then the
                                // listener is called, then the isautologin preference is stored as
                                // false before the dialog closes.
                                @Override
                                protected void onNext(LoginReturn results) {
                                    //注销成功，通知cp
                                    XXSDK.getInstance().onResult(8, "logout success");
                                    // A dialog the system rebuilt with the no-argument
                                    // constructor has no listener to tell.
                                    if (logOutListern != null) {
                                        logOutListern.logOut();
                                    }
                                    SPUtils.put(mContext, "isautologin", false);
                                    dismiss();
                                }

                                // On failure the loading dialog is cancelled and the server
                                // message shown; the account dialog stays open so the user can
                                // retry.
                                @Override
                                protected void onError(int ret, String msg)
                                {
                                    XxLoadingDialog.cancelDialogForLoading();
                                    ToastUtils.toastShow(mContext,msg);
                                }
                            });
                }else{
                    XinxinUser.getInstance().logout();
                    dismissAllowingStateLoss();
                }
            }
        } else if (v == xinxin_tv_account_upgrade) {
            DataReportUtils.getDefault().onIntervalReport("210");//老号升级
            checkAccountUpgrade();
        } else if (v == xinxin_tv_top_title) {
            titleClickCount++;
            //如果点击5次
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                simulatePayReport();
            }
        } else if (v == xinxin_tv_del_account) {
            FragmentManager manager = getFragmentManager();
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            // A dialog created just above is never added, visible, removing or tagged, so these
            // checks pass and it is added under a tag; commitAllowingStateLoss and
            // dismissAllowingStateLoss let both steps run even after state is saved.
            if (!delAccountDialog.isAdded() && !delAccountDialog.isVisible() && !delAccountDialog.isRemoving() && delAccountDialog.getTag() == null) {
                manager.beginTransaction().add(delAccountDialog, "DelAccountDialog").commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();
        }
    }

    //模拟上报
    private void simulatePayReport() {
       // Stops with a toast when the device id is empty, silently when the global device list is
       // null or empty, and with a toast when the TOUTIAO_ID meta-data is not a positive number.
       String deviceId = Util.getDeviceId(mContext);
         if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext,"获取设备id失败");
            return;
         }
        if (XxBaseInfo.gImeis == null || XxBaseInfo.gImeis.length <= 0) {
            return;
        }


        String jrttAppId = "";
        try {
            // Any exception while reading the meta-data is printed and leaves jrttAppId empty,
            // which then ends the method.
            int toutiao_id = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (toutiao_id > 0) {
                jrttAppId = toutiao_id + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jrttAppId)) {
            ToastUtils.toastShow(mContext,"获取头条id失败");
            return;
        }
        // Reports once, for the first list entry found as a substring of the device id; e.g. id
        // A1B2C3 with entries X9 and B2 matches at index 1. Without any match a toast is shown.
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            if(deviceId.contains(XxBaseInfo.gImeis[i])){
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }

        ToastUtils.toastShow(mContext,"没有匹配到设备id");
    }

    //老用户升级
    private void checkAccountUpgrade() {
        // The upgrade starts by checking phone binding, and the result decides which dialog
        // follows.
        checkBindPhone();
    }

    //检测是否绑定手机号
    private void checkBindPhone() {
        // The loading dialog is shown non-cancelable; gSessionObj must be non-null here, since its
        // uid is read while the request is built.
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Error code -16 is treated like a -16 result in onNext and opens the
                        // upgrade hint; any other error shows its message.
                        if (ret == -16) {
                            AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                            accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean t) {
                        // Code 1 opens the upgrade dialog, -16 the hint dialog, and anything else
                        // shows the server message.
                        if (t.getCode() == 1) {
                            AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
                            accountUpgradeDialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
                        } else if (t.getCode() == -16) {
                            AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                            accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), t.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * By the onEvent naming rule, EventBus delivers this on the posting thread; it reapplies the
     * initView upgrade rule.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {//升级老号
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initView, a missing session or an empty fcm leaves the entry as it is rather than
     * showing it.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if (XxBaseInfo.gSessionObj != null) {
            if (TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
                return;
            }
            if (!XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            } else {
                xinxin_tv_registration.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The MainThread suffix makes EventBus call this on the main thread; dismiss can throw once
     * state is saved, so any exception is printed and ignored.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        try {
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
