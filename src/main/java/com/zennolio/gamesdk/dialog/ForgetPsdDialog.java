/*
 * Runs the forgotten-password flow as two server steps followed by a separate dialog. The user
 * enters an account and a phone number and requests a code with getpwd_mobile_code; the reply's
 * session id is kept in sessionid, and the button starts its countdown. Submitting the account,
 * phone and code to getpwd_mobile_check with that session id opens SetPsdDialog on success.
 * SetPsdDialog receives the account and session id and closes this dialog through its callback
 * once the password is changed. getLayoutId picks one of four layouts from XxBaseInfo.gXinxinLogo,
 * so every layout must hold the same view ids.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;

/**
 * 忘记密码页面
 *
 */

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The fields are typed EditText but are filled through CustomEditText casts in initView, so
     * each layout must use that widget for these ids.
     */
    private EditText xinxin_input_account,xinxin_input_phone,xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;
    private ImageView xinxin_iv_close_dia;
    /**
     * Set only by a successful code request and null until then; it is sent as phpsessid in the
     * check and handed to SetPsdDialog.
     */
    private String sessionid;



    public ForgetPsdDialog() {

    }
    @Override
    public String getLayoutId() {
        String layoutStr;
        // A switch on a null String throws NullPointerException, so gXinxinLogo must be set before
        // this dialog is shown.
        switch (XxBaseInfo.gXinxinLogo) {
            // default shares the "0" branch, so any unlisted value, such as "9", falls through to
            // the standard layout.
            default:
            case "0":
                layoutStr = "xinxin_dialog_forget_psd";
                break;
            case "1":
                layoutStr = "xinxin_dialog_forget_psd_qudao";
                break;
            case "2":
                layoutStr = "xinxin_dialog_forget_psd_qudao_w";
                break;
            case "3":
                layoutStr = "ss_xinxin_dialog_forget_psd";
                break;
        }
        return layoutStr;
    }

    @Override
    public void initView(View view) {
        xinxin_input_account = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        xinxin_input_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (xinxin_btn_get_code == v) {
            // The emptiness check looks at the raw text, while the values sent below are trimmed.
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            } else {
                //获取验证码
                toGetCode(xinxin_input_account.getText().toString().trim(), xinxin_input_phone.getText().toString().trim());
            }
        } else if (xinxin_btn_bind_phone == v) {
            // Checks run in the order account, phone, code, and only the first empty field is
            // reported.
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else {
                // If no code was requested in this dialog, sessionid is still null when this
                // request is built.
                toChangePsd();
            }
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * 开始修改密码
     */
    private void toChangePsd() {
        // Event "120" is reported before the request, so it counts each attempt whether or not the
        // check succeeds.
        DataReportUtils.getDefault().onIntervalReport("120");

        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check")
                .addParams("uname", xinxin_input_account.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phone", xinxin_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                //跳转页面修改密码
                actChangePsd();
            }

            @Override
            protected void onError(int ret, String msg) {
                // The server message is shown as is, and the dialog stays open so the user can
                // correct the input and retry.
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    /**
     * 验证完成，跳转到修改密码页面
     */
    private void actChangePsd() {
        SetPsdDialog setPsdDialog = new SetPsdDialog();
        // The account text is read again at this point, so SetPsdDialog receives whatever the
        // field holds now.
        setPsdDialog.setChangePsdCallBack(xinxin_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                // 修改密码成功，关闭本页面。
                dismiss();
            }
        });
        // getFragmentManager is the manager this dialog itself belongs to, so the new dialog is
        // stacked in the same place.
        setPsdDialog.show(getFragmentManager(),"xxSetPsdDialog");
    }

    /**
     * 获取手机验证码
     *
     * @param username
     * @param phone
     */
    private void toGetCode(String username, String phone) {
        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                .addParams("uname", username)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(CommenHttpResult t) {
                ToastUtils.toastShow(getActivity(), "验证码发送成功");
                // The countdown starts only on success, so a failed request leaves the button
                // usable for another try.
                xinxin_btn_get_code.startTimer();
                // Each new code request overwrites the session id, so the check always uses the
                // session of the latest code.
                sessionid = t.getSessionid();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
