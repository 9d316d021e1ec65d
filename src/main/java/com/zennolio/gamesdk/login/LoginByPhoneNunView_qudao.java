/*
 * A phone-number login panel with one fixed layout and image buttons for the register and
 * account-login links. The flow has two steps. A code request stores its reply in mResult and
 * starts the countdown. doPhoneLogin then sends that reply's session id with the typed code, and
 * on success saves the result in XxBaseInfo.gSessionObj and starts the floating-view service. This
 * panel has no agreement checkbox, so login is gated only on mResult.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

public class LoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;

	private IClickCallback mIClickCallback;

	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;

	/**
	 * Null until a code request succeeds; each later success replaces it, so the login always uses
	 * the newest session id.
	 */
	private CommenHttpResult mResult;

	private ImageView mXinxin_account_register;
	private ImageView mXinxin_account_alreadyhave;

	private View mView;

	public LoginByPhoneNunView_qudao(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates without a parent, so the layout is not added to this view, and no listeners or
		// callback are set.
		mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao"), null);
	}

	public LoginByPhoneNunView_qudao(Context context, IClickCallback callback) {
		super(context);

		// A non-Activity context makes this cast throw ClassCastException.
		mActivity = (Activity) context;

		// Passing this as parent adds the layout as a child and returns this view, so initView,
		// which must come after, finds the widgets here.
		mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao"), this);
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

		// The links are looked up by the iv_register and iv_account_login ids, which are specific
		// to this layout.
		mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
		mXinxin_account_alreadyhave = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_account_login"));

		mXinxin_account_register.setOnClickListener(this);
		mXinxin_account_alreadyhave.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks are matched by identity against the fields from initView; anything else does
		// nothing.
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
		// Reports fixed event code "80" and shows a loading dialog before posting the phone number
		// unchecked.
		DataReportUtils.getDefault().onIntervalReport("80");
		XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);

		XxHttpUtils.getInstance().postBASE_URL()
		.addDo("get_login_phone_code")
		.addParams("phone", mET_PhoneNumInput.getText().toString()).build()
		.execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onNext(CommenHttpResult t) {
				// Only a successful reply starts the countdown and sets mResult; on error the
				// server's message is shown and mResult is left as it was.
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
		// Without a stored code reply there is no session id to send, so the user is asked to
		// request a code first.
		if (mResult != null) {
			DataReportUtils.getDefault().onIntervalReport("90");
			XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

			// The stored session id goes out as phpsessid next to the typed code, pairing this
			// check with the earlier code request.
			XxHttpUtils.getInstance().postBASE_URL()
			.addDo("check_login_phone_code")
			.addParams("phpsessid", mResult.getSessionid())
			.addParams("code", mET_VerificationCodeInput.getText().toString()).build()
			.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn results) {
					LogUtil.i("loginReturn:" + results.toString());
					// Saves the session globally, then starts the float service on the Activity in
					// XxBaseInfo.gContext with the user name and getP value.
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
				// Called for a failure that carries a LoginReturn; the dialog only shows when
				// getIs_sm_pop() equals 1.
				@Override
				public void onErrorBySm(LoginReturn loginReturn) {
					/** 未成年登录弹窗*/
					if (loginReturn.getIs_sm_pop()==1){
						DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
					}
				}
			});
		} else {
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}
}
