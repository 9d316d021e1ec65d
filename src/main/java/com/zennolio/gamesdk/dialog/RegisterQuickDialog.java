/*
 * Shows the account and password given to setData in a dialog, saves a screenshot once its layout
 * is drawn, and closes itself after five seconds or when the close image is tapped. setData must
 * run before initView, which copies both strings into their text views. The delayed close is
 * posted in initView and removed again in onDismiss and onDestroy, so a pending close is dropped
 * once the dialog goes away.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private String psd;
    private Context context;

    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    private ImageView xinxin_iv_close_dia;
     private Handler handler;
    private Runnable runnable;

    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
            return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        // Each view is found by the id that XxUtils.addRInfo returns for a resource type and name.
        xinxin_account_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        
        // The listener fires after the close image has been laid out, so the picture is taken once
        // the dialog content is on screen. It then removes itself, so later layout passes take no
        // more pictures.
        xinxin_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // XxBaseInfo.gContext must hold an Activity when this runs, or the cast throws
                    // ClassCastException. An IOException from the copy is only printed.
                    ScreenshotUtils.copytocustompicturelib( (Activity) XxBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                xinxin_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ToastUtils.toastShow(getActivity(), "截图已存至相册");
               
            }
        });
        runnable = new Runnable() {       
                @Override
                public void run() {
                 // dismissAllowingStateLoss lets the close go through even if the host has already
                 // saved its state when the delay ends.
                 dismissAllowingStateLoss(); 
                }
            };
            // new Handler() binds to the looper of the thread calling initView, so the close runs
            // on that thread 5000 ms later.
            handler=new Handler();
            handler.postDelayed(runnable,5000);//5秒后自动关闭
    }

    @Override
    public void onClick(View v) {

         dismissAllowingStateLoss();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // handler is set only in initView. If the view was never built, the resulting
            // NullPointerException is caught and printed.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if( handler != null ) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
