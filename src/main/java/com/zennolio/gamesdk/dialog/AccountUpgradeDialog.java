/*
 * Runs an in-session account upgrade. The user enters a new account name and password, requests a
 * phone verification code with them, then submits all three. On success, the saved login entry is
 * moved from the old session name to the new one and an AccountUpgradeEvent is posted. A fresh
 * login with the new credentials then replaces XxBaseInfo.gSessionObj, and its result is passed to
 * XXSDK.onLoginResult as JSON. Every request reads the token from XXSDK's current user and the uid
 * from XxBaseInfo.gSessionObj, so a logged-in session must exist before this dialog is used.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.UpdaMobileCode;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_upgrade_account;
    private EditText xinxin_account_input_account;
    private EditText xinxin_et_ungraccount_password;
    private EditText xinxin_verificationcode_input;
    private CountDownTimerButton xinxin_btn_getverificationcode;
    private ImageView xinxin_iv_close_dia;
    private CheckBox xinxin_cb_upgrade_hide_show;

    @Override
    public String getLayoutId() {
        String resName;

        // The layout is chosen from the global XxBaseInfo.gXinxinLogo: "1" and "3" have their own
        // layouts and any other value falls back to the default. The value must not be null,
        // because a switch on a null String throws NullPointerException.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                resName = "xinxin_dialog_account_upgrade_qudao";
                break;
            case "3":
                resName = "ss_xinxin_dialog_account_upgrade";
                break;
            default:
                resName = "xinxin_dialog_account_upgrade";
                break;
        }
        return resName;
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name through XxUtils.addRInfo, so each id must exist in
        // every layout getLayoutId can return. Otherwise findViewById returns null and the
        // setOnClickListener call that follows fails.
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_input_account = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_input_account"));
        xinxin_et_ungraccount_password = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_ungraccount_password"));
        xinxin_verificationcode_input = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        xinxin_btn_getverificationcode = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        xinxin_btn_getverificationcode.setOnClickListener(this);
        xinxin_btn_upgrade_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);
        xinxin_cb_upgrade_hide_show = (CheckBox) view.findViewById(XxUtils.addRInfo("id", "xinxin_cb_upgrade_hide_show"));
        xinxin_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again.
                if (isChecked) {
                    xinxin_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    xinxin_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text, because swapping the transformation
                // method would otherwise leave it somewhere else.
                xinxin_et_ungraccount_password.setSelection(xinxin_et_ungraccount_password.length());
            }
        });
        // The back key cannot close this dialog. Only the close icon or the end of the upgrade
        // flow dismisses it.
        setCancelable(false);
        // Passes event code "230" to the base class's inflate-finished report.
        addViewInflateFinishReport(view, "230");
    }

    /**
     * Does nothing while Util.isFastDoubleClick(500) returns true, so repeat taps within that
     * window send no second upgrade request. The event "250" is reported before the request.
     */
    private void setAccountUpgrade(final String uname, final String pwd, final String code) {
        if (!Util.isFastDoubleClick(500)) {
            DataReportUtils.getDefault().onIntervalReport("250");
            XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "正在升级账号").
                    addDo("accountUp").
                    addParams("type", "2").
                    addParams("uname", uname).
                    addParams("pwd", pwd).
                    addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).
                    addParams("phone_code", code).
                    addParams("uid", XxBaseInfo.gSessionObj.getUid()).
                    build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onError(int ret, String msg) {
                    ToastUtils.toastShow(mContext, msg);
                }

                @Override
                protected void onNext(BaseData t) {
                    // The old name must be read from gSessionObj before setUname below overwrites
                    // it; in the other order, the new account's entry would be deleted instead of
                    // the old one.
                    LoginInfoUtils.delAccountFormSDCard(XxBaseInfo.gSessionObj.getUname());
                    LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, pwd, true);
                    XxBaseInfo.isHaveAccountUpgrade = 0;
                    XxBaseInfo.gSessionObj.setUname(uname);
                    AccountUpgradeEvent accountUpgradeEvent=new AccountUpgradeEvent(uname);
                    EventBus.getDefault().post(accountUpgradeEvent);
                    // Logs in again with the same name and password the user typed, so the session
                    // object and login result reflect the upgraded account.
                    loginInBack(uname, pwd);
                }
            });
        }
    }

    /**
     * The login type follows the password length: a 32-character value sends "2", and any other
     * length (for example 8 characters) sends "1".
     */
    protected void loginInBack(final String uname, final String pwd) {
        int type = pwd.length() == 32 ? 2 : 1;
        XxHttpUtils.getInstance().postBASE_URL().
                addDo("login").
                addParams("uname", uname).
                addParams("pwd", pwd).
                addParams("type", "" + type).
                isShowprogressDia(true, mContext).
                build().
                execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        ToastUtils.toastShow(mContext, "账号升级成功");
                        XxBaseInfo.gSessionObj = results;
                        dismiss();
                        getLoginResult(uname, pwd);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        dismiss();
                        XXSDK.getInstance().onResult(8, "账号升级,切换登录");
                    }
                });

    }

    /**
     * The token callback is registered before onLoginResult is called, so a failed token step
     * reports result code 8. A successful one adds nothing here.
     */
    protected void getLoginResult(String uname, String pwd) {
        XXSDK.getInstance().setGetToketResultCallBack(new XXSDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean isSuc) {
                if (!isSuc)
                    XXSDK.getInstance().onResult(8, "账号升级,切换登录");
            }
        });
        String result = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj.getSessionid(), Util.getDeviceParams(mContext),
                CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext), "1");
        XXSDK.getInstance().onLoginResult(result);
    }

    /**
     * Builds the JSON login payload with a fixed "type" of "update". If a put throws, the
     * exception is printed and the object is returned with only the keys added so far.
     */
    private String getXinxinLoginParam(String userName, String sessionId, String deviceid,
                                       String u_id, String s_id, String xinxinFlag) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", u_id);
            ext.put("site_id", s_id);
            ext.put("platflag", xinxinFlag);
            ext.put("type", "update");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Checks the fields in order (account, password, code), and only the first empty one is
     * reported. The upgrade is sent only when all three are filled, with each value trimmed.
     */
    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
            } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
            } else if (TextUtils.isEmpty(xinxin_verificationcode_input.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");
            } else {
                setAccountUpgrade(xinxin_account_input_account.getText().toString().trim(),
                        xinxin_et_ungraccount_password.getText().toString().trim(),
                        xinxin_verificationcode_input.getText().toString().trim());
            }
        } else if (v == xinxin_btn_getverificationcode) {
            // Requesting a code needs the account and password but not the code field, and taps
            // within 300 ms of the last are ignored.
            if (!Util.isFastDoubleClick(300)) {
                if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                    ToastUtils.toastShow(getActivity(), "请输入账号");
                } else if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                    ToastUtils.toastShow(getActivity(), "请输入密码");
                } else {
                    DataReportUtils.getDefault().onIntervalReport("240");
                    doGetCode(xinxin_account_input_account.getText().toString().trim(), xinxin_et_ungraccount_password.getText().toString().trim());
                }
            }

        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        }

    }

    /**
     * Sends the new name and password with the current token and uid plus a fixed "log" value of
     * "14".
     */
    private void doGetCode(String uname, String pwd) {
        XxHttpUtils.getInstance().postBASE_URL().
                isShowprogressDia(true, mContext, "正在获取验证码").
                addDo("accountUpCode").
                addParams("log", "14").
                addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).
                addParams("uid", XxBaseInfo.gSessionObj.getUid()).
                addParams("uname", uname).
                addParams("pwd", pwd).
                build().
                execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(UpdaMobileCode t) {
                        // The countdown starts only after the server accepts the request. On error
                        // only a toast is shown, so the button can be tapped again right away.
                        xinxin_btn_getverificationcode.startTimer();
                    }
                });
    }

}
