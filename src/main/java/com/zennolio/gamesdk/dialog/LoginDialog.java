/*
 * Hosts the login flow in one dialog whose container, mBaseChildView, holds one child at a time:
 * account login, phone login or quick registration. initView builds an IClickCallback that every
 * child receives. Each callback clears the container and adds the chosen view, and showLoginView
 * picks the first view from SDK state, a guide flag and any saved logins. onStart sizes the window
 * and limits cancelling. Every close goes through dismissAllowingStateLoss, and an interval report
 * is sent on dismiss.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialogFragment {

    private final String MSGLOGIN = "短信登录";
    private final String CODELOGIN = "手机登录";

    private ImageView xinxin_iv_title;
    private TextView xinxin_tv_version_code;
    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 宽度取屏幕短边的80%
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is 80% of the shorter screen edge and height wraps the content. On a 1080x1920
            // portrait screen, widthPixels 1080 gives 864; in landscape 1920x1080, heightPixels
            // 1080 gives the same 864.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        try {
            if (getDialog() != null) {
                // Touches outside never close the dialog. The back key is also blocked, but only
                // when mContext is set and the XINXIN_LOGINDIALOG flag reads true. Any exception
                // from this setup is printed and ignored.
                getDialog().setCanceledOnTouchOutside(false);
                // 设置屏蔽返回键
                if (mContext != null && XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                    getDialog().setCancelable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes nothing into outState and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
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
        // Sends interval report "40" on every dismissal, then unregisters from EventBus. onDestroy
        // unregisters again, so whichever runs first ends any subscription.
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
        return "xinxin_login_child";
    }


    @Override
    public void initView(View contentView) {

        mBaseChildView = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        xinxin_tv_version_code = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
        if (xinxin_tv_version_code != null) {
            xinxin_tv_version_code.setText("3.2.4");
        }


        // Created before showLoginView because every child view is constructed with it. Each
        // callback empties the container first, so only the new view remains. Switching to phone
        // or account login also sends an interval report; switching to registration does not.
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
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        // Passes the view and code "30" to addViewInflateFinishReport; the phone login view gets
        // no such call.
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /*
            选择展示账号登录或快速注册
     */
    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        // && binds tighter than ||, so account login shows in any of three cases: the platform
        // flag is "1" and isXinXin() is false, the guide flag is set, or at least one saved login
        // is found. Otherwise quick registration shows.
        if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin() || isYybGuide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }

    }


    /*
            展示LoginByPhoneNunView
     */
    private void showPhoneLoginView() {
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());

    }

    /*
            展示RegisterQuickView
     */
    private void showRegisterQuickView() {
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /*
          viewGroup.addView 需要添加的布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        // Children fill the container's width and take their own height.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
