/*
 * Shows a gift code together with the gift name and usage text, all read from the arguments under
 * "code", "gift_name" and "usage". The copy button puts the code on the clipboard, shows a toast
 * and dismisses; the close icon also dismisses. onStart sizes the window to 90% of the screen's
 * shorter side so it fits in either orientation.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener{

    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private ImageView xinxin_iv_close_dia;

    private TextView xinxin_giftname_detail;
    private TextView tv_gift_text;

    /**
     * The empty defaults keep the three text views blank when no arguments were supplied.
     */
    private String code = "";
    private String gift_name = "";
    private String usage = "";



    @Override
    public String getLayoutId() {

        return "xinxin_dialog_getgift_code_qudao_w";
    }

    @Override
    public void initView(View view) {

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        tv_gift_text = (TextView)view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
        xinxin_giftname_detail = (TextView)view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));

        if(getArguments() != null){

            // A key missing from the arguments gives null, which TextView.setText shows as empty
            // text.
            code = getArguments().getString("code");
            gift_name = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");
        }

        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);

        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard=(ClipboardManager)
                        getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("kkk", code);
                // The clip carries only the code; the gift name and usage are not copied.
                clipboard.setPrimaryClip(clipData);
                ToastUtils.toastShow(getActivity(), "复制成功!");
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the close icon uses this listener.
        dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        //获取屏幕尺寸
        DisplayMetrics dm=new DisplayMetrics();
        // This runs in onStart, after the dialog window exists, so the setLayout call below
        // overrides the width set by the layout.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The shorter side is used in both branches; on a 1920x1080 landscape screen the width
            // becomes 1080*0.9 = 972 pixels, and a 1080x1920 portrait screen also gives 972. The
            // height wraps the content.
            if(dm.widthPixels > dm.heightPixels){
                getDialog().getWindow().setLayout((int)( dm.heightPixels*0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            }else {
                getDialog().getWindow().setLayout((int)( dm.widthPixels*0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            }

        }
    }
}
