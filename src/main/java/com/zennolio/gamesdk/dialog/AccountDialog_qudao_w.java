/*
 * Shows the account management dialog for a channel login, with a delete-account item and no
 * account-upgrade item. initView registers with EventBus, binds seven clickable views to onClick,
 * and sets visibility from static XxBaseInfo fields and XxConnectSDK.isXinxin(). The
 * AuthenticationEvent handler re-reads fcm to show or hide the registration item,
 * AccountChangeEvent closes the dialog, and onDestroyView unregisters. The delete item hands over
 * to DelAccountDialog and closes this one. Five taps on the title run simulatePayReport, which
 * reports only for a device id containing an entry of XxBaseInfo.gImeis.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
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
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 渠道账号管理弹窗
 */
public class AccountDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_tv_top_title;
    private TextView xinxin_change_psd;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_del_account;
    private ImageView xinxin_iv_close_dia;
    private LogOutListern logOutListern;
    /**
     * Counts title taps for this dialog instance. It resets to 0 on the fifth tap, so every fifth
     * tap triggers the report.
     */
    private int titleClickCount;

    /**
     * Android recreates fragments through this public no-argument constructor. A recreated dialog
     * therefore has no listener.
     */
    public AccountDialog_qudao_w() {

    }

    @SuppressLint("ValidFragment")
    public AccountDialog_qudao_w(LogOutListern logOutListern) {
        // Only this constructor sets the listener. A dialog built with the no-argument constructor
        // has none to tell on a successful unlogin.
        this.logOutListern = logOutListern;

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_qudao_w";
    }

    @Override
    public void initView(View view) {
        // Must stay paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        xinxin_change_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_del_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);


        // The registration item is hidden only when fcm is exactly "1". A null session, an empty
        // fcm or a value like "0" shows it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                //已认证
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                //未认证
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }
        // The bind-phone item follows the same rule: only "1" hides it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                //已绑定
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);

        }
        // Placed after the checks above so a non-Xinxin login always hides these three items.
        // Unsubscribe, delete account, close and the title stay usable.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
        }
        addViewInflateFinishReport(view, "200");
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one registered view by identity.
        if (xinxin_change_psd == view) {//修改密码
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == view) {//关闭当前弹窗
            this.dismiss();
        } else if (view == xinxin_tv_binding_phone) {//绑定手机
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (view == xinxin_tv_registration) {//实名认证
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            authenticationDialog.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (view == xinxin_tv_unsubscribe) {//注销
            // The network check comes before either logout path runs.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }

            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // Result code 8 is passed to the SDK, then the listener runs, then
                        // auto-login is turned off. Callback cancels the loading dialog first.
                        XXSDK.getInstance().onResult(8, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The server message is shown as a toast and the dialog stays open for
                        // another try.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, msg);
                    }
                });

            } else {

                // A non-Xinxin logout makes no request. dismissAllowingStateLoss will not throw if
                // the activity state is already saved.
                XinxinUser.getInstance().logout();
                this.dismissAllowingStateLoss();
            }


        } else if (view == xinxin_tv_top_title) {
            // Example: taps 1 to 4 only count, tap 5 resets the count to 0 and reports, and tap 10
            // reports again.
            titleClickCount++;
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                simulatePayReport();
            }
        } else if (view == xinxin_tv_del_account) {
            // DelAccountDialog is added by a transaction under the tag "DelAccountDialog", then
            // this dialog closes. Both steps use the state-loss variants, so neither throws after
            // the state is saved.
            FragmentManager manager = getFragmentManager();
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            if (!delAccountDialog.isAdded() && !delAccountDialog.isVisible() && !delAccountDialog.isRemoving() && delAccountDialog.getTag() == null) {
                manager.beginTransaction().add(delAccountDialog, "DelAccountDialog").commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * 模拟支付上报
     */
    private void simulatePayReport() {
        // Order of checks: device id (toast if empty), gImeis non-empty (silent return),
        // TOUTIAO_ID metadata above 0 (toast otherwise), then the match.
        String deviceId = Util.getDeviceId(mContext);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }
        if (XxBaseInfo.gImeis == null || XxBaseInfo.gImeis.length <= 0) {
            return;
        }
        String jrttAppId = "";
        try {
            // An exception here is printed and treated like a value of 0: jrttAppId stays empty
            // and the toast below follows.
            int toutiaoIDInt = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (toutiaoIDInt > 0) {
                jrttAppId = toutiaoIDInt + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jrttAppId)) {
            ToastUtils.toastShow(mContext, "获取头条id失败");
            return;
        }
        // The first gImeis entry that occurs as a substring of deviceId sends the report and ends
        // the method. Only when nothing matches does the final toast appear.
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }
        ToastUtils.toastShow(mContext, "没有匹配到设备id");
    }

    /**
     * Not called from onClick in this class. It only forwards to checkBindPhone.
     */
    private void checkAccountUpgrade() {
        checkBindPhone();
    }

    private void checkBindPhone() {
        // gSessionObj and the user token must be present.
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Error -16 opens the hint dialog, the same as body code -16 in onNext.
                        // Any other error shows its message.
                        XxLoadingDialog.cancelDialogForLoading();
                        if (ret == -16) {
                            AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                            accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean bean) {
                        // Code 1 opens the upgrade dialog, -16 the hint dialog, and anything else
                        // shows the server message.
                        if (bean.getCode() == 1) {
                            AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
                            accountUpgradeDialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
                        } else if (bean.getCode() == -16) {
                            AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                            accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, matching the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 认证改变监听
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        // Called on the posting thread. Unlike initView, a null session or empty fcm leaves the
        // item unchanged.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                //已认证
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                //未认证
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        // Called on the main thread. An exception from dismiss, such as one after the state was
        // saved, is caught and printed.
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
