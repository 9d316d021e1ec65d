/*
 * Shows the account and password from setData with a button that counts down, and on a click or
 * when the count runs out, saves a picture of the dialog view to the gallery and closes. A
 * java.util.Timer fires every second on its own thread, and its task posts each step to the
 * button. The same Timer is cancelled on click, in onDismiss and in onDestroy. onStart sizes the
 * window to 90% of the shorter screen side.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterQuickDialog_qudao_w extends BaseDialogFragment {
    private String account;
    private String psd;
    private Context context;
    /**
     * The Timer is created with the fragment and scheduled in initView. A cancelled
     * java.util.Timer throws IllegalStateException on schedule, so initView can start the
     * countdown only once per instance.
     */
    private Timer timer = new Timer();
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    private Button xinxin_account_login_reg;
    private View view;

    /**
     * Seconds left on the countdown. It is changed and read on the UI thread, through post.
     */
    private int secondsLeft = 5;

    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick_qudao_w";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_login_reg = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);

        this.view = view;

        xinxin_account_login_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 关闭定时器
                    if (timer != null) {
                        // Cancelling first keeps the countdown task from taking a second picture
                        // or closing again while this click is handled.
                        timer.cancel();
                    }

                    // 面板截图
                    try {
                    // 设置开启截图
                    view.setDrawingCacheEnabled(true);
                    // 必须调用此方法，否则无截图
                    view.buildDrawingCache();
                    // getDrawingCache can return null if the view has not been drawn. Any
                    // exception while saving is caught and printed, so the dialog still closes.
                    Bitmap localBitmap=view.getDrawingCache();
                    ScreenshotUtils.saveImageToGallery(mContext, localBitmap);
                    }catch(Exception e){
                    e.printStackTrace();
                    }

                     // The close comes after the picture, so the view is still attached while its
                     // cache is built.
                     dismissAllowingStateLoss();
                }
        });
        // The task runs on the Timer's own thread, so the label, the secondsLeft check, the picture and
        // the close go through post to the UI thread.
        timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    xinxin_account_login_reg.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a delay of 0 and a period of 1000 ms, the label reads 5, 4, 3,
                            // 2, 1 at about 0, 1, 2, 3 and 4 seconds. After showing 1, secondsLeft
                            // drops to 0 and the save-and-close path runs.
                            xinxin_account_login_reg.setText("进入游戏("+secondsLeft+")");
                            secondsLeft--;
                    // When the countdown reaches zero, the panel is saved and the dialog is
                    // closed, just as a button click does. Resetting secondsLeft to 3 stops a repeat only
                    // if the timer runs again.
                    if (secondsLeft <= 0) {
                        // 面板截图
                    try {
                    // 设置开启截图
                    view.setDrawingCacheEnabled(true);
                    // 必须调用此方法，否则无截图
                    view.buildDrawingCache();
                    Bitmap localBitmap=view.getDrawingCache();
                    ScreenshotUtils.saveImageToGallery(mContext, localBitmap);
                    }catch(Exception e){
                    e.printStackTrace();
                    }
                        secondsLeft=3;
                        // The Timer is not cancelled here. That is left to onDismiss and
                        // onDestroy.
                        dismissAllowingStateLoss();
                    }
                        }
                    });
                }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel can be reached more than once (after a click, in onDismiss and here).
        // Timer.cancel does nothing on later calls.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 90% of the shorter side. On a 1920x1080 landscape screen the height wins, so
        // the width is (int)(1080 * 0.9) = 972 and the height wraps its content.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
