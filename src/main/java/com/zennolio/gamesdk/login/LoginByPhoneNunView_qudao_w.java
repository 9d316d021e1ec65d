/*
 * A phone-number login panel with its own fixed layout, image buttons for register and account
 * login, and an underlined agreement link that opens a notice dialog. Codes are requested and
 * checked in the same two calls as the other panels. mResult carries the session id from the first
 * call to the second. Login also requires the agreement checkbox, looked up by initView, to be
 * ticked before anything is reported or sent.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

public class LoginByPhoneNunView_qudao_w extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;

	private IClickCallback mIClickCallback;

	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;

	/**
	 * Reply to the last successful code request; null until then, and each later success replaces
	 * it.
	 */
	private CommenHttpResult mResult;

	private ImageView mXinxin_account_register;
	private ImageView mXinxin_account_alreadyhave;

	private View mView;
	private TextView tvAgreement;

	private CheckBox xinxin_cb_register_agreement;

	public LoginByPhoneNunView_qudao_w(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates with no parent, so the layout is not added to this view, and initView is not
		// called from here.
		mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), null);
	}

	public LoginByPhoneNunView_qudao_w(Context context, IClickCallback callback) {
		super(context);

		// The cast requires an Activity context and throws ClassCastException otherwise.
		mActivity = (Activity) context;

		// With this as parent the layout becomes a child and inflate returns this view, so
		// initView, which must run after, looks up widgets inside it.
		mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), this);
		mIClickCallback = callback;

		initView();
	}

	private void initView() {
		mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
		mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));

		mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));

		mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));

		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);

		// Unlike the other image-button panel, these links use the xinxin_account_register and
		// xinxin_account_alreadyhave ids.
		mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
		mXinxin_account_alreadyhave = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));

		mXinxin_account_register.setOnClickListener(this);
		mXinxin_account_alreadyhave.setOnClickListener(this);
		tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
		// setFlags replaces every paint flag, including anti-alias, with the underline flag alone,
		// which is why anti-alias is turned back on just after.
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
		tvAgreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
				// Opens the agreement notice on the fragment manager of XxBaseInfo.gContext, which
				// must be an Activity for the cast to succeed.
				xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
			}
		});
		xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by identity against the fields from initView; any other view is ignored.
		if (view == mBtn_GetVerificationCode) {
			getVerificationCode();
		}
		else if (view == mBtn_LoginByPhoneNum) {
			doPhoneLogin();
		}
		else if (view == mXinxin_account_register) {
			mIClickCallback.onClickRegister();
		}
		else if (view == mXinxin_account_alreadyhave) {
			mIClickCallback.onClickAcountLogin();
		}
	}

	private void getVerificationCode() {
		// Reports fixed event code "80" and shows a loading dialog before the request.
		DataReportUtils.getDefault().onIntervalReport("80");
		XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);

		// The phone number is posted exactly as typed; an empty field still sends a request and
		// the server's answer decides.
		XxHttpUtils.getInstance().postBASE_URL()
				.addDo("get_login_phone_code")
				.addParams("phone", mET_PhoneNumInput.getText().toString()).build()
				.execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

					@Override
					protected void onNext(CommenHttpResult t) {
						// Success starts the countdown and stores the reply; an error only shows
						// the server's message and keeps any earlier mResult.
						mBtn_GetVerificationCode.startTimer();
						mResult = t;

						String msg = "发送验证码成功";

						ToastUtils.toastShow(mActivity, msg);
					}

					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(mActivity, msg);
					}
				});
	}

	private void doPhoneLogin() {
		if (mResult != null) {
			// Example: with a code already requested but the box unticked, the user gets a prompt
			// and no "90" report or request is made.
			if (!xinxin_cb_register_agreement.isChecked()) {
				ToastUtils.toastShow(mActivity, "请先同意协议");
			} else {
				DataReportUtils.getDefault().onIntervalReport("90");
				XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

				// Sends the stored session id as phpsessid with the typed code, so the check is
				// tied to the latest successful code request.
				XxHttpUtils.getInstance().postBASE_URL()
						.addDo("check_login_phone_code")
						.addParams("phpsessid", mResult.getSessionid())
						.addParams("code", mET_VerificationCodeInput.getText().toString()).build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override
							protected void onNext(LoginReturn results) {
								LogUtil.i("loginReturn:" + results.toString());
								// The result becomes the shared session, then the float service
								// starts on the Activity in XxBaseInfo.gContext with the user name
								// and getP value.
								XxBaseInfo.gSessionObj = results;

								/** 启动浮窗服务 **/
								LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, results.getUname(), results.getP(), true);

								LogReportUtils.getDefault().onLoginReport(results);

								DataReportUtils.getDefault().onLoginReport(results);
							}

							@Override
							protected void onError(int ret, String msg) {
								ToastUtils.toastShow(mActivity, msg);
							}
							// Handles a failure carrying a LoginReturn; the dialog appears only
							// when getIs_sm_pop() is 1, otherwise nothing is shown here.
							@Override
							public void onErrorBySm(LoginReturn loginReturn) {
								/** 未成年登录弹窗*/
								if (loginReturn.getIs_sm_pop()==1){
									DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
								}
							}
						});
			}
		} else {
			// Reached when no code request has succeeded yet, so there is no session id to send.
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}
}
