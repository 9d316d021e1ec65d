/*
 * Runs the login flow in a dialog whose container, mBaseChildView, holds one child at a time:
 * account login, phone login or quick registration. The title image at iv_title_text is swapped to
 * match each one. initView finds the container, version text and title image, then builds the
 * IClickCallback passed to every child and calls showLoginView to choose the first screen. Each
 * callback clears the container before adding the next view. Dismissing sends an interval report
 * and unregisters from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView_qudao;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_qudao extends BaseDialogFragment {

    private final String MSGLOGIN = "短信登录";
    private final String CODELOGIN = "手机登录";

    private ImageView xinxin_iv_title;
    private TextView xinxin_tv_version_code;
    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;

    @Override
    public void onStart() {
        super.onStart();
        // Touches outside never cancel the dialog; a NullPointerException during this setup is
        // printed and ignored.
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        // Every dismiss() call becomes dismissAllowingStateLoss, so closing after the activity has
        // saved its state does not throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sends interval report "40" on each dismissal before unregistering. onDestroy unregisters
        // again, so whichever runs first ends any subscription.
        DataReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public String getLayoutId() {
        return "xinxin_login_child_qudao";
    }


    @Override
    public void initView(View contentView) {

        mBaseChildView = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        xinxin_tv_version_code = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
        // Must be found before showLoginView runs, because every show method sets this image; the
        // layout therefore needs the iv_title_text id.
        xinxin_iv_title = contentView.findViewById(XxUtils.addRInfo("id", "iv_title_text"));
        if (xinxin_tv_version_code != null) {
            xinxin_tv_version_code.setText("3.2.4");
        }

        // Every child view is constructed with this callback. Each branch empties the container
        // first, so only the newly chosen view and its title remain. Phone and account login also
        // send an interval report.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }
        };
        showLoginView();
    }


    /*
            展示LoginByAccountView
     */
    private void showAccountLoginView() {
        // Title image and child view change together; code "30" is passed to
        // addViewInflateFinishReport along with the view.
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_login_text"));
        LoginByAccountView_qudao loginByAccountView = new LoginByAccountView_qudao(mContext, mIClickCallback);
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /*
            选择展示账号登录或快速注册
     */
    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // Quick registration shows only when all three conditions hold: the platform flag is not
        // "1", the guide flag is off, and no saved login is found (null list or size 0). If any
        // one fails, account login shows instead. For example, a flag of "1" leads to account
        // login even with no saved logins.
        if (!XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !isYybGuide
                && (LoginInfoUtils.getLoginInfoFormSDCard() == null || LoginInfoUtils.getLoginInfoFormSDCard().size() <= 0)) {
            showRegisterQuickView();
        } else {
            showAccountLoginView();
        }

    }


    /*
            展示LoginByPhoneNunView
     */
    private void showPhoneLoginView() {
        // The phone login view gets its own title but no inflate-finish report.
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_phone_login_text"));
        LoginByPhoneNunView_qudao loginByPhoneNunView = new LoginByPhoneNunView_qudao(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());

    }

    /*
            展示RegisterQuickView
     */
    private void showRegisterQuickView() {
        // Registration gets its own title and passes code "20" to addViewInflateFinishReport.
        xinxin_iv_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_account_register_text"));
        RegisterQuickView_qudao registerQuickView = new RegisterQuickView_qudao(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /*
          viewGroup.addView 需要添加的布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 12dp at
        // density 3 gives 36.0 + 0.5 = 36.5, which becomes 36.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
