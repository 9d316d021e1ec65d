/*
 * Shows one gift's details in a dialog: icon, name, remaining count, deadline, content and usage
 * text, all read from the GiftDatas kept in the fragment arguments. The base dialog inflates the
 * layout named by getLayoutId and passes the view to initView. initView finds each widget by
 * resource name and fills it. The close icon is the only click target, and it dismisses the
 * dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.image.ImageLoader;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private TextView xinxin_tv_gift_name_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_getgift_detail;
    private ImageView xinxin_iv_close_dia;
    private GiftDatas giftDatas;

    /**
     * giftDatas is read throughout initView; it also goes into the arguments, which the system
     * keeps when it recreates this fragment through the no-arg constructor.
     */
    public GiftContentDialog() {
    }

    public GiftContentDialog(GiftDatas giftDatas) {
        this.giftDatas = giftDatas;
        Bundle bundle = new Bundle();
        bundle.putSerializable("giftDatas", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View contentView) {
        // The fragment must have been built with the GiftDatas constructor, or restored from one.
        // With only the no-arg constructor, getArguments() is null here.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        // Every widget is found by resource name through XxUtils.addRInfo, so each name used below
        // must exist in the layout returned by getLayoutId.
        xinxin_gift_gameicon_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), xinxin_gift_gameicon_detail, true);
        xinxin_tv_gift_name_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        // Concatenating with an empty string turns the count into a String whatever getNum
        // returns, so setText shows it as text.
        xinxin_tv_gift_surplus_detail.setText("" + giftDatas.getNum());
        xinxin_tv_gift_deadline_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText(giftDatas.getE_date());
        xinxin_tv_gift_content_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_tv_gift_getgift_detail = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_getgift_detail"));
        xinxin_tv_gift_getgift_detail.setText(giftDatas.getUsage());
        xinxin_iv_close_dia = contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference; only the close icon carries this listener, so any other view
        // passed here does nothing.
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
