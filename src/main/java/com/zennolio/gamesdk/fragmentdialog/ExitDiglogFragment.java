/*
 * Shows a confirmation dialog for leaving the game, with a confirm button that reports a fixed
 * code to an optional listener and a cancel button; both buttons close the dialog. The layout and
 * button IDs are looked up by name at runtime through XxUtils.addRInfo. onStart then makes the
 * background transparent and sets the window width from the screen size.
 */
package com.zennolio.gamesdk.fragmentdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 游戏退出确认界面
 */
public class ExitDiglogFragment extends DialogFragment {

    private Button mBtnExitSure;
    private Button mBtnExitCancel;

    /**
     * May stay null. It must be set before the confirm click to receive the callback.
     */
    private XxExitListener mExitListener;


    public void setExitListener(XxExitListener exitListener) {
        this.mExitListener = exitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //去掉Dialog的标题，需要在setContentView前调用
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int inflaterId = XxUtils.addRInfo("layout", "xinxin_exit_fragment");
        View root = inflater.inflate(inflaterId, container);

        int exitSureId = XxUtils.addRInfo("id", "xinxin_exit_sure");
        mBtnExitSure = (Button) root.findViewById(exitSureId);
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only dismisses the dialog, just like cancel.
                if (mExitListener != null) {
                    mExitListener.exitSuccess(100001);
                }
                dismiss();
            }
        });
        int exitCancelId = XxUtils.addRInfo("id", "xinxin_exit_cencal");
        mBtnExitCancel = (Button) root.findViewById(exitCancelId);
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, so the window setup
        // is skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            View view = window.findViewById(android.R.id.content);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 获取屏幕尺寸

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The orientation test uses the display metrics, but the sizes come from XxUtils. For
            // example, 1920x1080 landscape gives a width of 1080 * 0.8 = 864 with wrap-content
            // height.
            if(metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) ((int)XxUtils.getScreenHeight(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (XxUtils.getScreenWidth(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Callback for the confirm button, which passes 100001 to exitSuccess.
     */
    public interface XxExitListener {
        void exitSuccess(final int i);
    }

}
