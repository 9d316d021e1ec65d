/*
 * Shows a dialog with a WebView that loads the URL given as the tag to show(). getLayoutId picks
 * one of four layouts from XxBaseInfo.gXinxinLogo. initView wires the close button, keeps links
 * that equal mPath inside the WebView and sends every other link to XxCommonWebActivity, and then
 * loads mPath.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * @function: 公告
 */

public class NoticeBeforeLoginDialog extends BaseDialogFragment {
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_top_title;
    private WebView xinxin_wv_notice;
    private String mPath;

    @Override
    public String getLayoutId() {
        String layoutName = "";
        // The values "1", "2" and "3" each select their own layout, and any other value falls
        // through to the default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                layoutName = "xinxin_dialog_notice_beforelogin_qudao";
                break;
            case "2":
                layoutName = "xinxin_dialog_notice_beforelogin_qudao_w";
                break;
            case "3":
                layoutName = "ss_xinxin_dialog_notice_beforelogin";
                break;
            default:
                layoutName = "xinxin_dialog_notice_beforelogin";

                break;
        }

        return layoutName;
    }

    @Override
    public void initView(View view) {
        xinxin_wv_notice = (WebView) view.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_top_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        // The title changes only for logo "2" or "3", and only when the path equals the user
        // agreement URL; in every other case the layout's own title stays.
        if (("2".equals(XxBaseInfo.gXinxinLogo)||"3".equals(XxBaseInfo.gXinxinLogo)) && mPath != null) {
            if (mPath.equals(BaseService.USER_AGREEMENTURL)) {
                xinxin_tv_top_title.setText("用户协议");
            }
        }
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        xinxin_wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the page's own URL reloads in place, and any other link opens in
                // XxCommonWebActivity with the URL passed as the "url" extra. Returning true tells
                // the WebView that the link has been handled here.
                if (url.equals(mPath)) {
                    view.loadUrl(url);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url));
                }
                return true;
            }
        });
        // setSafeBrowsingEnabled exists only from API 26 (O), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            xinxin_wv_notice.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings settings = xinxin_wv_notice.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);//是否可以缩放，默认true
        settings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDisplayZoomControls(false);
        xinxin_wv_notice.loadUrl(mPath);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // mPath is set after super.show, whose commit runs later, so initView already sees the tag
        // as the URL to load.
        mPath = tag;
    }
}
