/*
 * Confirmation dialog showing a caller-given title and content, with fixed "确定" and "取消" buttons.
 * Each button runs whatever listener the caller passed, and isShowOneBtn hides the right one.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class CommomDialog extends BaseCustomDialogFragment {
    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private String title;
    private String content;

    private boolean isShowOneBtn = false;

    /**
     * Leaves rightClickListener null, so the right button gets no click handler.
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
    }

    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View view) {
        xinxin_tv_dialog_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);

        xinxin_tv_dialog_content = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);

        xinxin_tv_dialog_lift = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        // The button labels are fixed and do not depend on the constructor arguments.
        xinxin_tv_dialog_lift.setText("确定");

        // With a null listener, nothing is attached and this code does not close the dialog on a
        // tap.
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }

        xinxin_tv_dialog_right = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("取消");

        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // GONE removes the right button from the layout, not just from view; any listener set
        // above stays attached.
        if (isShowOneBtn) {
            xinxin_tv_dialog_right.setVisibility(View.GONE);
        }
    }
}
