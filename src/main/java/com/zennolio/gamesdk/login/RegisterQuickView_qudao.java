/*
 * Quick-registration screen on the layout xinxin_register_quick_qudao: construction binds the
 * widgets and fetches a server-generated account name and password into the two fields under a
 * loading dialog. The register button checks both fields and the agreement box, then posts "reg".
 * Success passes the trimmed credentials and returned session id to ControlCenter.registerSuccess,
 * a server error is toasted and reported, and onFailWithTip shows a dismissable dialog with the
 * code. The refresh icon repeats the fetch, the agreement text opens XxCommonWebActivity, and the
 * two image switches forward to the IClickCallback.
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
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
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

public class RegisterQuickView_qudao extends FrameLayout implements View.OnClickListener {

    private Button mBtnAccountLoginRe;
    private EditText mEtAccountLoginAccount;
    private EditText mEtAccountLoginPassword;
    /**
     * Holds what inflate returns with this as root, which is this view itself, so initView's
     * lookups search this view's own children.
     */
    private View mView;
    private TextView tvAgreement;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private CheckBox xinxin_cb_account_login_hide_show;
    private CheckBox xinxin_cb_register_agreement;
    private ImageView mXinxin_phone_login;
    private ImageView mXinxin_account_login;
    private IClickCallback mIClickCallback;

    /**
     * The layout is attached to this view, as in the callback constructor. The callback stays
     * null, and onClick would throw if a switch is tapped.
     */
    public RegisterQuickView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);
        mActivity = context;
        // initView must come before initData, because the fetch callback writes into the fields
        // that initView assigns.
        initView();
        initData();
    }

    public RegisterQuickView_qudao(Activity context, IClickCallback callback){
        super(context);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);
        mIClickCallback = callback;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Called at construction and on every refresh tap. It sends appid from XxBaseInfo.gAppId with
     * fixed server_id "1" and reg_type "1", and the loading dialog is closed in both callbacks.
     */
    private void initData() {
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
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
                // Replaces any typed text with the server's pair, stored untrimmed. Trimming
                // happens only when registering.
                mEtAccountLoginAccount.setText(t.getUname());
                mEtAccountLoginPassword.setText(t.getPwd());
            }

            @Override
            protected void onError(int ret, String msg) {
                XxLoadingDialog.cancelDialogForLoading();
                // On failure the fields keep their earlier text. On the first load they stay
                // empty, so initRegister stops at its first check.
                ToastUtils.toastShow(mActivity, msg);
            }
        });

    }

    /**
     * Ids are resolved by name through XxUtils.addRInfo, so the layout must contain every one of
     * them. A missing id leaves a null that the following listener call would throw on.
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
                // Opens the agreement URL in XxCommonWebActivity under the extra key "url".
                mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Sends the interval report "50", then fetches a new pair that overwrites both
                // fields.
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
                // Moves the cursor back to the end of the password after the display mode changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });


        // The phone switch is bound to iv_phone_login and the account switch to iv_register.
        // onClick tells them apart by reference and calls the matching IClickCallback method.
        mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
        mXinxin_account_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);

    }

    /**
     * 快速注册
     */
    protected void initRegister() {
        // Checks run in order: account, then password, then agreement, and the first failure
        // toasts and sends nothing. For example, a fetched pair with the box unticked shows only
        // "请先同意协议". isEmpty sees raw text, so spaces pass and are sent as an empty string after
        // trim.
        if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
        } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
        } else if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
        } else {
            // The interval report "60" is sent only after every check passes and just before the
            // request.
            DataReportUtils.getDefault().onIntervalReport("60");
            XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                    .addParams("uname", mEtAccountLoginAccount.getText().toString().trim())
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                    .addParams("cplaceid", "")
                    .addParams("adid", "")
                    .addParams("server_id", "1")
                    .addParams("reg_type", "1")
                    .isShowprogressDia(true, mActivity)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn t) {
                    LogReportUtils.getDefault().onRegisterSuccReport(t);
                    // The session id comes from the response. The credentials are read back from
                    // the fields trimmed, as the request sent them.
                    ControlCenter.getInstance().registerSuccess(mActivity, mEtAccountLoginAccount.getText().toString().trim(),
                            mEtAccountLoginPassword.getText().toString().trim(), t.getSessionid(), true);
                }

                @Override
                protected void onError(int ret, String msg) {
                    // Any server error, including a taken name, is shown as the server's own
                    // message and reported. The fields keep their current pair, and no new one is
                    // fetched.
                    ToastUtils.toastShow(getContext(), msg);
                    LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                }

                @Override
                public void onFailWithTip(int code,String msg){
                    // Runs the adapter's default handling, logs the error point, and shows the
                    // dialog only while mActivity exists and is not finishing.
                    super.onFailWithTip(code, msg);
                    PointUtils.getBurialPonit("Register_error","");
                    if(mActivity != null && !mActivity.isFinishing()){
                        // For example, code 500 with msg "x" yields the greeting line, then
                        // "错误码：500", then "x".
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

                        // The dialog is new, so this guard passes on first use. The dialog is
                        // added by a transaction under the tag "onRegisterTip".
                        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null){
                            FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                            ft.add(xxCommomDialog, "onRegisterTip");
                            // Allowing state loss keeps the add from throwing
                            // IllegalStateException if the activity has already saved its state.
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(v==mXinxin_phone_login){
            mIClickCallback.onClickPhoneLogin();
        }else if(v==mXinxin_account_login){
            mIClickCallback.onClickAcountLogin();
        }
    }
}
