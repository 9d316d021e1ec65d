/*
 * Shows modal loading dialogs in two independent slots: a static one shared by all callers and one
 * held by each instance. Every show inflates one of two layouts depending on
 * XxBaseInfo.gXinxinLogo and writes the message into its text view. It then cancels the slot's
 * previous dialog if that dialog is still showing, and creates and shows a new styled Dialog. The
 * cancel methods close whichever dialog the slot created last.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 加载Dialog
 */
public class XxLoadingDialog {

    /**
     * Static, so the process tracks one shared loading dialog; each static show replaces it, and
     * cancelDialogForLoading closes the latest one.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * Held per instance and independent of the static dialog, so an instance can show and close
     * its own loader without touching the shared one.
     */
    private Dialog mCustomLoadingDialog = null;

    /**
     * 带文字的等待对话框
     * 
     * @param context 所在的Activity
     * @param message 提示信息
     * @param cancellable 是否可取消
     */
    public static Dialog showDialogForLoading(Activity context, String message, boolean cancellable) {
        View dialogView = null;
        // Layouts and ids are resolved by name through XxUtils.addRInfo. Only the exact value "2"
        // selects the alternate layout; any other value, including null, gives the default.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
        	dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading_qudao_w"), null);
        }else{
        	dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);
        }
        // Both layouts must contain a view with this id; otherwise findViewById returns null and
        // setText throws.
        TextView textView = (TextView) dialogView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        textView.setText(message);

        // Only a dialog that is still showing is cancelled; one already closed is simply replaced
        // when the field is overwritten.
        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
           mLoadingDialog.cancel();
        }
        
        mLoadingDialog = new Dialog(context,XxUtils.addRInfo("style", "xx_CustomDialog"));
        // cancellable controls only the Back key; touches outside the dialog never dismiss it.
        mLoadingDialog.setCancelable(cancellable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // The content view fills the dialog window in both directions.
        mLoadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 带默认文字的等待对话框
     * 
     * @param context 所在的Activity
     */
    public static Dialog showDialogForLoading(Activity context) {

        // Follows the same steps as the variant above, but with fixed default text and Back always
        // able to cancel.
        View dialogView = null;
        if("2".equals(XxBaseInfo.gXinxinLogo)){
        	dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading_qudao_w"), null);
        }else{
        	dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);
        }
        
        TextView textView = (TextView) dialogView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        textView.setText("加载中...");

        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
        	mLoadingDialog.cancel();
        }
        
        mLoadingDialog = new Dialog(context,XxUtils.addRInfo("style", "xx_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        // Does nothing if no static dialog has ever been shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    public Dialog showCustomDialogForLoading(Activity context) {
        // Uses the same default text as the static variant without a message.
        initCustomDiaLoading(context, "加载中...");
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity context, String message) {
        initCustomDiaLoading(context, message);
        return mCustomLoadingDialog;
    }

    private void initCustomDiaLoading(Activity context, String message) {
        View dialogView = null;
        if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading_qudao_w"), null);
        } else {
            dialogView = LayoutInflater.from(context).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);
        }
        TextView textView = (TextView) dialogView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        textView.setText(message);

        // A dialog already shown here is cancelled before the new one replaces it.
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
            mCustomLoadingDialog.cancel();
        }
        mCustomLoadingDialog = new Dialog(context, XxUtils.addRInfo("style", "xx_CustomDialog"));
        // Unlike the static variant with a message, this dialog can always be cancelled with Back.
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        mCustomLoadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }

    public void cancelCustomDialogForLoading() {
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }
}
