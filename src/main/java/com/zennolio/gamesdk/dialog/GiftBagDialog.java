/*
 * Hosts two child fragments, a gift list and a card-number page, in one container and switches
 * between them with a radio group. onCreate adds both children to the child fragment manager once,
 * or finds them again by tag after recreation. The radio group then hides one fragment and shows
 * the other instead of replacing them, so each keeps its state while hidden. The close icon
 * dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 福利礼包Dialog
 *
 */
public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup xinxin_rg_select_gift;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private FrameLayout xinxin_fl_gift_content;
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFragment;
    private ImageView xinxin_iv_close_dia;

    public GiftBagDialog() {

    }

    @Override
    public String getLayoutId() {

        return "xinxin_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {

        xinxin_rg_select_gift = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);

        xinxin_rb_select_gift = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        // Checking this button after the listener is set fires onCheckedChanged, so both fragment
        // fields must already be set by the time this line runs.
        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_fl_gift_content = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are created here, before the view exists; their container id must be
        // present in the layout returned by getLayoutId.
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After recreation the child manager has already restored both fragments, so adding new
        // ones would stack duplicates; they are found again by the same tags used when adding.
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFragment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");

        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFragment = new NumberCaseFrgment();
            // Both fragments go into the same FrameLayout, and which one is visible depends on the
            // hide and show calls in onCheckedChanged.
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            transaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFragment, "xxNumberCaseFrgment");
        }
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_select_gift.getId()) {
            transaction.hide(numberCaseFragment);
            transaction.show(giftBagFragment);
            // commitAllowingStateLoss lets a switch happen even after the state is saved, though
            // that switch may not be restored later.
            transaction.commitAllowingStateLoss();

        } else if (checkedId == xinxin_rb_select_case_number.getId()) {
            //卡号密码页面被点击
            DataReportUtils.getDefault().onIntervalReport("440");
            transaction.show(numberCaseFragment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();

        }

    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

}
