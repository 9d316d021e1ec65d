/*
 * Collects a real name and an ID card number and submits them to the "setFcm" endpoint for
 * real-name verification. The fragment arguments "action" and "type" set which inflate report is
 * sent and whether verification is forced. In forced mode the dialog cannot be cancelled, and
 * closing it logs the user out. On success, the session's fcm flag becomes "1", an
 * AuthenticationEvent is posted, and XxConnectSDK receives the adult flag and server message. On
 * failure, the code and message go to XxConnectSDK and the dialog stays open.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    /**
     * 真实姓名*
     */
    private CustomEditText xinxin_et_authentication;
    /**
     * 身份证号码*
     */
    private CustomEditText xinxin_et_input_id;
    /**
     * 提交*
     */
    private Button xinxin_btn_submit;
    /**
     * Read from the "type" argument and compared with
     * XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE. It stays 0 when no arguments are
     * set.
     */
    private int authenticationType;
    /**
     * Event code from the "action" argument. The inflate report is sent only when this is
     * non-empty.
     */
    private String mAction;


    @Override
    public String getLayoutId() {
        String resName;

        // Only this dialog has a separate layout for "2". "1" and "3" have their own, and anything
        // else uses the default.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                resName = "xinxin_dialog_authentication_qudao";
                break;
            case "2":
                resName = "xinxin_dialog_authentication_qudao_w";
                break;
            case "3":
                resName = "ss_xinxin_dialog_authentication";
                break;
            default:
                resName = "xinxin_dialog_authentication";
                break;
        }
        return resName;
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_et_authentication = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        xinxin_et_input_id = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Without arguments, both fields keep their defaults (0 and null) and no inflate report is
        // sent.
        if (getArguments() != null) {
            mAction = getArguments().getString("action");
            authenticationType = getArguments().getInt("type");
            if (!TextUtils.isEmpty(mAction)) {
                addViewInflateFinishReport(view, mAction);
            }
            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                setCancelable(false);
                // setCancelable(false) blocks the back key, and setCanceledOnTouchOutside(false)
                // also blocks closing by touching outside the dialog.
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                // In forced mode, closing the dialog logs out. If the fragment is already
                // detached, XxBaseInfo.gContext is used instead, and it must then be an Activity
                // or the cast throws.
                XxAPI.getInstance().logout(getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity());
            }
            // dismissAllowingStateLoss lets the close icon work even after the activity has saved
            // its state.
            dismissAllowingStateLoss();
        } else if (v == xinxin_btn_submit) {
            if (TextUtils.isEmpty(xinxin_et_authentication.getText())) {
                // The toast reuses the field's hint as its message, so the prompt text comes from
                // the layout.
                ToastUtils.toastShow(mContext, xinxin_et_authentication.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_et_input_id.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());
            } else {
                DataReportUtils.getDefault().onIntervalReport("360");
                // Sends the current session user name and token, with the trimmed ID number and
                // name, and shows a progress dialog while the request runs.
                XxHttpUtils.getInstance().postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true, mContext)
                        .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                        .addParams("idcard", xinxin_et_input_id.getText().toString().trim())
                        .addParams("truename", xinxin_et_authentication.getText().toString().trim()).build()
                        .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {

                            @Override
                            protected void onNext(AuthenticationBean t) {
                                // The local session is marked verified and the event is posted
                                // before XxConnectSDK is told and the dialog closes.
                                XxBaseInfo.gSessionObj.setFcm("1");
                                EventBus.getDefault().post(new AuthenticationEvent());
                                XxConnectSDK.getInstance().setAuthenticationSucc(t.getData().getAdult(), t.getMsg());
                                ToastUtils.toastShow(mContext, "认证成功");
                                dismiss();
                            }


                            @Override
                            protected void onError(int ret, String msg) {
                                // The dialog is not dismissed here, so the user can correct the
                                // input and submit again.
                                XxConnectSDK.getInstance().setAuthenticationFail(ret, msg);
                                ToastUtils.toastShow(mContext, msg);
                            }
                        });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width ratio is 0.8 for "1" and the default and 0.9 for "3". For "2", no resizing
        // happens and the layout's own size is kept.
        double widthRatio;
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                widthRatio = 0.8;
                break;
            case "3":
                widthRatio = 0.9;
                break;
            default:
                widthRatio = 0.8;
                break;
        }
        if (!"2".equals(XxBaseInfo.gXinxinLogo)) {
            DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // The width always comes from the shorter screen side. For example, landscape
                // 1920×1080 and portrait 1080×1920 at 0.8 both give 864 px, and the height wraps
                // the content.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

}
