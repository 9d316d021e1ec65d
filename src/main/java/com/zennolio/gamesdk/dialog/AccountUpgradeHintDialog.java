/*
 * Shows a non-cancelable hint that the account can be upgraded. Its upgrade button opens
 * BindingPhoneDialog and closes this hint; the close icon just dismisses it. The layout is chosen
 * from XxBaseInfo.gXinxinLogo, as in the other dialogs.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button xinxin_btn_upgrade_account;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_hint;

    @Override
    public String getLayoutId() {
        String resName;

        // "1" and "3" pick their own layouts and any other value uses the default. A null value
        // would throw.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                resName = "xinxin_dialog_account_upgrade_hint_qudao";
                break;
            case "3":
                resName = "ss_xinxin_dialog_account_upgrade_hint";
                break;
            default:
                resName = "xinxin_dialog_account_upgrade_hint";
                break;
        }
        return resName;
    }

    @Override
    public void initView(View view) {
        xinxin_btn_upgrade_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        // Back-key cancel is off, so the hint closes only through its two buttons. Event code
        // "220" is reported once the view has inflated.
        setCancelable(false);
        addViewInflateFinishReport(view, "220");
    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {
            // The binding dialog is shown before this one is dismissed, and both use the same
            // fragment manager.
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
            dismiss();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }

    }

}
