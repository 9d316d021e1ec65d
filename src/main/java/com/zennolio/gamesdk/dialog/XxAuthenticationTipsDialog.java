/*
 * Prompts the user to complete real-name verification, with setTips choosing between a
 * registration notice and a payment notice. onResume writes the matching text into tvTips. Submit
 * opens AuthenticationDialog with action "130" and closes this dialog. Cancel, and on the "2"
 * layout a close icon, only dismiss. onStart sizes the window from the shorter screen side.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 实名认证提示弹框
 */
public class XxAuthenticationTipsDialog extends BaseDialogFragment implements
		View.OnClickListener {

	public static final int MODEL_REG = 0;
	public static final int MODEL_PAY = 1;
	/**
	 * Defaults to 0, which equals MODEL_REG, so the registration text shows when setTips is never
	 * called; any other value leaves the layout's own text.
	 */
	private int model;

	@Override
	public String getLayoutId() {
		String layout = "";
		if ("1".equals(XxBaseInfo.gXinxinLogo)) {
			layout = "xinxin_dialog_authenticationtips_qudao";
		} else if ("2".equals(XxBaseInfo.gXinxinLogo)) {
			layout = "xinxin_dialog_authenticationtips_qudao_w";
		} else {
			layout = "xinxin_dialog_authenticationtips";
		}
		return layout;
	}


	private TextView tvTips;
	private Button xinxin_btn_submit;
	private Button xinxin_btn_cancel;
	private ImageView xinxin_iv_close_dia;

	@Override
	public void initView(View view) {
		xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id",
				"xinxin_btn_cancel"));
		xinxin_btn_cancel.setOnClickListener(this);
		tvTips = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));
		xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id",
				"xinxin_btn_submit"));
		xinxin_btn_submit.setOnClickListener(this);
		// The close icon is looked up only for the "2" layout; elsewhere the field stays null and
		// no clicked view matches it in onClick.
		if ("2".equals(XxBaseInfo.gXinxinLogo)) {
			xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id",
					"xinxin_iv_close_dia"));
				xinxin_iv_close_dia.setOnClickListener(this);
		}

	}

	@Override
	public void onResume() {
		// The text is set on every resume rather than once in initView, so a setTips call while
		// the dialog is open shows after the next resume.
		switch (this.model) {
			case XxAuthenticationTipsDialog.MODEL_REG:
				tvTips.setText("尊敬的用户，您好：\n根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，游戏用户需完成实名认证，请您尽快完善相关信息。");
				break;
			case XxAuthenticationTipsDialog.MODEL_PAY:
				tvTips.setText("尊敬的用户，您好：\n根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，未完成实名认证的用户将不能在游戏中进行充值，请完成实名认证后再进行相关的充值操作。");
				break;
			default:
				break;
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == xinxin_btn_cancel) {
			dismiss();
		} else if (v == xinxin_btn_submit) {
			AuthenticationDialog authenticationDialog = new AuthenticationDialog();
			Bundle bundle = new Bundle();
			bundle.putString("action", "130");
			// The new dialog is shown through this dialog's fragment manager before this one is
			// dismissed, so this dialog must still be attached here.
			authenticationDialog.setArguments(bundle);
			authenticationDialog.show(getFragmentManager(),
					"AuthenticationDialog");
			dismiss();

		} else if (v == xinxin_iv_close_dia) {
			dismiss();

		}
	}

	public void setTips(int model) {
		this.model = model;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dmDisplayMetrics);
		if (getDialog() != null && getDialog().getWindow() != null) {
			double widthRatio;
			//渠道包比例变大
			if ("2".equals(XxBaseInfo.gXinxinLogo)) {
				widthRatio = 0.9;
			} else {
				widthRatio = 0.8;
			}
			// A 1080 x 2340 portrait screen at ratio 0.8 gives a width of 864, with the height
			// wrapping the content.
			if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
				getDialog().getWindow().setLayout(
						(int)(dmDisplayMetrics.heightPixels*widthRatio),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getDialog().getWindow().setLayout(
						(int)(dmDisplayMetrics.widthPixels*widthRatio),
						ViewGroup.LayoutParams.WRAP_CONTENT);

			}
		}
	}
}
