/*
 * A quick-registration panel that, as soon as it is built, shows a loading dialog and asks the
 * server for a ready-made account name and password, then writes them into the two input fields.
 * The register button checks both fields and the agreement box and posts a "reg" request. On
 * success it stores the auto-login and remember-password flags and hands the credentials and
 * session id to ControlCenter. If the server reports the name as already taken, a fresh pair is
 * fetched instead. The refresh icon repeats the fetch, the eye checkbox toggles password masking,
 * and the phone and account icons forward to the click callback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Paint;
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
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

public class RegisterQuickView_qudao_w extends FrameLayout implements View.OnClickListener{
    private View mView;
    private Activity mActivity;
    private EditText mEtAccountLoginAccount;
    private EditText mEtAccountLoginPassword;
    private CheckBox xinxin_cb_register_agreement;
    private CheckBox xinxin_cb_account_login_hide_show;
    private IClickCallback mIClickCallback;
    private Button mBtnAccountLoginRe;
    private ImageView mXinxin_phone_login;
    private ImageView mXinxin_account_login;
    private ImageView iv_login_refurbish;
    private TextView tvAgreement;

    /**
     * This constructor inflates with this as root, so mView is attached to this layout;
     * mIClickCallback stays null, so clicking the phone or account login icon then throws.
     */
    public RegisterQuickView_qudao_w(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView =  inflate(context, XxUtils.addRInfo("layout","xinxin_register_quick_qudao_w"),this);
        mActivity = context;
        initView();
        initData();
    }

    /**
     * Only this constructor stores a click callback; the view is inflated and wired the same way
     * as in the other constructor.
     */
    public RegisterQuickView_qudao_w(Activity context, IClickCallback callback) {
        super(context);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao_w"), this);
        mIClickCallback = callback;
        // initView must run before initData, because the server reply fills the fields that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs at construction and again from the refresh icon, so every refresh shows the loading
     * dialog and asks for a new account.
     */
    private void initData() {
        PointUtils.getBurialPonit("XxRegisterQuickView_show","");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中",true);
        getRegUser();
    }

    /**
     * 获取一个可注册的账号和密码
     */
    private void getRegUser() {
        // Both callbacks close the loading dialog, so it never stays open whichever way the
        // request ends; server_id and reg_type are always sent as "1".
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id","1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    // 获取账号成功
                    @Override
                    protected void onNext(FastRegResult t) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Overwrites whatever is in the fields, so any edits the user made are
                        // replaced on each fetch.
                        mEtAccountLoginAccount.setText(t.getUname());
                        mEtAccountLoginPassword.setText(t.getPwd());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity,msg);
                    }
                });

    }

    private void initView() {
        mEtAccountLoginAccount = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });

        // Underlines the agreement text so it reads as a link.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);

        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeBeforeLoginDialog xxNoticeDialog =  new NoticeBeforeLoginDialog();
                // The dialog uses the global XxBaseInfo.gContext cast to Activity rather than
                // mActivity, so that context must be an Activity when the text is tapped.
                xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });

        iv_login_refurbish = mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an interval report before the fetch; the report runs even if the fetch
                // then fails.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });

        //协议选择框
        xinxin_cb_register_agreement =  mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        //显示密码按钮
        xinxin_cb_account_login_hide_show = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));

        //设置显示或者隐藏密码
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the password as plain text, and an unchecked box masks it.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));

        // Both icons share this class's onClick, which tells them apart by comparing the view
        // reference.
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);

    }

    /**
     * Checks run in order: account, then password, then agreement; the first failure shows a toast
     * and returns, so no request is sent.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
            ToastUtils.toastShow(mActivity,"未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity,"未获取密码");
            return;
        }
        if(!xinxin_cb_register_agreement.isChecked()){
            ToastUtils.toastShow(mActivity,"请先同意协议");
            return;
        }

        DataReportUtils.getDefault().onIntervalReport("60");
        PointUtils.getBurialPonit("Register_click","");

        // Both values are trimmed, so leading and trailing spaces are never sent; the same trimmed
        // values go to registerSuccess after a successful reply.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtAccountLoginAccount.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id","1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    // 注册成功
                    @Override
                    protected void onNext(LoginReturn t) {
                        //保存自动登录和记住密码
                        SPUtils.put(mActivity, "isautologin", true);
                        // Both preferences are written before the session is handed over, so they
                        // are already stored when ControlCenter processes the registration.
                        SPUtils.put(mActivity, "savepsd", true);

                        LogReportUtils.getDefault().onRegisterSuccReport(t);
                        // The credentials are read from the fields again here rather than captured
                        // when the request was sent.
                        ControlCenter.getInstance().registerSuccess(mActivity,
                                mEtAccountLoginAccount.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(),
                                t.getSessionid(),
                                true);
                        PointUtils.getBurialPonit("Register_success","");
                    }

                    // 注册失败
                    @Override
                    protected void onError(int ret, String msg) {
                        // A new account is fetched only when the code is -100 and the message
                        // matches exactly; the user must then tap register again. Any other error
                        // shows the server message unchanged.
                        if (ret == -100 && "账号已被注册".equals(msg)) {
                            ToastUtils.toastShow(getContext(),"账号已被注册,请重新注册");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(getContext(), msg);
                        }
                        // Both error branches report the failure and record the error point.
                        LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                        PointUtils.getBurialPonit("Register_error","");
                    }

                    @Override
                    public void onFailWithTip(int code, String msg) {
                        // The parent handler runs first; the dialog is then shown only while the
                        // activity is still alive, which avoids attaching it to a finishing
                        // activity.
                        super.onFailWithTip(code, msg);
                        PointUtils.getBurialPonit("Register_error","");
                        if (mActivity != null && !mActivity.isFinishing()) {
                            String showMsg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码："+code +"\n" + msg;
                            final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                            // Both buttons only dismiss the dialog and take no further action.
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
                            // The guard passes only for a dialog that has not been added, shown or
                            // tagged yet.
                            if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
                                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                                ft.add(xxCommomDialog, "onRegisterTip");
                                // commitAllowingStateLoss lets the transaction go through even
                                // after the activity state has been saved, where a plain commit
                                // would throw.
                                ft.commitAllowingStateLoss();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // mIClickCallback is set only by the callback constructor; with the other constructor
        // these clicks hit a null reference.
        if (v == mXinxin_phone_login) {
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            mIClickCallback.onClickAcountLogin();
        }
    }

}
