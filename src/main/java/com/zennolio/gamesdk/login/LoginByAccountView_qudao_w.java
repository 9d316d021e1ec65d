/*
 * A login panel where a player signs in with an account name and password, picks a past account
 * from a dropdown, or switches to phone login, registration, password reset or the user agreement.
 * On creation it moves accounts saved under an old preference key into local storage, binds the
 * views, then prefills the fields from local history or from a server "getuuid" request. Which
 * source is used depends on XxConnectSDK's isXinXin and a guide flag read from manifest metadata.
 * The shared mList feeds both the prefill and the popup's LoginHistoryAdapter, and row clicks
 * re-save or delete stored accounts and reload it. Login is blocked until the agreement box is
 * checked, and success is handed to LoginControl.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles its own clicks: a single onClick dispatches on view identity for the login, dropdown,
 * forget-password, phone-login and register views.
 */
public class LoginByAccountView_qudao_w extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;
	private View mView;
	private EditText mET_Account;// 账号
	private EditText mET_PassWord;// 密码
	private ImageView mIV_AccountMore;// 账号右边更多图标
	private PopupWindow pop;
	private LoginHistoryAdapter mAdapter;
	private List<LoginInfo> mList;
	private Button mLogin;// 登陆
	private LinearLayout mLayout;
	private ListView mListView;
	private boolean isShow = false;// 选择框的状态
	private List<LoginInfo> mLoginInfoList;// 旧版本保存的账号列表
	private CheckBox xinxin_cb_register_agreement;
	private TextView tvAgreement, xinxin_login_forget_password;

	/**
	 * Unlike the callback constructor, this one inflates the layout without attaching it, binds no
	 * views and leaves mIClickCallback null.
	 */
	public LoginByAccountView_qudao_w(Activity context,AttributeSet attrs) {
		super(context,attrs);
		mActivity = context;
		mView = LoginByAccountView_qudao_w.inflate(context, XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"), null);

	}

	private IClickCallback mIClickCallback;
	private ImageView mXinxin_account_register;
	private ImageView mXinxin_phone_login;
	private GetUuidBean getUuidBean;
	private boolean isYybGuide = false;

	/**
	 * Inflates into this view so the layout is shown, and keeps the callback that the phone-login
	 * and register clicks forward to.
	 */
	public LoginByAccountView_qudao_w(Activity context, IClickCallback callback) {
		super(context);
		mActivity = context;
		mView = LoginByAccountView_qudao_w.inflate(context, XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"), this);
		mIClickCallback = callback;
		initView();
	}

	private void initView() {
		// This flag picks the account source, turns on the per-row account icons, and hides the
		// delete icons in the dropdown.
		isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
		// Runs before the history load below so that migrated accounts are already in storage when
		// mList is read.
		getOldVersionAccount();
		// Views must be bound before any setText here or in the asynchronous getuuid callback.
		initFindId();
		if (XxConnectSDK.getInstance().isXinXin()) {
			if (isYybGuide) {
				initServerAccount();
			} else {
				LoginInfo ret = initsetAccount();
				// mList was just set as a side effect of getHistroyAccount; ret is used only when
				// that list has entries.
				if(mList != null && mList.size() != 0) {
					mET_Account.setText(ret.getU());
					mET_PassWord.setText(ret.getP());
				}
			}
		} else {
			initServerAccount();
		}
		initListern();
		PointUtils.getBurialPonit("XxLoginByAccountView_show", "");
	}

	/**
	 * Asynchronous: fields are filled in onNext after the request returns, so for a moment the
	 * form can show empty.
	 */
	private void initServerAccount() {
		XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean t) {
						getUuidBean = t;
						// This reversal runs only outside the guide case, and this method is
						// reached that way only when isXinXin is false. It happens before
						// getLastLoginInfo and before mList is taken from getData.
						if (!isYybGuide && t.getData() != null) {
							Collections.reverse(getUuidBean.getData());
						}
						LoginInfo ret = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, getUuidBean.getData());
						mList = t.getData();
						if(mList != null && mList.size() != 0) {
							mET_Account.setText(ret.getU());
							mET_PassWord.setText(ret.getP());
						}
					}
				});
	}

	private void initFindId() {
		// Ids and layouts are resolved at run time by type and name string through
		// XxUtils.addRInfo.
		mET_Account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
		mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
		mXinxin_account_register.setOnClickListener(this);
		mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
		mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
		mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
		xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

		tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
		// Uses XxBaseInfo.gContext rather than mActivity, so that global must hold an Activity
		// when this is tapped, or the cast fails.
		tvAgreement.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				NoticeBeforeLoginDialog xxNoticeDialog = new NoticeBeforeLoginDialog();
				xxNoticeDialog.show(((Activity)XxBaseInfo.gContext).getFragmentManager(),BaseService.USER_AGREEMENTURL);
			}
		});
		xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
	}

	/**
	 * Phone-login and register listeners are set in initFindId; all of them route to onClick.
	 */
	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		xinxin_login_forget_password.setOnClickListener(this);
	}

	private LoginInfo initsetAccount() {
		return getHistroyAccount();
	}

	/**
	 * Clears pop as well as hiding it, so the next clickLoginMore builds a new PopupWindow.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * Migration: each account under "xinxin_info" is copied to storage, then the key is set to
	 * null so the copy does not repeat. An empty or missing value skips it all.
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<LoginInfo>();
		String listStr = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
		LogUtil.i("getOldVersionAccount--" + listStr);
		if (!TextUtils.isEmpty(listStr)) {
			mLoginInfoList = XxUtils.getLoginInfo(mActivity, listStr);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(),
							mLoginInfoList.get(i).getP(), true);
				}
			}
			XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
		}
	}

	/**
	 * 获取最后登陆的用户信息
	 */
	private LoginInfo getHistroyAccount() {
		// getLastLoginInfo sees the stored order, and only afterwards is mList reversed in place
		// for the dropdown, so this order of steps matters.
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		LoginInfo ret = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext,mList);
		Collections.reverse(mList);
		return ret;
	}

	@Override
	public void onClick(View view) {
		if (view == mLogin) {
			// The agreement checkbox gates every login attempt; unchecked, only a toast is shown
			// and no request is sent.
			if(!xinxin_cb_register_agreement.isChecked()) {
				ToastUtils.toastShow(mActivity, "请先同意协议");
			} else {
				DataReportUtils.getDefault().onIntervalReport("90");
				PointUtils.getBurialPonit("Login_click", "");
				// The loading dialog is shown before the request; in the callbacks here only
				// onError cancels it.
				XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
				String uname = mET_Account.getText().toString();
				String psd = mET_PassWord.getText().toString();
				// type is "2" when the password text is exactly 32 characters and "1" otherwise,
				// so an 8-character password sends type 1.
				int type = 1;
				if (psd.length() == 32) {
					type = 2;
				}
				XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname)
						.addParams("pwd", psd).addParams("type", type + "").build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override
							protected void onNext(LoginReturn results) {
								// The session is kept globally and auto-login and password saving
								// are switched on before LoginControl gets the name and password
								// exactly as typed.
								XxBaseInfo.gSessionObj = results;
								SPUtils.put(mActivity, "isautologin", true);
								SPUtils.put(mActivity, "savepsd", true);
								LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, true);
								LogReportUtils.getDefault().onLoginReport(results);
								DataReportUtils.getDefault().onLoginReport(results);
							}

							@Override
							protected void onError(int ret, String msg) {
								XxLoadingDialog.cancelDialogForLoading();
								ToastUtils.toastShow(getContext(), msg);
							}

							@Override
							public void onFailWithTip(int code, String msg) {
								// The base handling runs first; the dialog is shown only while the
								// activity is alive and not finishing.
								super.onFailWithTip(code, msg);
								if (mActivity != null && !mActivity.isFinishing()) {
									String showMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
									final XxCommomDialog xxCommomDialog = new XxCommomDialog();
									xxCommomDialog.setConfig("登录提示", showMsg, true, new OnClickListener() {
										@Override
										public void onClick(View view) {
											xxCommomDialog.dismiss();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View view) {
											xxCommomDialog.dismiss();
										}
									});
									xxCommomDialog.setCancelable(true);
									// The dialog is committed with commitAllowingStateLoss so
									// showing it after the activity saved its state does not throw
									// IllegalStateException.
									if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving()
											&& xxCommomDialog.getTag() == null) {
										// 通过事务添加并允许状态丢失后提交
										android.app.FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
										ft.add(xxCommomDialog, "onLoginTip");
										ft.commitAllowingStateLoss();
									}
								}
							}

							@Override
							public void onErrorBySm(LoginReturn loginReturn) {
								// The tips dialog appears only when is_sm_pop equals 1; other
								// values show nothing.
								if (loginReturn.getIs_sm_pop() == 1) {
									DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
								}
							}
						});
			}
		} else if (view == mIV_AccountMore) {
			clickLoginMore();
		} else if (view == xinxin_login_forget_password) {
			DataReportUtils.getDefault().onIntervalReport("110");
			final ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
		} else if (view == mXinxin_phone_login) {
			mIClickCallback.onClickPhoneLogin();
		} else if (view == mXinxin_account_register) {
			mIClickCallback.onClickRegister();
		}
	}

	/**
	 * 下拉列表填充
	 * 
	 */
	protected void clickLoginMore() {
		// Does nothing when there is no history. The ListView and adapter are built once and
		// reused, while pop is rebuilt only after it has been set to null.
		if (mList != null && mList.size() >= 1) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					// Empty header and footer views, with header and footer dividers enabled, put
					// a divider above the first row and below the last.
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setBackgroundColor(0xffffffff);
					mListView.setCacheColorHint(0xffffffff);
					mListView.setVerticalFadingEdgeEnabled(false);
					mListView.setHorizontalFadingEdgeEnabled(false);
					mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider_qudao_w")));
					mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
					mListView.setAdapter(mAdapter);

				}
				// 参数：列表视图，弹出框的宽度，弹出框的高度
				pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);
				pop.showAsDropDown(mLayout);
				isShow = true;
			}else if (isShow) {
				pop.dismiss();
				isShow = false;
			} else if (!isShow) {
				pop.showAsDropDown(mLayout);
				isShow = true;
			}
		}
	}

	/**
	 * Reads the outer mList field on every call, so reloading mList and calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// When the last entry is gone, for example after a delete, the open popup is dismissed
			// here during the refresh.
			if (mList.size() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mList directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Captured as finals so this row's click listeners act on the account shown when the
			// row was bound.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup_qudao_w"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView
						.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
				holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
				holder.iv_del_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
				holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// Row views take the position as their id, which Holder.setId repeats for the
				// child views.
				convertView.setId(position);
				holder.setId(position);
				holder.accountTextView.setText(mList.get(position).getU());
				//判断弹框的选中状态
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				holder.accountTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a row closes the popup, fills both fields and keeps isShow in
						// sync so the next tap reopens it.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						// On its own channel without the guide, the chosen account is deleted and
						// saved again, then mList is reloaded from storage.
						if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
							LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(),name,password,true);
							initsetAccount();
						}
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});

				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Storage is touched only when isXinXin; the fields are cleared when the
						// deleted name matches the trimmed account text.
						if (XxConnectSDK.getInstance().isXinXin()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
				// In the guide case the row icon follows the entry's is_yyb value: 1 picks one
				// drawable, anything else picks the other.
				if (isYybGuide) {
					if (holder.xinxin_iv_account != null) {
						if (1 == mList.get(position).getIs_yyb()) {
							holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
						} else {
							holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
						}
					}
				}

				// Delete icons appear only on its own channel without the guide, which matches
				// when the click handlers edit local storage.
				if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
					holder.iv_del_account.setVisibility(View.VISIBLE);
				} else {
					holder.iv_del_account.setVisibility(View.GONE);
				}
			}

			return convertView;

		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById; setId leaves
		 * xinxin_iv_account untouched.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			ImageView xinxin_iv_account;
			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}
		}

	}

}
