/*
 * Builds and runs the popup menu shown on the right side of the floating button, in the same way
 * as the left menu but with the _right resource names. The constructor inflates one of two
 * layouts, sets listeners, and shows or hides the red dot and the web entry from the login config.
 * A click opens an account, customer-service or gift dialog, or a web page, then dismisses the
 * popup and sends false with code 10024 to FloatViewOntouch. Each dismissal sends message 10025
 * with obj false to the handler. A "redStatus" string on the default EventBus hides the dot.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.dialog.AccountDialog_qudao;
import com.zennolio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog_qudao;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

/**
 * Each dialog is shown through a cast of the context to Activity, so a non-Activity context throws
 * ClassCastException on click.
 */
public class MenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private View mMeunView;
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage, mRbtnService, mRbtnGif, mRbtnWeb;
    private Handler mHandler;
    /**
     * Only its left edge is used, as the dismissal threshold for touches on the radio group.
     */
    private ImageButton mFloatView;
    /**
     * When null, the dot and the web button are hidden and the URL used for the web entry is
     * empty.
     */
    private LoginConfigBean.DataBean loginConfigBean;
    private ImageView ivRedDot;

    public MenuRight(Context context, Handler handler, ImageButton floatview, LoginConfigBean.DataBean loginConfig) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatview;
        this.loginConfigBean = loginConfig;
        initMenu();
    }

    /**
     * The view must be inflated before the lookups below. The config is applied only here, so
     * later changes to it do not reach an existing menu.
     */
    private void initMenu() {
        initLayout();
        mRGroup = (RadioGroup) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_right"));
        mRbtnHomepage = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_right"));
        mRbtnService = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_right"));
        mRbtnGif = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_right"));
        ivRedDot = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_right"));
        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_right"));

        this.setContentView(mMeunView);
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The handler hears about every close: a threshold touch, any click, or a logout from the
        // account dialog.
        this.setOnDismissListener(new OnDismissListener() {//当窗口关闭时，回掉该方法
            @Override
            public void onDismiss() {
                Message msg = mHandler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });

        // Needed so onEventMainThread gets "redStatus" posts, including those sent by a MenuLeft
        // gift click.
        EventBus.getDefault().register(this);
        if (loginConfigBean != null) {
            // Any value other than 1 hides the dot. In the same way, only a switch_official of 1
            // shows the web button.
            if (loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else ivRedDot.setVisibility(View.GONE);
            if (loginConfigBean.getSwitch_official() == 1) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }

        // This runs once per construction, not on each showing.
        DataReportUtils.getDefault().onIntervalReport("160");
    }

    /**
     * EventBus calls this on the main thread because of its name, so changing the view here is
     * allowed. Other strings and null are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("redStatus") && ivRedDot != null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The event x is relative to the radio group and getLeft is relative to the button's
        // parent. For example, a getLeft of 300 means only touches beyond x 300 close the menu.
        // Returning false still lets the buttons handle the touch.
        if (motionEvent.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // "1" selects the _qudao dialog. Null or any other value falls to the default, because
            // equals is called on the literal.
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                AccountDialog xxUserCenterDialog = new AccountDialog(new LogOutListern() {
                    @Override
                    public void logOut() {
                        // The logout callback closes this popup, which sends the 10025 message.
                        dismiss();
                    }
                });
                xxUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            } else {
                AccountDialog_qudao xxUserCenterDialog = new AccountDialog_qudao(new LogOutListern() {
                    @Override
                    public void logOut() {
                        dismiss();
                    }
                });
                xxUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            }

        } else if (mRbtnService == view) {
            DataReportUtils.getDefault().onIntervalReport("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");

        } else if (mRbtnGif == view) {
            DataReportUtils.getDefault().onIntervalReport("400");
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                GiftBagDialog giftBagDialog = new GiftBagDialog();
                giftBagDialog.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            } else {
                GiftBagDialog_qudao giftBagDialog = new GiftBagDialog_qudao();
                giftBagDialog.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }
            // The dot is hidden locally, on the floating button, and in every menu registered on
            // the bus.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == view) {
            // The empty string is used only when the config is null, a case in which the button is
            // hidden.
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        }

        // Reached after every click, even on an unmatched view, so the menu always closes and the
        // float hint is reset.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    /**
     * Opens the shared web activity with the URL and a fixed "action" extra of "390".
     */
    private void startWeb(String url) {
        DataReportUtils.getDefault().onIntervalReport("380");
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url", url)
                .putExtra("action", "390"));
    }

    /**
     * The layout is chosen by the same flag as the dialogs. Because the root is null, attributes
     * on the XML root's layout params are dropped.
     */
    private void initLayout() {
        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
            mMeunView = LayoutInflater.from(mContext).inflate(
                    XxUtils.addRInfo("layout", "xinxin_floatview_right_bg"), null, false);
        } else {
            mMeunView = LayoutInflater.from(mContext).inflate(
                    XxUtils.addRInfo("layout", "xinxin_floatview_right_bg_qudao"), null, false);
        }
    }
}
