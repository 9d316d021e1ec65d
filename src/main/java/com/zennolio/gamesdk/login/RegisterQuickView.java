/*
 * Quick-registration screen: on construction it inflates one of two layouts chosen by
 * XxBaseInfo.gXinxinLogo, binds its widgets, and fetches a server-generated account name and
 * password into the two text fields under a loading dialog. The register button checks that both
 * fields are filled and the agreement box is ticked, then posts a "reg" request. On success it
 * passes the trimmed credentials and the returned session id to ControlCenter.registerSuccess. On
 * a taken-name error it fetches a fresh pair, and on onFailWithTip it shows a dismissable dialog.
 * The refresh icon repeats the fetch, and the two login rows forward to the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

    private Button mBtnAccountLoginRe;
    private EditText mEtAccountLoginAccount;
    private EditText mEtAccountLoginPassword;
    /**
     * Holds what inflate returns when given this as root, which is this view itself, so every
     * mView.findViewById in initView searches this view's own children.
     */
    private View mView;
    private TextView tvAgreement;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private CheckBox xinxin_cb_account_login_hide_show;
    private CheckBox xinxin_cb_register_agreement;
    private LinearLayout mXinxin_phone_login;
    private LinearLayout mXinxin_account_login;
    private IClickCallback mIClickCallback;

    /**
     * The inflated layout is attached to this FrameLayout (root this), as in the callback
     * constructor. mIClickCallback stays null here, so tapping the phone-login or account-login
     * row would throw in onClick.
     */
    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        // A switch on a String throws NullPointerException when the value is null, so gXinxinLogo
        // must be set before this view is built. Only the exact value "3" picks the ss_ layout,
        // and any other value gets the default one.
        switch (XxBaseInfo.gXinxinLogo){
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        mActivity = context;
        // initView must run first, because the fetch callback started by initData writes into the
        // EditText fields that initView assigns.
        initView();
        initData();
    }

    public RegisterQuickView(Activity context,IClickCallback callback){
        super(context);
        mActivity = context;
        switch (XxBaseInfo.gXinxinLogo){
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        mIClickCallback = callback;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Runs at construction and again on every refresh tap, so the show point is logged each time.
     * The loading dialog opened here is closed by either callback in getRegUser.
     */
    private void initData() {
        PointUtils.getBurialPonit("XxRegisterQuickView_show","");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();

    }


    /**
     * Requests a generated account for XxBaseInfo.gAppId with fixed server_id "1" and reg_type
     * "1". It is also called from the register error path, where no loading dialog was opened
     * here, but cancelDialogForLoading is still called.
     */
    private void getRegUser() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult t) {
                XxLoadingDialog.cancelDialogForLoading();
                // Overwrites whatever the user typed with the server's pair. Values are stored as
                // received, and trimming happens only when registering.
                mEtAccountLoginAccount.setText(t.getUname());
                mEtAccountLoginPassword.setText(t.getPwd());
            }

            @Override
            protected void onError(int ret, String msg) {
                XxLoadingDialog.cancelDialogForLoading();
                // On failure the fields keep their earlier contents. On the first load they stay
                // empty, so initRegister stops at its first check.
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }

    /**
     * Every id is looked up by name through XxUtils.addRInfo, so both layout variants must define
     * all of them. A missing id makes findViewById return null, and the following
     * setOnClickListener or cast use would throw.
     */
    private void initView() {
        mEtAccountLoginAccount = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    initRegister();
            }
        });
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With logo "3" the agreement opens in a NoticeBeforeLoginDialog on the fragment
                // manager of XxBaseInfo.gContext, which must therefore be an Activity. The
                // agreement URL is passed as the second argument of show.
                if("3".equals(XxBaseInfo.gXinxinLogo)){
                    NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
                    xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);

                }else {
                    mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Sends the interval report "50" before refetching, so each tap both reports and
                // replaces the current name and password.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //mEtAccountLoginPassword 显示密码
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the password after the display mode changes,
                // so the user can keep typing at the end.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });


        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        // Both rows share this view's onClick, which tells them apart by reference.
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);

    }

    /**
     * 快速注册
     */
    protected void initRegister() {
        // The checks run in order, and the first failing one shows its toast and sends nothing.
        // For example, with a fetched name and password but the box unticked, only "请先同意协议"
        // appears. isEmpty looks at the raw text, so a field of spaces passes and is sent as an
        // empty string after trim.
        if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
        } else if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
        } else {
            // The interval report "60" and the click point are recorded only once all three checks
            // have passed.
            DataReportUtils.getDefault().onIntervalReport("60");
            PointUtils.getBurialPonit("Register_click","");
            // The name and password are trimmed for the request, and registerSuccess below
            // receives them trimmed too, so the saved login matches the registered one.
            XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                    .addParams("uname", mEtAccountLoginAccount.getText().toString().trim())
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                    .addParams("cplaceid", "")
                    .addParams("adid", "")
                    .addParams("server_id", "1")
                    .addParams("reg_type", "1")
                    .isShowprogressDia(true, mActivity)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                // Reports success, hands over the session, and then logs the success point. The
                // credentials are read again from the fields at response time.
                @Override
                protected void onNext(LoginReturn t) {
                    LogReportUtils.getDefault().onRegisterSuccReport(t);
                    ControlCenter.getInstance().registerSuccess(mActivity, mEtAccountLoginAccount.getText().toString().trim(),
                            mEtAccountLoginPassword.getText().toString().trim(), t.getSessionid(), true);
                    PointUtils.getBurialPonit("Register_success","");
                }

                @Override
                protected void onError(int ret, String msg) {
                    // Only ret -100 with exactly "账号已被注册" counts as a taken name. That case toasts
                    // a retry hint and calls getRegUser, which replaces both fields with a new
                    // pair so the user can tap register again. Any other error just toasts the
                    // server message. Both branches report the error and log the error point.
                    if (ret == -100 && "账号已被注册".equals(msg)) {
                        ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                        getRegUser();
                    } else {
                        ToastUtils.toastShow(getContext(), msg);
                    }
                    LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                    PointUtils.getBurialPonit("Register_error","");
                }

                @Override
                public void onFailWithTip(int code,String msg){
                    super.onFailWithTip(code, msg);
                    PointUtils.getBurialPonit("Register_error","");
                    if(mActivity != null && !mActivity.isFinishing()){
                        // For example, code 500 with msg "x" gives the fixed greeting, then
                        // "错误码：500", then "x", each on its own line.
                        String showMsg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
                        final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                        xxCommomDialog.setConfig("登录提示", showMsg, true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xxCommomDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xxCommomDialog.dismiss();
                            }
                        });
                        xxCommomDialog.setCancelable(true);

                        // The dialog was just created, so these checks pass on this first add. It
                        // is added through a transaction under the tag "onRegisterTip" rather than
                        // through show.
                        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null){
                            FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                            ft.add(xxCommomDialog, "onRegisterTip");
                            // commitAllowingStateLoss lets the add go through even after the
                            // activity has saved its state, where a plain commit would throw
                            // IllegalStateException.
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets are compared by identity with the views found in initView. mIClickCallback
        // is only set by the callback constructor.
        if(v==mXinxin_phone_login){
            mIClickCallback.onClickPhoneLogin();
        }else if(v==mXinxin_account_login){
            mIClickCallback.onClickAcountLogin();
        }
    }


}
