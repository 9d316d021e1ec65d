/*
 * Shows a real-name verification prompt driven by a HeartArrivedBean from the fragment arguments.
 * Its sm_message becomes the tip text, and its sm_buttons decide which buttons show, their labels,
 * and the action codes kept in type and btnCancelType. initView reads those codes once; onClick
 * later acts on them by logging out through XxAPI, opening AuthenticationDialog with the chosen
 * type, or just dismissing. The layout and the width ratio both follow XxBaseInfo.gXinxinLogo, and
 * onStart stops back presses and outside taps from closing the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;
    private ImageView xinxin_iv_close_dia;
    private CustomEditText xinxin_et_input_id;
    private TextView tvTips;

    private HeartArrivedBean heartArrivedBean;
    private String[] smBtns;
    private String msg;// 后台用户想要的提示内容

    /**
     * MODEL_REG and MODEL_PAY are reused as btnCancelType values: MODEL_REG leaves the cancel
     * button dismiss-only, and MODEL_PAY makes it log out first.
     */
    public static final int MODEL_REG = 0;
    public static final int MODEL_PAY = 1;
    public static final int TYPE_AUTHENTICATION = 34;// 实名认证
    public static final int TYPE_AUTHENTICATION_FORCE = 35;// 强制点开实名认证
    /**
     * Stays 0 when sm_buttons is null, has a length other than 1 or 2, or holds an unknown single
     * entry; 0 matches no case in onClick, so submit then only dismisses.
     */
    private int type;//后台传过来的弹框类型
    private final int TYPE_CLOSE_DIALOG = 32;//关闭弹窗
    private final int TYPE_LOGOUT = 33;// 退出
    private int btnCancelType;// 0 稍后实名  1 退出游戏

    @Override
    public String getLayoutId() {
        String dialogName = "";
        // A switch on a String throws NullPointerException for null, so gXinxinLogo must be set
        // before the layout is requested.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                dialogName = "xinxin_dialog_authenticationtips_qudao";
                break;
            case "2":
                dialogName = "xinxin_dialog_authenticationtips_qudao_w";
                break;
            case "3":
                dialogName = "ss_xinxin_dialog_authenticationtips";
                break;
            default:
                dialogName = "xinxin_dialog_authenticationtips";
                break;
        }

        return dialogName;
    }

    @Override
    public void initView(View view) {
        xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);
        tvTips = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));

        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Default label, kept for a single btn_autonym entry and for the two-button case; the
        // other single entries relabel it.
        xinxin_btn_submit.setText("立即实名");

        // 渠道化不需要这个关闭按钮
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            // The bundle must hold a HeartArrivedBean whose getInfo() is non-null; concatenating
            // with "" hands setText a String even when the message is null.
            heartArrivedBean = (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
            smBtns = heartArrivedBean.getInfo().getSm_buttons();
            msg = heartArrivedBean.getInfo().getSm_message();
            tvTips.setText(msg + "");
        }

        if (smBtns != null) {
            switch (smBtns.length) {
                case 1:
                    xinxin_btn_cancel.setVisibility(View.GONE);
                    // With one entry the cancel button is hidden, and the submit label and type
                    // come from that entry: btn_autonym forces verification (35),
                    // btn_submit_close_dialog only closes (32), and btn_submit_logout logs out
                    // (33).
                    switch (smBtns[0]) {
                        case "btn_autonym":
                            xinxin_btn_submit.setText("立即实名");
                            type = TYPE_AUTHENTICATION_FORCE;
                            break;
                        case "btn_submit_close_dialog":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_CLOSE_DIALOG;
                            break;
                        case "btn_submit_logout":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_LOGOUT;
                            break;

                    }
                    break;
                case 2:
                    xinxin_btn_cancel.setVisibility(View.VISIBLE);
                    xinxin_btn_submit.setVisibility(View.VISIBLE);
                    // 两个按钮
                    type = TYPE_AUTHENTICATION;
                    for (String btn : smBtns) {
                        switch (btn) {
                            case "btn_wait_autonym":
                                xinxin_btn_cancel.setText("稍后实名");
                                btnCancelType = MODEL_REG;
                                break;
                            case "btn_submit_logout":
                                type = TYPE_AUTHENTICATION_FORCE;
                                xinxin_btn_cancel.setText("退出游戏");
                                btnCancelType = MODEL_PAY;
                                break;
                        }
                    }


                    break;
            }
        }


    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_cancel) {
            // Only MODEL_PAY logs out before dismissing. When the fragment has no activity, the
            // call falls back to XxBaseInfo.gContext, which must then be an Activity for the cast.
            switch (btnCancelType) {
                case MODEL_PAY:
                    XxAPI.getInstance().logout(getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity());
                    break;
            }

            dismiss();
        } else if (v == xinxin_btn_submit) {
            switch (type) {
                case TYPE_CLOSE_DIALOG:
                    break;
                case TYPE_LOGOUT:
                    XxAPI.getInstance().logout(getActivity() == null ? (Activity) XxBaseInfo.gContext : getActivity());
                    break;
                // Both verification types open AuthenticationDialog with action "130" and the
                // current type. It is shown through this fragment's manager before this dialog
                // dismisses itself.
                case TYPE_AUTHENTICATION:// 两个按钮 触发实名弹框
                case TYPE_AUTHENTICATION_FORCE:
                    AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "130");
                    bundle.putInt("type", type);
                    authenticationDialog.setArguments(bundle);
                    authenticationDialog.show(getFragmentManager(), "AuthenticationDialog");
                    break;
            }
            dismiss();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is widthRatio of the shorter screen side and height wraps the content; the
            // ratio is 0.9 for logo "2" or "3" and 0.8 otherwise, so a 1080x1920 portrait screen
            // gives 972 or 864 pixels.
            double widthRatio = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "2":
                case "3":
                    widthRatio = 0.9;
                    break;
                default:
                    break;
            }
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

}
