/*
 * Shows a reset-password form with two password fields, a submit button and a close icon. The
 * caller passes the account name, a session id and a success callback through setChangePsdCallBack
 * before showing the dialog. onClick requires both trimmed fields to be filled and equal, then
 * toChangePsd posts the reset request. Success toasts, notifies the callback and closes the
 * dialog, while an error only toasts the server message.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

/**
 * 重置密码弹框
 */

public class SetPsdDialog extends BaseDialogFragment implements
		View.OnClickListener {

	/**
	 * Account name and session id that toChangePsd sends as uname and phpsessid; both stay null
	 * unless setChangePsdCallBack ran first.
	 */
	private String uname;
	private String sessionid;
	private ChangePsdCallBack psdCallBack;

	public void setChangePsdCallBack(String userName, String phpsessid,
			ChangePsdCallBack psdCallBack) {
		this.uname = userName;
		this.sessionid = phpsessid;
		this.psdCallBack = psdCallBack;

	}

	@Override
	public String getLayoutId() {
		String layout = "";
		// "1" and "2" pick channel layouts, "3" an ss layout, and anything else the default one;
		// gXinxinLogo must be non-null, since a switch on a null String throws
		// NullPointerException.
		switch (XxBaseInfo.gXinxinLogo) {
		case "1":
			layout = "xinxin_dialog_set_psd_qudao";
			break;

		case "2":
			layout = "xinxin_dialog_set_psd_qudao_w";
			break;
		case "3":
			layout = "ss_xinxin_dialog_set_psd";
			break;
		default:
			layout = "xinxin_dialog_set_psd";
			break;
		}
		return layout;
	}

	private EditText xinxin_input_newpsd;
	private EditText xinxin_input_newpsd_again;
	private Button xinxin_btn_set_psd;
	private ImageView xinxin_iv_close_dia;

	@Override
	public void initView(View view) {
		// Ids are looked up by name through addRInfo, so every layout named in getLayoutId needs
		// these four ids.
		xinxin_input_newpsd = (CustomEditText) view
				.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
		xinxin_input_newpsd_again = (CustomEditText) view.findViewById(XxUtils
				.addRInfo("id", "xinxin_input_newpsd_again"));
		xinxin_btn_set_psd = (Button) view.findViewById(XxUtils.addRInfo("id",
				"xinxin_btn_set_psd"));
		xinxin_btn_set_psd.setOnClickListener(this);
		xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo(
				"id", "xinxin_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == xinxin_btn_set_psd) {
			// Empty fields, or fields of spaces alone, are rejected, showing the field's hint as
			// the message.
			if (TextUtils.isEmpty(xinxin_input_newpsd.getText().toString().trim())) {
				ToastUtils.toastShow(getActivity(), xinxin_input_newpsd
						.getHint().toString());
				return;
			}
			if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText().toString().trim())) {
				ToastUtils.toastShow(getActivity(), xinxin_input_newpsd_again
						.getHint().toString());
				return;
			}
			String newPwd = xinxin_input_newpsd.getText().toString().trim();
			String confirmPwd = xinxin_input_newpsd_again.getText().toString().trim();
			// The comparison uses trimmed values, so "abc " and "abc" count as equal, and the
			// trimmed text is what gets sent.
			if (!newPwd.equals(confirmPwd)) {
				ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
				return;
			}
			toChangePsd();
		} else if (v == xinxin_iv_close_dia) {
			dismiss();
		}
	}

	// 重置密码
	private void toChangePsd() {

		// The new password is read again from the first field and trimmed, which gives the same
		// value onClick checked.
		XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, getActivity())
				.addDo("getpwd_mobile_reset").addParams("uname", uname)
				.addParams("newpwd", xinxin_input_newpsd.getText().toString().trim())
				.addParams("phpsessid", sessionid).build()
				.execute(new Callback<BaseData>(BaseData.class) {

					@Override
					protected void onNext(BaseData resData) {
						ToastUtils.toastShow(getActivity(), "密码重置成功");
						if (psdCallBack != null) {
							psdCallBack.changePsdSucceed();
						}
						dismiss();
					}

					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(getActivity(), msg);
					}
				});
	}
}
