/*
 * Shows a dialog while a payment is in progress with four choices, each reported to the
 * pay-close-log endpoint under close types 1 to 4 with the click time in seconds. The first choice
 * also opens the customer-service dialog. After reporting, types 1–3 call the callback's onDisMiss
 * and type 4 calls onNotDismiss, and the dialog then dismisses itself in every case. Pay params
 * come from the "payParams" argument or, when no arguments were set, from XxConnectSDK. onStart
 * sizes the window and blocks the back key and outside taps.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_no_normal, tv_place_order, tv_no_recharge, tv_return;
    private XXPayParams mPayParams;
    /**
     * Null when the no-argument constructor is used, which includes recreation by the framework;
     * onClick checks for null before each call.
     */
    private PayOptionCallback payOptionCallback;

    @SuppressLint("ValidFragment")
    public PayTipsDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;
    }

    public PayTipsDialog() {
    }


    @Override
    public String getLayoutId() {
        // Constant-first comparison, so a null gXinxinLogo selects the default layout.
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            return "xinxin_dialog_pay_tip_qudao_w";
        }

        return "xinxin_dialog_pay_tip";
    }

    @Override
    public void initView(View view) {
        tv_no_normal = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        tv_place_order = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tv_no_recharge = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tv_return = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_return"));
        tv_no_normal.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        tv_no_recharge.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Arguments win over the SDK-wide params; if both are missing mPayParams stays null.
        if (bundle != null) {
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View view) {
        // 3 is the default if the click came from a view other than the four known ones.
        int closeType = 3;
        if (view == tv_no_normal) {
            closeType = 1;
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            if (!contactCustomerServicesDialog.isAdded() && !contactCustomerServicesDialog.isVisible()
                    && !contactCustomerServicesDialog.isRemoving() && contactCustomerServicesDialog.getTag() == null) {
                // Committed allowing state loss, so it does not throw if the activity has saved
                // its state.
                getFragmentManager().beginTransaction().add(contactCustomerServicesDialog, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
            }
        } else if (view == tv_place_order) {
            closeType = 2;
        } else if (view == tv_no_recharge) {
            closeType = 3;
        } else if (view == tv_return) {
            closeType = 4;
        }
        // Reported before the callback runs. When mPayParams is null, closePayLog only dismisses,
        // and the callback still fires afterwards.
        closePayLog(closeType, System.currentTimeMillis()/1000);
        // Tapping tv_return gives type 4 and calls onNotDismiss; the other three choices call
        // onDisMiss.
        if (closeType == 1 || closeType == 2 || closeType == 3) {
            if (payOptionCallback != null) {
                payOptionCallback.onDisMiss();
            }
        } else {
            if (payOptionCallback != null) {
                payOptionCallback.onNotDismiss();
            }
        }
        // The dialog always closes itself, whatever the callback was told.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is 80% of the shorter side, e.g. 1280x720 in landscape gives 576 px.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            // Both flags are set so that only the four choices can close the dialog.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI点击支付过程中的提示选择框上报
     *
     * @param type       close_type_id
     * @param click_time 点击选项的时间（秒）
     */
    private void closePayLog(int type, long click_time) {
        String uname = "";
        String uid = "";
        // Empty strings are sent when no user is logged in; the numeric user id becomes a string
        // by concatenation.
        if (XXSDK.getInstance().getUser() != null) {
            uname = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without pay params no request is built.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The handler ignores the response, so reporting never delays or changes the dialog flow.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", mPayParams.getOrderID())
                .addParams("money", mPayParams.getPrice() + "")
                .addParams("user_name", uname)
                .addParams("server_id", mPayParams.getServerId())
                .addParams("server_name", mPayParams.getServerName())
                .addParams("role_name", mPayParams.getRoleName())
                .addParams("role_id", mPayParams.getRoleId())
                .addParams("close_type_id", "" + type)
                .addParams("uid", uid)
                .addParams("product_id", mPayParams.getProductId())
                .addParams("product_name", mPayParams.getProductName())
                .addParams("click_time", click_time + "")
                .addParams("ext", mPayParams.getExtension())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                    }
                });
    }
}
