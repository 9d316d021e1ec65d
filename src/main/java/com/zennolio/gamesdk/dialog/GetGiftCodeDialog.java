/*
 * Shows one gift code with a copy button and a close icon. The code comes in through the
 * one-argument constructor, and initView reads it back from the arguments. Copying puts the code
 * on the system clipboard, shows a toast and dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 获取礼包码页面操作
 *
 */

public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private ImageView xinxin_iv_close_dia;
    private String code;

    /**
     * The code also goes into the arguments, which the system keeps when it recreates this
     * fragment through the no-arg constructor.
     */
    public GetGiftCodeDialog() {
    }

    /**
     * The field set here is overwritten in initView by the value read from the arguments.
     */
    public GetGiftCodeDialog(String code) {
        this.code = code;
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        String layoutStr;
        // Only "1" selects the alternate layout; any other value, including null, uses the default
        // one.
        if ("1".equals(XxBaseInfo.gXinxinLogo)) {
            layoutStr = "xinxin_dialog_getgift_code_qudao";
        } else {
            layoutStr = "xinxin_dialog_getgift_code";
        }
        return layoutStr;
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        // getArguments() is null for an instance built directly with the no-arg constructor, so
        // that path needs arguments set before the dialog is shown.
        code = getArguments().getString("code");
        xinxin_tv_giftcode.setText(code);

        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("kkk", code);
                // "kkk" is only the clip's label; the text that gets pasted is the code.
                clipboard.setPrimaryClip(clipData);
                ToastUtils.toastShow(getActivity(), "复制成功！");
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this listener, so any click here
        // dismisses the dialog.
        dismiss();
    }


}
