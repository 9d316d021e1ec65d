/*
 * Shows a full-screen login notice that greets a named user and offers a button to switch
 * accounts. Without a press, it times out into a login. setSwiAccountCallBack supplies the
 * callback and name before the dialog is shown. initView places the top bar, fills the greeting
 * and starts a one-second Timer whose task posts to mHandler, which counts duration down. The
 * button stops the timer, calls swiAccount and dismisses, while an expired countdown stops the
 * timer, dismisses and calls timeOutLogin.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements
        View.OnClickListener {

    /**
     * Milliseconds left before the timeout; handleMessage takes 1000 off each tick and nothing
     * resets it, so an instance counts down only once.
     */
    private long duration = 2000;
    private SwiAccountCallBack swiAccountCallBack;
    private Button xinxin_btn_swi_account;
    private TextView xinxin_tv_loading_text;
    /**
     * Name put into the greeting; if it is not set before initView, string concatenation shows it
     * as "null".
     */
    private String name;
    private LinearLayout ll_top;

    public void setSwiAccountCallBack(SwiAccountCallBack swiAccountCallBack, String name) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = name;
    }

    @Override
    public String getLayoutId() {
        return "2".equals(XxBaseInfo.gXinxinLogo) ? "xinxin_dialog_swiaccountloading_qudao_w"
                : "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        xinxin_btn_swi_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        ll_top = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_top"));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        // Portrait orientation plus a notch pushes the top bar below the status bar; otherwise only
        // the fixed 16 margin applies.
        if (mContext != null && ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext)) {
            lp.topMargin = NotchUtils.getStatusBarHeight(mContext) + 16;
        } else {
            lp.topMargin = 16;
        }
        ll_top.setLayoutParams(lp);

        xinxin_btn_swi_account.setVisibility(View.VISIBLE);

        xinxin_btn_swi_account.setOnClickListener(this);
        xinxin_tv_loading_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
        xinxin_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        startTimer();
    }

    @Override
    public void onClick(View v) {
        stopTimer();
        swiAccountCallBack.swiAccount();
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private Timer mTimer;
    private TimerTask mTask;

    /**
     * The first tick runs at once, then one every 1000 ms. With duration 2000 the ticks leave
     * 1000, 0 and then -1000, so the timeout fires on the third tick, about two seconds after
     * start.
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message and
                // leaves the countdown and the dialog calls to mHandler.
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Cancels and nulls both the task and the timer, so a second call, from the click and then the
     * timeout or the reverse, does nothing.
     */
    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration = duration - 1000;
            if (duration < 0) {
                stopTimer();
                // dismissAllowingStateLoss does not throw when the activity has already saved its
                // state, which the timeout can reach without user action.
                dismissAllowingStateLoss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape gets a half-width window and portrait 80 percent, both at full height; a 2400
        // x 1080 landscape display gives 1200 x 1080.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            getDialog()
                    .getWindow()
                    .setLayout((int) (dmDisplayMetrics.widthPixels * 0.5),
                            dmDisplayMetrics.heightPixels);
        } else {
            getDialog()
                    .getWindow()
                    .setLayout((int) (dmDisplayMetrics.widthPixels * 0.8),
                            dmDisplayMetrics.heightPixels);
        }
    }
}
