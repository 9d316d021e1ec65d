/*
 * Shows the newly registered account name and password in a dialog, saves a screenshot to the
 * picture library once the button is first laid out, and closes itself after a short countdown or
 * on tap. setData must be called before the view is built, because initView copies those fields
 * into the text views. The countdown timer is shared state: the timer itself, a tap, dismissal and
 * destruction all reach it, and both cleanup paths cancel and clear it.
 */
package com.zennolio.gamesdk.ss.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

/**
 * 文件描述：注册弹窗（供渠道使用）
 */
public class RegisterQuickDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {
    private String account, psd;
    private TextView xinxin_account_hint, xinxin_psd_hint;
    private Button xinxin_btn_go;//进入游戏按钮
    private CountDownTimer countDownTimer;
    private Context context;

    /**
     * Only stores the values; initView reads them later, so calling this after the view exists
     * does not change the shown text.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_btn_go = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
        xinxin_btn_go.setOnClickListener(this);
        // The listener runs after the dialog has been laid out, so the screenshot is taken with
        // the account and password already filled in. It removes itself at the end so the copy
        // happens only once.
        xinxin_btn_go.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Uses the globally stored context as the Activity, not the context passed to
                    // setData.
                    ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                xinxin_btn_go.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //延迟关闭弹窗
        delayClose();
    }


    /**
     * 延迟关闭弹窗
     */
    private void delayClose() {
        // Counts down four seconds with one-second ticks and relabels the button on each tick. For
        // example, with about 2,900 ms left, integer division gives 2 and the label reads 进入游戏(2).
        // When the count ends the dialog dismisses itself, allowing state loss so a dismiss after
        // the host has saved its state does not throw.
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText("进入游戏(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Cancels and clears the timer so onFinish cannot dismiss again after a tap has already closed
     * the dialog. onDestroy does the same, and the null check turns the second cancel into a
     * no-op.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
