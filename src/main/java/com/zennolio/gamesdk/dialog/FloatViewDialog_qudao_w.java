/*
 * Shows a floating-menu dialog with buttons for the account home, customer service and the gift
 * bag, a close icon, a version label and the current user's name and id. initView binds the views,
 * registers the dialog with the EventBus, sends a loginInitConfig request whose reply shows or
 * hides the gift red dot, and sends a "160" report once the layout is ready. onClick opens the
 * matching child dialog through the host's fragment manager. Opening gifts also clears the red dot
 * here and on the FloatView, and posts "redStatus" to other EventBus subscribers. An
 * AccountChangeEvent dismisses the dialog, and onDestroyView unregisters it, pairing with the
 * registration in initView.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

public class FloatViewDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener{

	private RadioButton mRbtnHomepage;
	private RadioButton mRbtnService;
	private RadioButton mRbtnGif;
	private RadioGroup mRGroup;
	private ImageView xinxin_iv_close_dia;
	private TextView xinxin_tv_version_code;

	private LoginConfigBean.DataBean loginConfigBean;

	private ImageView ivRedDot;
	private TextView tv_user_id;
	private TextView tv_user_name;

	public FloatViewDialog_qudao_w() {

	}


	@Override
	public String getLayoutId() {

		return "xinxin_dialog_floatview_qudao_w";
	}

	@Override
	public void initView(View menuView) {
		// Registration happens each time the view is built and is undone in onDestroyView, so the
		// two calls must stay paired; EventBus rejects a second registration of the same
		// subscriber.
		EventBus.getDefault().register(this);
		// Ids are resolved by name at runtime through XxUtils.addRInfo, so each name string must
		// match an id in the layout named by getLayoutId.
		mRGroup = (RadioGroup) menuView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));

		mRbtnHomepage = (RadioButton) menuView.findViewById(XxUtils.addRInfo("id","xinxin_rbtn_float_account_left"));
		mRbtnService = (RadioButton) menuView.findViewById(XxUtils.addRInfo("id","xinxin_rbtn_float_service_left"));
		mRbtnGif = (RadioButton) menuView.findViewById(XxUtils.addRInfo("id","xinxin_rbtn_float_gif_left"));
		ivRedDot = (ImageView) menuView.findViewById(XxUtils.addRInfo("id","xinxin_red_dot_left"));

		xinxin_iv_close_dia = (ImageView) menuView.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));

		xinxin_tv_version_code = (TextView) menuView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));

		tv_user_id = (TextView) menuView.findViewById(XxUtils.addRInfo("id", "tv_user_id"));
		tv_user_name = (TextView) menuView.findViewById(XxUtils.addRInfo("id", "tv_user_name"));
		//设置关闭监听事件
		xinxin_iv_close_dia.setOnClickListener(this);
		
		mRbtnHomepage.setOnClickListener(this);
		mRbtnService.setOnClickListener(this);
		mRbtnGif.setOnClickListener(this);
		//获取红色点点
		getConfig();
		xinxin_tv_version_code.setText("版本：3.2.4");
		// gSessionObj may be null before login; the catch lets the view finish building, and the
		// name and id fields keep their layout defaults.
		try {
			tv_user_name.setText(XxBaseInfo.gSessionObj.getUname());
			tv_user_id.setText(XxBaseInfo.gSessionObj.getUid());
		}catch (Exception e){
			e.printStackTrace();
		}
		//日志上传：浮标布局初始化完成
		addViewInflateFinishReport(menuView, "160");

	}
	
	/**
	 * 获取点点
	 */
	private void getConfig(){

		// uname falls back to an empty string when there is no session or no name, so the request
		// is still sent.
		XxHttpUtils.getInstance().postDATAS_URL().addDo("loginInitConfig")
				.addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "").
				build().execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

			@Override
			protected void onNext(LoginConfigBean loginConfigBean) {
				// Only red_tip equal to 1 shows the dot; 0 or any other value hides it.
				if (loginConfigBean.getData().getRed_tip() == 1) {
					ivRedDot.setVisibility(View.VISIBLE);
				} else {
					ivRedDot.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onError(int ret, String msg) {
				// On failure the dot keeps whatever visibility the layout gave it.
				LogUtil.e("获取配置失败：" + msg);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		if (v == mRbtnHomepage) {
			// 点击小主页
			DataReportUtils.getDefault().onIntervalReport("190");
			// The logout listener dismisses this menu as well, so logging out from the account
			// dialog closes both dialogs.
			AccountDialog_qudao_w xxUserCenterDialog = new AccountDialog_qudao_w(new LogOutListern() {

				@Override
				public void logOut() {
					dismiss();
				}
			});
			xxUserCenterDialog.show(mContext.getFragmentManager(), "xxUserCenterDialog");
		} else if (mRbtnService == v) {
			// 点击小服务
			ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
			contactCustomerServicesDialog.show(mContext.getFragmentManager(), "xxContactCustomerServicesDialog");
		} else if (mRbtnGif == v) {
			// 点击礼包
			DataReportUtils.getDefault().onIntervalReport("400");
			//打开礼包界面
			GiftBagDialog_qudao_w giftBagDialog = new GiftBagDialog_qudao_w();
			giftBagDialog.show(mContext.getFragmentManager(), "xxGiftBagDialog");
			// The dot is cleared in three places (this view, the floating icon, and listeners of
			// the "redStatus" event) so they agree once the gift list has been opened.
			ivRedDot.setVisibility(View.GONE);
			FloatView.getInstance().hideRedDot();
			// 点击隐藏礼包红点
			EventBus.getDefault().post("redStatus");
		} else if (xinxin_iv_close_dia == v) {
			//点击关闭
			dismissAllowingStateLoss();
		}
	}

	/**
	 * 切换账号操作后
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(AccountChangeEvent event) {
		try{
			// dismiss throws IllegalStateException if called after the state is saved; the catch
			// keeps event delivery from crashing the app.
			dismiss();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this call the bus no longer holds this fragment once its view is gone.
		EventBus.getDefault().unregister(this);
	}
}
