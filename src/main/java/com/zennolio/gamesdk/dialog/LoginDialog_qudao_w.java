/*
 * Shows a login dialog that swaps one of three child pages (account login, quick registration,
 * phone login) in and out of a single container. initView finds the title and the container,
 * builds one shared IClickCallback, and then lets showLoginView pick the first page. Each callback
 * clears the container before it adds the next page, so only one page is shown at a time. onStart
 * sizes the window and limits how it can be cancelled, and closing the dialog reports code "40"
 * and unregisters it from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView_qudao_w;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao_w;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao_w;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

/**
 * 登陆弹窗
 */
public class LoginDialog_qudao_w extends BaseDialogFragment {

    private TextView tvTitle;
    /**
     * 登陆布局容器
     */
    private LinearLayout mBaseChildView;
    /**
     * Every child page gets this same instance, and its three methods are the only way a page asks
     * the dialog to switch to another page.
     */
    private IClickCallback mIClickCallback;
    private final String MSGLOGIN = "短信登录";
    /**
     * Title text that showPhoneLoginView puts on the phone login page.
     */
    private final String CODELOGIN = "手机登录";
    private ImageView xinxin_iv_title;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from the shorter screen side so the dialog has the same width in
            // either orientation: 1920x1080 in landscape gives 0.9*1080 = 972 px, while the height
            // wraps the content.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int)(dm.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Exceptions from the meta-data lookup are caught and printed so that onStart still
        // finishes.
        try {
            if (getDialog() != null) {
                // Outside taps never close the dialog, and the back key closes it only while the
                // XINXIN_LOGINDIALOG meta-data flag is false.
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null) {
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAccountLoginView() {
        tvTitle.setText("账号登录");
        LoginByAccountView_qudao_w loginByAccountView = new LoginByAccountView_qudao_w(mContext, mIClickCallback);
        // Passes report code "30" for the account page; the registration page passes "20" and the
        // phone page passes none.
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // Quick registration is shown only when the platform flag is not "1", the YYB guide
        // meta-data is false, and no saved login info is found (null or an empty list). For
        // example, flag "0", guide false and an empty list lead to the register page; every other
        // case leads to account login.
        if (!XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !isYybGuide) {
            if (LoginInfoUtils.getLoginInfoFormSDCard() == null || LoginInfoUtils.getLoginInfoFormSDCard().size() <= 0) {
                showRegisterQuickView();
            } else {
                showAccountLoginView();
            }
        } else {
            showAccountLoginView();
        }

    }

    /**
     * 显示手机登陆页面
     */
    private void showPhoneLoginView() {
        tvTitle.setText(CODELOGIN);
        LoginByPhoneNunView_qudao_w loginByPhoneNunView = new LoginByPhoneNunView_qudao_w(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
    }

    /**
     * 显示注册页面
     */
    private void showRegisterQuickView() {
        tvTitle.setText("账号注册");
        RegisterQuickView_qudao_w registerQuickView = new RegisterQuickView_qudao_w(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Each page fills the container's width and wraps its own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_login_child_w";
    }

    @Override
    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        // The callback must exist before showLoginView runs below, because every page is
        // constructed with it.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickRegister() {
                // The container is emptied first, so adding the next page never stacks it under
                // the old one.
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                // Switching to phone login reports "70" and switching to account login reports
                // "100"; switching to registration reports nothing.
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
    /**
     * The override is empty and does not call super, so nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void dismiss() {
        // Routing dismiss through dismissAllowingStateLoss lets the dialog close after the
        // activity has saved its state without throwing IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DataReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 将dp值转换为像素值
     * @param dpValue  the value you want to set (dp or sp etc.)
     * @return the pixel value
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
