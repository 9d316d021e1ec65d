/*
 * Dialog that changes the account password. A submit checks the old, new and confirm fields for
 * emptiness in order, then checks that the trimmed new and confirm values match. After that it
 * posts a "password" request with the user name, old and new password and the session token. On
 * success it turns off auto-login, saves the new password through LoginInfoUtils, logs out and
 * posts an AccountChangeEvent before closing. Report action "280" fires when the dialog shows and
 * "290" when a request is sent.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText xinxin_old_psd;
    private CustomEditText xinxin_new_psd;
    private CustomEditText xinxin_again_new_psd;
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_btn_login_account;

    @Override
    public String getLayoutId() {
        // Logos "1", "2" and "3" select their own layouts; other values fall back to this one.
        String layoutid = "xinxin_dialog_changepsd";
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutid = "xinxin_dialog_changepsd_qudao";
                break;
            case "2":
                layoutid = "xinxin_dialog_changepsd_qudao_w";
                break;
            case "3":
                layoutid = "ss_xinxin_dialog_changepsd";
                break;
        }
        return layoutid;
    }

    @Override
    public void initView(View view) {
        // All five ids must exist in whichever layout variant was chosen.
        xinxin_old_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        xinxin_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        xinxin_again_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_btn_login_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);

        addViewInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_login_account) {
            // Only the first empty field's hint is shown; later fields are not checked on that
            // tap.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_old_psd.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_new_psd.getHint().toString());
            } else if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_again_new_psd.getHint().toString());
            } else {
                String oldpwd = xinxin_old_psd.getText().toString().trim();
                // Final so the success callback can save it after logout.
                final String newpwd = xinxin_new_psd.getText().toString().trim();
                String confirmpwd = xinxin_again_new_psd.getText().toString().trim();
                // Compared after trimming, so "abc " and "abc" count as the same.
                if (!newpwd.equals(confirmpwd)) {
                    ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                } else {
                    // The request is sent only when Util.isFastDoubleClick(300) returns false;
                    // otherwise the tap does nothing and shows no toast.
                    if (!Util.isFastDoubleClick(300)) {
                        //数据上报
                        DataReportUtils.getDefault().onIntervalReport("290");

                        XxHttpUtils.getInstance().postBASE_URL()
                                .addDo("password")
                                .isShowprogressDia(true, getActivity(), "密码修改中...")
                                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                                .addParams("pwd", oldpwd)
                                .addParams("newpwd", newpwd)
                                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                                .build()
                                .execute(
                                        new Callback<BaseData>(BaseData.class) {
                                            @Override
                                            protected void onNext(BaseData t) {
                                                ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                                                // Stores false under "isautologin" in shared
                                                // preferences.
                                                SPUtils.put(mContext, "isautologin", false);
                                                // Saves the user name with the new password; the old
                                                // password is no longer stored here.
                                                LoginInfoUtils.addLoginInfoToSDCard(mContext, XxBaseInfo.gSessionObj.getUname(), newpwd, true);
                                                // Uses XxBaseInfo.gContext cast to Activity, not
                                                // this dialog's host.
                                                XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);

                                                // Reads the user name after logout and falls back to
                                                // an empty string if the session object is null by
                                                // then.
                                                AccountChangeEvent accountChangeEvent = new AccountChangeEvent(XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname());
                                                EventBus.getDefault().post(accountChangeEvent);

                                                dismissAllowingStateLoss();
                                            }

                                            @Override
                                            protected void onError(int ret, String msg) {
                                                // On error the fields keep their input so the user
                                                // can retry.
                                                ToastUtils.toastShow(getActivity(), msg);
                                            }
                                        }
                                );
                    }
                }

            }
        } else if (xinxin_iv_close_dia == v) {
            this.dismiss();
        }

    }
}
