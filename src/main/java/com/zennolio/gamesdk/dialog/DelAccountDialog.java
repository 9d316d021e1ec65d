/*
 * Lets the user delete their own account. initView registers with EventBus and reads two session
 * flags: fcm "1" means real-name verified and bindPhone "1" means a phone is bound. showTip shows
 * or hides inputs to match those flags. Submit checks only the inputs the flags require, asks for
 * confirmation through XxCommomDialog, then posts "destroySelf"; on success it logs out of the
 * SDK, removes the saved account and closes. The code button posts "get_self_phone_code" and
 * starts a countdown. A BindPhoneEvent updates the phone flag and reruns showTip until
 * onDestroyView unregisters.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class DelAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private TextView tv_tip;
    private LinearLayout ll_phone_code;
    private Button xinxin_btn_submit;
    private CountDownTimerButton xinxin_btn_get_code;
    private CustomEditText xinxin_et_name, xinxin_et_id_card, xinxin_et_input_code;
    /**
     * Set once in initView from the session's fcm value; when true, the name and ID card fields
     * are required.
     */
    private boolean isRealName;
    /**
     * Set in initView and overwritten by onEvent; when true, the SMS code is required.
     */
    private boolean isBindPhone;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_del_account";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so onEvent gets BindPhoneEvent only
        // while the view exists.
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        tv_tip = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        ll_phone_code = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_phone_code"));

        xinxin_et_name = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_name"));
        xinxin_et_id_card = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_id_card"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);

        //是否实名认证
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getFcm() != null && XxBaseInfo.gSessionObj.getFcm().equals("1")) {
            isRealName = true;
        }

        //是否绑定手机号
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone()) && XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            isBindPhone = true;
        }

        //适配操作提示
        showTip();
    }

    /**
     * Both flags show the code row with the name and ID fields. Real-name only hides the code row.
     * Phone only hides the name and ID fields. With neither flag the tip is "" and the views keep
     * the layout's visibility. This method only hides views on the single-flag branches, so a view
     * it hid earlier stays hidden.
     */
    private void showTip() {
        String tip = "";
        if (isRealName && isBindPhone) {
            ll_phone_code.setVisibility(View.VISIBLE);
            tip = "该账号已实名认证和绑定手机，请验证以下信息进行注销";
        } else if (isRealName) {
            ll_phone_code.setVisibility(View.GONE);
            tip = "该账号已实名认证，请验证以下信息进行注销";
        } else if (isBindPhone) {
            xinxin_et_name.setVisibility(View.GONE);
            xinxin_et_id_card.setVisibility(View.GONE);
            tip = "该账号已绑定手机，请验证以下信息进行注销";
        }
        tv_tip.setText(tip);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (v == xinxin_btn_submit) {
            //未实名认证和未绑定手机
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBindPhoneDialog();
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            }
            // All three inputs are read even when hidden, and their text goes to the server as-is.
            final String realName = xinxin_et_name.getText().toString();
            final String idCard = xinxin_et_id_card.getText().toString();
            final String code = xinxin_et_input_code.getText().toString();

            //实名了的，校验参数
            if (isRealName) {
                // Name and ID card are required only for real-name accounts.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.toastShow(getActivity(), "请输入身份证号码");
                    return;
                }
            }

            //绑定手机的输入验证码
            if (isBindPhone && TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }

            // A second confirmation says the deletion cannot be undone; delAccount runs only from
            // its right button, with the values captured at submit time.
            showTipDialog(getActivity(), "此操作为删除账号,不可恢复,请确认操作.", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delAccount(realName, idCard, code);
                    xxCommomDialog.dismissAllowingStateLoss();
                }
            });
        } else if (v == xinxin_btn_get_code) {
            // Same gate as submit: with neither flag the user is sent to bind a phone instead of
            // requesting a code.
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBindPhoneDialog();
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            }
            getPhoneCode();
        }
    }

    /**
     * Shows a progress dialog. Success toasts that the code was sent and starts the button
     * countdown; an error toasts the server message.
     */
    private void getPhoneCode() {
        /**
         * 获取手机验证码
         * 方法，post
         * 参数，{
         * "do": "get_self_phone_code",
         * "phpsessid": ""
         * }
         */
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                ToastUtils.toastShow(mContext, "验证码已发送");
                xinxin_btn_get_code.startTimer();
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    /**
     * Latest prompt from showTipDialog. The button handlers read this field when clicked, so each
     * new prompt replaces the one they dismiss.
     */
    XxCommomDialog xxCommomDialog;
    private void showTipDialog(Activity activity, String msg, final View.OnClickListener rightClick) {
        // Shows nothing when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        xxCommomDialog = new XxCommomDialog();
        // Titled "重要提醒". The left button only dismisses the prompt, and the right button runs the
        // caller's handler.
        xxCommomDialog.setConfig("重要提醒", msg, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxCommomDialog.dismiss();
            }
        }, rightClick);
        // The prompt cannot be cancelled by back or outside touch, so the user must pick a button.
        xxCommomDialog.setCancelable(false);
        // A just-created instance passes all these checks. commitAllowingStateLoss lets the add go
        // through even after the activity state is saved.
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(xxCommomDialog, "showTipDialog");
            ft.commitAllowingStateLoss();
        }
    }

    private void showBindPhoneDialog() {
        // Added under the tag "XxBindingPhoneDialog" with the same checks; onEvent is where this
        // dialog handles BindPhoneEvent.
        FragmentManager fm = getActivity().getFragmentManager();
        BindingPhoneDialog xxBindingPhoneDialog = new BindingPhoneDialog();

        if (!xxBindingPhoneDialog.isAdded() && !xxBindingPhoneDialog.isVisible() && !xxBindingPhoneDialog.isRemoving() && xxBindingPhoneDialog.getTag() == null) {
            fm.beginTransaction().add(xxBindingPhoneDialog, "XxBindingPhoneDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Sends the inputs, the uid converted to a string and the token as phpsessid.
     */
    private void delAccount(String realName, String idCard, String code) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("destroySelf")
                .isShowprogressDia(true, getActivity(), "正在注销....")
                .addParams("true_name", realName)
                .addParams("id_card", idCard)
                .addParams("code", code)
                .addParams("uid", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData baseData) {
                //sdk登出
                XxConnectSDK.getInstance().sdkLogout(getActivity());
                //删除本地保存的账号信息
                LoginInfoUtils.delAccountFormSDCard(XXSDK.getInstance().getUser().getUsername());
                //关闭自己
                dismissAllowingStateLoss();
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    /**
     * Overwrites isBindPhone with the event's value, which can also be false, and reruns showTip
     * to update the tip and the code row.
     */
    public void onEvent(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent != null) {
            isBindPhone = bindPhoneEvent.isBindPhone();
            //适配操作提示、验证码布局
            showTip();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
