/*
 * Shows the account and password given to setData, saves a screenshot after the first layout, and
 * counts down on its button before closing itself. Tapping the button closes it at once. setData
 * has to come before initView, which writes both strings into their text views.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

public class RegisterQuickDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private String psd;
    private Context context;

    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    private Button xinxin_btn_go;

    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
            return "xinxin_dialog_register_quick_qudao";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_btn_go = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
        xinxin_btn_go.setOnClickListener(this);
        // Listening on the button's layout means the screenshot is taken only after the dialog
        // content has been measured and placed. The listener is then removed, so it runs once.
        xinxin_btn_go.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib( (Activity) XxBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
               xinxin_btn_go.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        delayClose();

    }
    private void delayClose(){
       // The timer runs 4000 ms and ticks every 1000 ms. onTick gets the remaining milliseconds,
       // and integer division drops the fraction, so 3999 ms shows as 3.
       CountDownTimer timer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText("进入游戏("+ millisUntilFinished / 1000 +")");
            }
            @Override
            public void onFinish() {
                // dismissAllowingStateLoss lets the countdown close the dialog even after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        };
        timer.start();
    }
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
