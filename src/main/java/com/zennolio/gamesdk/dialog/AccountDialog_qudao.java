/*
 * Shows the account management dialog and routes each tapped item to a follow-up dialog, a server
 * call or a logout. initView registers with EventBus, binds seven clickable views to onClick, and
 * sets which items are visible from static XxBaseInfo fields and XxConnectSDK.isXinxin(). The
 * onEvent handlers later re-read the same static fields to update visibility, and onDestroyView
 * unregisters. The account-upgrade item runs checkBindPhone, whose response decides which upgrade
 * dialog opens. Five taps on the title image run simulatePayReport, which reports only for a
 * device id containing an entry of XxBaseInfo.gImeis.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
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
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_change_psd;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_account_upgrade;
    private ImageView xinxin_iv_close_dia;
    private ImageView xinxin_tv_top_title;
    /**
     * Taps on the title image for this dialog instance. onClick resets it to 0 on the fifth tap,
     * so every fifth tap runs simulatePayReport.
     */
    private int titleClickCount;
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and a successful unlogin response then has no listener to tell.
     */
    private LogOutListern logOutListern;

    /**
     * Android recreates fragments through the public no-argument constructor, which is why the
     * listener constructor is marked ValidFragment. A recreated dialog comes back without a
     * listener.
     */
    public AccountDialog_qudao() {

    }

    @SuppressLint("ValidFragment")
    public AccountDialog_qudao(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_qudao";
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroyView, so events stop reaching this dialog once its
        // views are gone.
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
        xinxin_tv_account_upgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);

        // Only the exact value 1 shows the upgrade item; 0 or any other value hides it.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        // The registration item is hidden only when fcm equals "1". A null session, an empty fcm
        // or a value such as "0" leaves it visible.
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
        // Same rule for the bind-phone item: only "1" hides it.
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
        // Runs after the checks above so that a non-Xinxin login hides these four items whatever
        // those checks chose. Unsubscribe, close and the title stay active.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        addViewInflateFinishReport(view, "200");
    }

    @Override
    public void onClick(View view) {
        // Branches compare view identity, so each registered view matches exactly one branch.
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
            // The network check guards both logout paths, including the local non-Xinxin one.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }

            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // On success the SDK is told with result code 8, then the optional
                        // listener runs, then false is stored under isautologin, and the dialog
                        // closes.
                        XXSDK.getInstance().onResult(8, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, msg);
                    }
                });

            } else {

                // A non-Xinxin login logs out without a request. dismissAllowingStateLoss avoids
                // the exception dismiss would throw after the state is saved.
                XinxinUser.getInstance().logout();
                this.dismissAllowingStateLoss();
            }


        } else if (view == xinxin_tv_account_upgrade) {
            // Report point "210" is sent before the server check starts.
            DataReportUtils.getDefault().onIntervalReport("210"); //上报点
            checkAccountUpgrade();
        } else if (view == xinxin_tv_top_title) {
            // Example: taps 1 to 4 only count up, tap 5 resets the count to 0 and runs the report,
            // and tap 10 runs it again.
            titleClickCount++;
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                simulatePayReport();
            }
        }
    }

    /**
     * 模拟支付上报
     */
    private void simulatePayReport() {
        // Checks run in order: device id present (toast if not), gImeis non-empty (silent return),
        // TOUTIAO_ID metadata above 0 (toast if not), then the device-id match.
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
            // A thrown exception is caught and leaves jrttAppId empty, as a value of 0 or below
            // does, so both end at the toast below.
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
        // Substring match: the first entry found anywhere inside deviceId sends the report and
        // returns. Only when no entry matches does the toast below appear.
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }
        ToastUtils.toastShow(mContext, "没有匹配到设备id");
    }

    private void checkAccountUpgrade() {
        checkBindPhone();
    }

    /**
     * Reads XxBaseInfo.gSessionObj and the user token without null checks, so it needs a live
     * session.
     */
    private void checkBindPhone() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Code -16 opens the hint dialog whether it arrives here as an error or in
                        // onNext as a body code.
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
                        // Code 1 opens the upgrade dialog, -16 the hint dialog, and any other code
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
        // Unregistering here matches the register call in initView, so a later initView can
        // register again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 账号升级状态改变监听
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        // Named onEvent, so EventBus calls it on the thread that posted the event. It re-applies
        // the same visibility rule as initView.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }

    /**
     * 认证改变监听
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        // Unlike initView, a null session or empty fcm leaves the registration item as it is,
        // rather than showing it.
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
        try {
            // Called on the main thread. Any exception from dismiss, such as one after the state
            // was saved, is caught and printed.
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
