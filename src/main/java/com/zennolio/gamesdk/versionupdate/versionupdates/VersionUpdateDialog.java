/*
 * Version update prompt shown as a dialog fragment. Its arguments carry the tip text, the download
 * URL and the update type, and initView wires them into the layout that getLayoutId chooses.
 * Confirming calls startDownload, which hands the URL and type to XxDownLoadService and, for type
 * "3", also shows a loading dialog, and then the prompt dismisses itself. Type "3" hides the close
 * and cancel controls, so confirming is the only way out. A tappable note also offers the URL to a
 * browser.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

public class VersionUpdateDialog extends BaseDialogFragment {

    /**
     * Bundle keys for the arguments that VersionUpdateManager.showUpdateView sets; UPDATETYPE
     * holds the numeric type as a string, so checks compare against "3", not 3.
     */
    public static final String UPDATETYPE = "UpdateType";
    public static final String VERSIONNAME = "versionName";
    public static final String DOWNLOADPATH = "downloadPath";
    public static final String UPDATETIP = "UpdateTip";
    private TextView xinxin_tv_version_upgrade;
    private TextView xinxin_tv_cancel;
    private TextView xinxin_tv_confirm;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_version_note;

    public VersionUpdateDialog() {
    }

    /**
     * Picks the layout resource name from XxBaseInfo.gXinxinLogo: "1" and "2" select the two qudao
     * variants, and any other value, including null, selects the default layout.
     */
    @Override
    public String getLayoutId() {
        String layoutId = "";
        if ("1".equals(XxBaseInfo.gXinxinLogo)) {
            layoutId = "xinxin_view_versionundate_qudao";
        } else if ("2".equals(XxBaseInfo.gXinxinLogo)) {
            layoutId = "xinxin_view_versionundate_qudao_w";
        } else {
            layoutId = "xinxin_view_versionundate";
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        // The back key and outside taps cannot dismiss the prompt; only the buttons wired below
        // close it.
        this.setCancelable(false);
        xinxin_tv_version_upgrade = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_upgrade"));
        xinxin_tv_version_note = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note"));
        // Requires the argument bundle from showUpdateView, since getArguments is read here and in
        // every handler below.
        xinxin_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
        try {
            // Span indices 16 to 19, end exclusive, cover the three characters 此链接 at positions
            // 16, 17 and 18 of this text, so rewording the text means moving those indices.
            String clickString = "注意:部分机型如无法下载,请点击此链接到浏览器下载";
            SpannableString spannableString = new SpannableString(clickString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Opens the download URL through an ACTION_VIEW intent with the browsable
                    // category, so a browser can fetch the file instead.
                    intent.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
                    mContext.startActivity(intent);
                }
            }, 16, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            xinxin_tv_version_note.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            xinxin_tv_version_note.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // A failure while building the link note is only logged, and the buttons below are
            // still wired.
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        xinxin_tv_confirm = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm"));
        xinxin_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download, then closes the prompt with dismissAllowingStateLoss, which
                // does not throw if the activity state has already been saved.
                startDownload();
                VersionUpdateDialog.this.dismissAllowingStateLoss();
            }
        });
        xinxin_tv_cancel = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel"));
        xinxin_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdateDialog.this.dismissAllowingStateLoss();
            }
        });
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdateDialog.this.dismissAllowingStateLoss();
            }
        });
        // Type "3" is the forced update: with close and cancel hidden and cancelable off, only the
        // confirm button leaves the dialog.
        if (getArguments().getString(UPDATETYPE).equals("3")) {
            //强制更新
            xinxin_iv_close_dia.setVisibility(View.GONE);
            xinxin_tv_cancel.setVisibility(View.GONE);
        }

    }

    /**
     * For forced updates, a non-cancelable loading message stays up while XxDownLoadService
     * downloads; every type passes the URL and type under the extras the service reads.
     */
    public void startDownload() {
        String updatetype=getArguments().getString(UPDATETYPE);
        if(updatetype!=null&&updatetype.equals("3")){
            showDialogForLoading(mContext, "正在更新，请稍等，状态栏可查看更新进度", false);
        }
        Intent intent = new Intent(mContext, XxDownLoadService.class);
        intent.putExtra("downloadTaskId", getArguments().getString(DOWNLOADPATH));
        intent.putExtra("downloadTaskType", getArguments().getString(UPDATETYPE));
        mContext.startService(intent);
    }

    private void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        if (context != null) {
            View view = null;
            // Only logo "2" has its own loading layout here; logo "1" gets the default one, unlike
            // in getLayoutId.
            if ("2".equals(XxBaseInfo.gXinxinLogo)) {
                view = LayoutInflater.from(context).inflate(
                        XxUtils.addRInfo(context, "layout", "xinxin_dialog_loading_qudao_w"), null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        XxUtils.addRInfo(context, "layout", "xinxin_dialog_loading"), null);
            }
            TextView loadingText = (TextView) view.findViewById(XxUtils.addRInfo(context, "id", "tv_loadview_msg"));
            loadingText.setText(msg);
            // Uses the xx_CustomDialog style; touches outside never cancel it, and the back key
            // cancels it only when cancelable is true.
            Dialog mLoadingDialog = new Dialog(context, XxUtils.addRInfo(context, "style", "xx_CustomDialog"));
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // MATCH_PARENT in both directions lets the inflated view fill the dialog window.
            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.show();
        }
    }
}
