/*
 * Shows a two-tab gift dialog whose tabs are two child fragments stacked in one container.
 * `initFragment`, run from `onCreate`, either builds both fragments and adds them or, after a
 * restore, finds the ones the manager already holds by tag. Switching tabs never replaces a
 * fragment; `onClick` hides one and shows the other. The same click also moves the selection
 * marker between `v_lb` and `v_chx` and swaps the title image. `onClick` relies on both fragment
 * fields having been set by `initFragment`.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

public class GiftBagDialog_qudao extends BaseDialogFragment implements View.OnClickListener {


    private ImageView xinxin_iv_close_dia;
    private FrameLayout fl_lb;
    private FrameLayout fl_chx;
    /**
     * `v_lb` and `v_chx` are tab markers, and `onClick` keeps exactly one of them visible: the one
     * for the tab being shown.
     */
    private View v_lb;
    private View v_chx;
    private FrameLayout xinxin_fl_gift_content;
    /**
     * Set only by `initFragment`, either newly created or found by tag after a restore, and then
     * used by both tab branches of `onClick`.
     */
    private NumberCaseFrgment_qudao numberCaseFragment;
    private GiftBagFragment giftBagFragment;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao";
    }


    @Override
    public void initView(View view) {

        fl_lb = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "fl_lb"));
        fl_chx = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "fl_chx"));
        v_lb = view.findViewById(XxUtils.addRInfo("id", "v_lb"));
        v_chx = view.findViewById(XxUtils.addRInfo("id", "v_chx"));
        // The first tab starts marked because the initial transaction shows `giftBagFragment` and
        // hides `numberCaseFragment`.
        v_lb.setVisibility(View.VISIBLE);
        v_chx.setVisibility(View.GONE);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        // The title image gets a different drawable in each tab branch of `onClick`. The field
        // itself is declared further down.
        xinxin_tv_top_title = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));

        xinxin_iv_close_dia.setOnClickListener(this);
        fl_lb.setOnClickListener(this);
        fl_chx.setOnClickListener(this);

        xinxin_fl_gift_content = (FrameLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));

    }

    private ImageView xinxin_tv_top_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragment(savedInstanceState);

    }


    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        //避免fragment重叠，用此方式拿到之前创建的fragment，否则每次重新创建新的
        if (savedInstanceState != null) {
            // These tags must match the ones passed to `add` below, or the lookup after a restore
            // finds nothing.
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFragment = (NumberCaseFrgment_qudao) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFragment = new NumberCaseFrgment_qudao();

            // Both fragments are added to the same container and toggled with show and hide. Each
            // keeps its view and loaded list across switches instead of being recreated.
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment").show(giftBagFragment);
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFragment, "xxNumberCaseFrgment").hide(numberCaseFragment);
        }

        // After a restore nothing was added, so this commits an empty transaction.
        fragmentTransaction.commit();


    }

    @Override
    public void onClick(View v) {


        if (v == xinxin_iv_close_dia) {

            dismiss();
        } else if (v == fl_lb) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(numberCaseFragment);
            fragmentTransaction.show(giftBagFragment);
            // `commitAllowingStateLoss` does not throw when a tab is tapped after the state is
            // saved; that switch may simply not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
            v_lb.setVisibility(View.VISIBLE);
            v_chx.setVisibility(View.GONE);
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable","xinxin_lb_text"));

        } else if (v == fl_chx) {
            //这个需要进行上报
            DataReportUtils.getDefault().onIntervalReport("440");
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.show(numberCaseFragment);
            fragmentTransaction.hide(giftBagFragment);
            fragmentTransaction.commitAllowingStateLoss();
            v_lb.setVisibility(View.GONE);
            v_chx.setVisibility(View.VISIBLE);
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable","xinxin_chx_text"));

        }


    }

}
