/*
 * A message dialog with a title, content and two buttons, built on BaseCustomDialogFragment and
 * configured through setConfig before it is shown. initView copies the stored title, content,
 * alignment, listeners and one-button choice onto the views. onStart sizes the window as a square.
 * Unlike TipDialog, a button without a listener gets none from this class, so a caller that wants
 * it to close the dialog must pass a listener that does.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 统一弹框
 *
 * 标题
 * 内容
 * 取消
 * 确定
 */

public class XxCommomDialog extends BaseCustomDialogFragment {

    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;
    @Override
    public String getLayoutId() {
        String layout = "";
        if("1".equals(XxBaseInfo.gXinxinLogo)){
            layout = "xinxin_dialog_commom_qudao";
        }else if("2".equals(XxBaseInfo.gXinxinLogo)){
            layout = "xinxin_dialog_commom_qudao_w";
        }else{
            layout = "xinxin_dialog_commom";
        }

        return layout;
    }

    private String title;
    private String content;

    private boolean isShowOneBtn = false;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * True centres the content text; false aligns it left and keeps it centred vertically.
     */
    private boolean centerContent = true;

    @Override
    public void initView(View view) {
        // The title is set as stored, so a null title empties the layout's text instead of keeping
        // it, unlike TipDialog.
        xinxin_tv_dialog_title=view.findViewById(XxUtils.addRInfo(getActivity(),"id","xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);

        xinxin_tv_dialog_content=view.findViewById(XxUtils.addRInfo(getActivity(),"id","xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);
        if(centerContent){
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        }else{
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        xinxin_tv_dialog_lift=view.findViewById(XxUtils.addRInfo(getActivity(),"id","xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        // There is no fallback listener: with liftClickListener null, the left button stays as the
        // layout defines it.
        if(liftClickListener != null){
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }

        xinxin_tv_dialog_right=view.findViewById(XxUtils.addRInfo(getActivity(),"id","xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if(rightClickListener != null){
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }


        // Only the left button hides; the right one stays even when it has no listener.
        if(isShowOneBtn){
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }

    }

    /**
     * The short overload leaves centerContent unchanged, so an earlier false setting survives a later
     * call to this version.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn,
                          View.OnClickListener liftClickListener,
                          View.OnClickListener rightClickListener){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }
    /**
     * Sets all six fields, so it is the only overload that can switch centerContent back to true
     * after a false.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn,
                          View.OnClickListener liftClickListener,
                          View.OnClickListener rightClickListener,
                          boolean centerContent){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
        this.centerContent = centerContent;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        // Sizing is skipped while the dialog or its window does not exist yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            double sizeRatio;
            //渠道包比例变大
            if ("2".equals(XxBaseInfo.gXinxinLogo)) {
                // The "2" layout uses 0.9 of the shorter side and the others 0.8; a 2400 x 1080
                // landscape screen gives 972 x 972 for "2".
                sizeRatio = 0.9;
            } else {
                sizeRatio = 0.8;
            }
            // The window is a square sized from the shorter screen side times sizeRatio, e.g. 1080 x 0.8
            // = 864 in both directions, so long content may not fit.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout(
                        (int)(dmDisplayMetrics.heightPixels*sizeRatio),
                        (int)(dmDisplayMetrics.heightPixels*sizeRatio));
            } else {
                getDialog().getWindow().setLayout(
                        (int)(dmDisplayMetrics.widthPixels*sizeRatio),
                        (int)(dmDisplayMetrics.widthPixels*sizeRatio));
            }
        }
    }
}
