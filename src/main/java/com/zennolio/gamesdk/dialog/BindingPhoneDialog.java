/*
 * Dialog that binds a phone number to the logged-in account in two steps. The first button posts
 * bind_phone_code with the phone and starts the countdown on success; the second posts bind_phone
 * with the entered code. Both requests send the user name from XxBaseInfo.gSessionObj and the
 * token from XXSDK's user. A successful bind marks the cached session as bound, notifies
 * XxConnectSDK, posts a BindPhoneEvent and closes the dialog. The layout variant and the screen
 * size both follow XxBaseInfo.gXinxinLogo.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText xinxin_account_phone;
    private CustomEditText xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        // Logos "1", "2" and "3" pick their own layouts; any other value uses this default.
        String layoutid = "xinxin_dialog_binding_phone";
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutid = "xinxin_dialog_binding_phone_qudao";
                break;
            case "2":
                layoutid = "xinxin_dialog_binding_phone_qudao_w";
                break;
            case "3":
                layoutid = "ss_xinxin_dialog_binding_phone";
                break;
        }
        return layoutid;
    }

    @Override
    public void initView(View view) {
        // Ids are looked up by name, so every layout variant must define all five ids.
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_account_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);

        // Sends report action "310" once the dialog has been laid out and is visible.
        addViewInflateFinishReport(view, "310");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_get_code) {
            // An empty phone field shows its own hint text as the toast.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            } else {
                getPhoneCode();
            }
        } else if (v == xinxin_btn_bind_phone) {
            // The phone is checked before the code, so only the first empty field is reported.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
            } else {
                bindPhone();
            }
        } else if (v == xinxin_iv_close_dia) {
            // 关闭弹窗允许状态丢失
            dismissAllowingStateLoss();
        }
    }

    private void bindPhone() {
        // Reports "330" before the request, whatever its outcome.
        DataReportUtils.getDefault().onIntervalReport("330");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                             @Override
                             protected void onNext(BaseData t) {
                                 // Updates the cached session so it reads as bound without another
                                 // query.
                                 XxBaseInfo.gSessionObj.setBindPhone("1");

                                 ToastUtils.toastShow(mContext, "手机绑定成功");
                                 //回调
                                 XxConnectSDK.getInstance().setBindPhoneSucc(t.getRet(), t.getMsg());

                                 // Posts true so subscribers learn the bind succeeded.
                                 BindPhoneEvent bindPhoneEvent = new BindPhoneEvent(true);
                                 EventBus.getDefault().post(bindPhoneEvent);
                                 // State loss is allowed because the response can arrive after the
                                 // activity has saved its state.
                                 dismissAllowingStateLoss();
                             }

                             @Override
                             protected void onError(int ret, String msg) {
                                 // On failure the dialog stays open for a retry, and the server's
                                 // ret and msg go to setBindPhoneFail.
                                 ToastUtils.toastShow(mContext, msg);
                                 //回调
                                 XxConnectSDK.getInstance().setBindPhoneFail(ret, msg);
                             }
                         }
                );
    }

    private void getPhoneCode() {
        // Reports "320" each time a code is requested.
        DataReportUtils.getDefault().onIntervalReport("320");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                             @Override
                             protected void onNext(BaseData t) {
                                 ToastUtils.toastShow(mContext, "验证码已发送");
                                 // The countdown starts only after the server accepts, so a failed
                                 // request leaves the button usable at once.
                                 xinxin_btn_get_code.startTimer();
                             }

                             @Override
                             protected void onError(int ret, String msg) {
                                 ToastUtils.toastShow(mContext, msg);
                             }
                         }
                );
    }
}
