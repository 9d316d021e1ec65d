/*
 * Shows a dialog after a failed payment with two choices: an underlined link that opens the
 * customer-service dialog, and an OK button. Either choice reports a close event to the
 * pay-close-log endpoint, with type 5 for the link and 6 for OK and the click time in seconds,
 * then dismisses. Payment details come from the "payParams" argument or, when no arguments were
 * set, from XxConnectSDK's current pay params. onStart sizes the window and blocks the back key
 * and outside taps, so the two buttons are the only way out.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class PayFailTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_tip, tv_ok;
    /**
     * Null when neither source has pay params; closePayLog then sends nothing.
     */
    private XXPayParams mPayParams;

    @Override
    public String getLayoutId() {
        // The constant-first comparison gives false rather than throwing when gXinxinLogo is null.
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            return "xinxin_dialog_pay_fail_tip_qudao_w";
        }
        return "xinxin_dialog_pay_fail_tip";
    }

    @Override
    public void initView(View view) {
        tv_tip = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        tv_ok = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_ok"));
        tv_tip.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        tv_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_tip.getPaint().setAntiAlias(true);
        Bundle bundle = getArguments();
        // Arguments take priority over the SDK-wide params.
        if (bundle != null) {
            mPayParams  = (XXPayParams) bundle.getSerializable("payParams");
        }else{
            mPayParams  = XxConnectSDK.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tv_tip) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            if (!contactCustomerServicesDialog.isAdded() && !contactCustomerServicesDialog.isVisible()
                    && !contactCustomerServicesDialog.isRemoving() && contactCustomerServicesDialog.getTag() == null) {
                // Allows the add even if the activity has already saved its state, at the cost of
                // the add being lost on restore.
                getFragmentManager().beginTransaction().add(contactCustomerServicesDialog, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
            }
            // Seconds come from integer division of milliseconds, e.g. 12345678 ms becomes 12345.
            closePayLog(5, System.currentTimeMillis()/1000);
            dismissAllowingStateLoss();
        } else if (view == tv_ok) {
            closePayLog(6, System.currentTimeMillis()/1000);
            dismissAllowingStateLoss();
        }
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
            // The width is 80% of the shorter screen side in either orientation: 1920x1080 and
            // 1080x1920 both give 864 px.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                // Without cancelation, only the two click handlers can close the dialog.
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
        // With no user, uname and uid stay empty strings; uid is turned into a string by
        // concatenation.
        if (XXSDK.getInstance().getUser() != null) {
            uname = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // With no pay params there is nothing to report, so the dialog is only dismissed.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The response handler is empty, so the report is fire-and-forget and its outcome never
        // reaches the UI.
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
