/*
 * Builds and runs the popup menu shown on the left side of the floating button. The constructor
 * inflates one of two layouts, points the radio group and the four buttons at this object, and
 * sets the red dot and the web entry from the login config. A click opens an account,
 * customer-service or gift dialog, or a web page. After any click the popup is dismissed and
 * FloatViewOntouch gets false with code 10024. Every dismissal sends message 10025 with obj false
 * to the caller's handler. The instance listens on the default EventBus, so a "redStatus" string
 * posted from anywhere hides its dot.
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
 * The context must be an Activity, because each dialog is shown through a cast to Activity that
 * throws ClassCastException otherwise.
 */
public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private View mMeunView;
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage, mRbtnService, mRbtnGif, mRbtnWeb;
    private Handler mHandler;
    /**
     * Only its left edge is read, as the x threshold in onTouch.
     */
    private ImageButton mFloatView;
    /**
     * May be null; then the red dot and the web button are hidden and a web click would pass an
     * empty URL.
     */
    private LoginConfigBean.DataBean loginConfigBean;
    private ImageView ivRedDot;

    public MenuLeft(Context context, Handler handler, ImageButton floatview, LoginConfigBean.DataBean loginConfig) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatview;
        this.loginConfigBean = loginConfig;
        initMenu();
    }

    /**
     * initLayout must run first because every findViewById below searches the view it inflates.
     * Listeners and visibility are set only here, so the config is read once per menu.
     */
    private void initMenu() {
        initLayout();
        mRGroup = (RadioGroup) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));
        mRbtnHomepage = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_left"));
        mRbtnService = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_left"));
        mRbtnGif = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_left"));
        ivRedDot = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_left"));
        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_left"));

        this.setContentView(mMeunView);
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This covers every path that closes the popup: a touch past the threshold, any click, or
        // a logout from the account dialog.
        this.setOnDismissListener(new OnDismissListener() {//当窗口关闭时，回掉该方法
            @Override
            public void onDismiss() {
                Message msg = mHandler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });

        // Registering lets onEventMainThread receive strings on the default bus, including the one
        // this class posts on a gift click.
        EventBus.getDefault().register(this);
        if (loginConfigBean != null) {
            // Only the value 1 shows the dot; 0 or any other value hides it. The same rule applies
            // to switch_official for the web button.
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
        // The report is sent each time a menu object is built, not each time the popup is shown.
        DataReportUtils.getDefault().onIntervalReport("160");

    }

    /**
     * The method name makes EventBus deliver on the main thread, so views can be changed directly.
     * Null and strings other than "redStatus" are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("redStatus") && ivRedDot != null) {
                ivRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // The comparison starts from the literal, so a null gXinxinLogo selects the default
            // dialog; only "1" selects the _qudao variant.
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                AccountDialog xxUserCenterDialog = new AccountDialog(new LogOutListern() {
                    @Override
                    public void logOut() {
                        // A logout closes this popup, which in turn fires the 10025 message.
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
            // The dot is cleared in three places: in this menu, on the floating button, and
            // through the bus post that reaches every registered menu, including MenuRight
            // instances.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == view) {
            // A null config yields the empty string, although the web button is already hidden in
            // that case.
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        }

        // This runs for any view, matched or not, so each click closes the menu while the chosen
        // dialog stays open.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getX is in the radio group's coordinates and getLeft is in the float button's parent.
        // For example, with getLeft 0 any touch right of x 0 closes the menu. Returning false lets
        // the touch reach the buttons, so their clicks still fire.
        if (motionEvent.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }

    /**
     * The web activity receives the URL together with a fixed "action" extra of "390".
     */
    private void startWeb(String url) {
        DataReportUtils.getDefault().onIntervalReport("380");
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                .putExtra("url", url)
                .putExtra("action", "390"));
    }

    /**
     * The same flag test as the dialogs picks the layout, so layout and dialogs match unless the
     * flag changes between construction and a click. With a null root, the root element's layout
     * params are not applied.
     */
    private void initLayout() {
        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
            mMeunView = LayoutInflater.from(mContext).inflate(
                    XxUtils.addRInfo("layout", "xinxin_floatview_left_bg"), null, false);
        } else {
            mMeunView = LayoutInflater.from(mContext).inflate(
                    XxUtils.addRInfo("layout", "xinxin_floatview_left_bg_qudao"), null, false);
        }
    }
}
