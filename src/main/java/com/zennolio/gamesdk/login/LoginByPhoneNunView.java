/*
 * A phone-number login panel that inflates one of two layouts, chosen by XxBaseInfo.gXinxinLogo,
 * and sends its clicks through onClick into a two-step exchange with the server.
 * getVerificationCode posts the typed phone number under get_login_phone_code. On success it
 * stores the reply in mResult and starts the button's countdown. doPhoneLogin will not run until
 * mResult is set; it then posts that reply's session id with the typed code under
 * check_login_phone_code. A successful login is saved in XxBaseInfo.gSessionObj, starts the
 * floating-view service and is reported to both report utilities, while the register and
 * account-login links are handed to the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;

	private IClickCallback mIClickCallback;

	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;

	/**
	 * Reply to the last successful code request, null until one succeeds; it gates doPhoneLogin
	 * and supplies the session id sent with the code, and a later successful request overwrites it
	 * so the newest session is used.
	 */
	private CommenHttpResult mResult;

	private LinearLayout mXinxin_account_register;
	private LinearLayout mXinxin_account_alreadyhave;

	private View mView;

	private TextView tvAgreement;

	/**
	 * Looked up only for the "3" layout and null otherwise, which is what the null check in
	 * doPhoneLogin relies on.
	 */
	private CheckBox xinxin_cb_register_agreement;

	/**
	 * Picks the layout the same way but inflates it with no parent, so it is not added to this
	 * view, and it sets no activity, callback or listeners.
	 */
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		switch (XxBaseInfo.gXinxinLogo) {
		case "3":
			mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_login_phonenum"), null);

			break;
		default:
			mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), null);
			break;
		}
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public LoginByPhoneNunView(Context context, IClickCallback callback) {
		super(context);
		mActivity = (Activity) context;
		switch (XxBaseInfo.gXinxinLogo) {
		case "3":
			// With this as parent the layout becomes a child of this view and inflate returns this
			// view, so initView's lookups search it; initView must run after mView is set.
			mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_login_phonenum"), this);
			break;

		default:
			mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), this);
			break;
		}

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

		mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
		mXinxin_account_alreadyhave = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));

		mXinxin_account_register.setOnClickListener(this);
		mXinxin_account_alreadyhave.setOnClickListener(this);
		// Only the "3" layout has the agreement link and checkbox.
		if ("3".equals(XxBaseInfo.gXinxinLogo)) {
			tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
			tvAgreement.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
					xxNoticeDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
				}
			});
			xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by identity against the fields set in initView; a click from any other view
		// is ignored.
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
		// Reports the fixed event code "80" and shows a loading dialog before the request goes
		// out.
		DataReportUtils.getDefault().onIntervalReport("80");
		XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);

		// The phone text is sent as typed with no local check, so an empty field still produces a
		// request and the server's reply decides.
		XxHttpUtils.getInstance().postBASE_URL()
		.addDo("get_login_phone_code")
		.addParams("phone", mET_PhoneNumInput.getText().toString()).build()
		.execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onNext(CommenHttpResult t) {
				// Only a success starts the countdown and stores mResult; an error keeps any
				// earlier mResult and just shows the server's message.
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
		// Without a prior successful code request there is no session id to send, so the user is
		// told to get a code first.
		if (mResult != null) {
			// Example: with gXinxinLogo "3" and the box unticked, this stops before any report or
			// request; with any other logo the checkbox is null, so login goes ahead with no
			// agreement check.
			if (xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()) {
				ToastUtils.toastShow(mActivity, "请先同意协议");
				
			} else {
				DataReportUtils.getDefault().onIntervalReport("90");
				XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

				// Sends the session id from the stored code reply as phpsessid along with the
				// typed code, tying this check to that earlier request.
				XxHttpUtils.getInstance().postBASE_URL()
				.addDo("check_login_phone_code")
				.addParams("phpsessid", mResult.getSessionid())
				.addParams("code", mET_VerificationCodeInput.getText().toString()).build()
				.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
					@Override
					protected void onNext(LoginReturn results) {
						LogUtil.i("loginReturn:" + results.toString());
						// The result becomes the shared session; the float service then gets its
						// user name and getP value and runs on the Activity held in
						// XxBaseInfo.gContext, not on mActivity.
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
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}
}
