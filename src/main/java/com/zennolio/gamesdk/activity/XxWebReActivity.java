/*
 * Shows a payment page in a full-screen WebView, taking the URL and a background choice from the
 * launching intent. When the page navigates to an Alipay or WeChat scheme URL, it starts the
 * matching external app and finishes itself. After each page load it injects script that makes the
 * first link call the Java bridge, which finishes the activity. The back key also finishes it and
 * posts a "close" XxGetEventNotify on EventBus. Lifecycle flags close it when the user comes back
 * from another app.
 */
package com.zennolio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.XxGetEventNotify;
import de.greenrobot.event.EventBus;

public class XxWebReActivity extends Activity {

    private WebView mWeb_Recharge;
    private RelativeLayout mRelativeLayout;
    private String mPath;

    /**
     * Intent extra key holding the URL loaded in onCreate.
     */
    private final String PAY_URL = "pay_url";

    /**
     * Intent extra key choosing a background image; its value is compared with the two constants
     * below, and any other value leaves the background transparent.
     */
    private final String BACKGROUND = "bg";
    private final String BACKGROUND_ALIPAY = "alipay";
    private final String BACKGROUND_UPMP = "upmp";

    /**
     * URL markers that trigger the hand-off: the WeChat one is matched with startsWith, the Alipay
     * one with contains.
     */
    private final String PAY_WX = "weixin:";
    private final String PAY_AL = "alipays://";

    private final String CLOSE = "close";

    /**
     * Set in onStop; the next onResume sees it and finishes, so returning from a payment app
     * closes this screen.
     */
    private boolean isEnter = false;
    /**
     * Counts onPause calls; onResume finishes once the count reaches 2.
     */
    private int onPauseTimes = 0;

    @SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(XxUtils.addRInfo(this, "layout", "xinxin_web_recharge"));

        Intent intent = this.getIntent();
        mPath = intent.getStringExtra(PAY_URL);

        mWeb_Recharge = (WebView) findViewById(XxUtils.addRInfo(this,"id", "xinxin_web_recharge"));
        mRelativeLayout = (RelativeLayout) findViewById(XxUtils.addRInfo(this,"id", "xinxin_web_recharge_layout"));
        mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
        // getStringExtra returns null when "bg" is absent, and calling equals on null throws here,
        // so callers must always supply that extra.
        if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)){
            mWeb_Recharge.setBackgroundResource(XxUtils.addRInfo(this, "drawable","xinxin_alipay_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }else if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
            mWeb_Recharge.setBackgroundResource(XxUtils.addRInfo(this, "drawable","xinxin_pay_upmp_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }

        WebSettings settings = mWeb_Recharge.getSettings();
        settings.setJavaScriptEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWeb_Recharge.getSettings().setSafeBrowsingEnabled(false);
        }
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true); // 设置可以使用localStorage

        // Exposed to page script under the name "imagelistner", which the script injected by
        // openImage calls.
        mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");

        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

        mWeb_Recharge.loadUrl(mPath);
    }

    // 点击页面中第一个超链接时关闭界面
    private void openImage(){
        // With no links on the page, objs[0] is undefined and the injected script stops with an
        // error, leaving the page unchanged; the src argument is ignored on the Java side.
        mWeb_Recharge.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"a\");" +
                        	"objs[0].onclick=function(){" +
                            "window.imagelistner.openImage(this.src);  " +
                        "}" +
                    "})()");
    }

    /**
     * Bridge object for page script; the Context argument is not stored.
     */
    public class JavascriptInterfaces {
        public JavascriptInterfaces(Context context) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the background drops the drawable set in onCreate before the close event tells
        // EventBus subscribers the screen is gone.
        mWeb_Recharge.setBackground(null);
        finish();
        EventBus.getDefault().post(new XxGetEventNotify(CLOSE));
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key, not only back, keeps all key events from the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            mWeb_Recharge.setBackground(null);
            finish();
            EventBus.getDefault().post(new XxGetEventNotify(CLOSE));
        }
        return true;
    }

    private class SampleWebViewClient extends WebViewClient {

        public void onLoadResource(WebView view, String url){
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The same scheme checks run here and in shouldOverrideUrlLoading; whichever fires for
            // a scheme URL starts the matching app and finishes. If no app handles the scheme,
            // startActivity throws and the exception is only printed.
            LogUtil.i("url : " + url);
            try {
                if (parseAlipayScheme(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    XxWebReActivity.this.startActivity(intent);
                    finish();
                } else if (url.startsWith(PAY_WX)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                    // Only the WeChat branch records this point event.
                    PointUtils.getBurialPonit("open_pay_app", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("url : " + url);
            try {
                if (parseAlipayScheme(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    XxWebReActivity.this.startActivity(intent);
                    finish();
                } else if (url.startsWith(PAY_WX)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                    PointUtils.getBurialPonit("open_pay_app", "");
                } else {
                    // Ordinary URLs fall through so the WebView loads them; scheme URLs return
                    // true so the WebView never loads them itself, even when starting the app
                    // failed.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, so the link hook is set again on each new page.
            openImage();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the load fail on any certificate error instead of going on.
            if (handler != null) {
                handler.cancel();
            }
        }

        // URL 中是否包含支付宝的 scheme
        private boolean parseAlipayScheme(String url){
            // Uses contains, so the scheme anywhere in the URL, such as inside a query parameter,
            // triggers the hand-off.
            return url.contains(PAY_AL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 finishes after a 300 ms delay; any other result finishes at once.
        if(requestCode==2){
            LogUtil.i("支付宝客户端返回浏览器");
            try {
                Handler hd = new Handler();
                hd.postDelayed(new Runnable() {
                    public void run() {
                        XxWebReActivity.this.finish();
                    }
                }, 300);
            } catch (Exception e) {
                finish();
            }
        }else {
            finish();
        }
    }

    protected void onResume() {
        // Trace: leaving for a payment app calls onPause then onStop, so on return isEnter is true
        // and this finishes. A pause without a stop, like a dialog on top, only raises
        // onPauseTimes, and the second such return finishes. The first resume after onCreate
        // passes both checks.
        super.onResume();
        if (isEnter) { // 这样就回到了XxWebReActivity界面
            LogUtil.i("回到XxWebReActivity");
            finish();
        } else if (onPauseTimes >= 2) {
            finish();
        }
    }

    protected void onPause() {
        super.onPause();
        LogUtil.i("XxWebReActivity onpause");
        onPauseTimes++;
    }

    protected void onStop() {
        super.onStop();
        LogUtil.i("XxWebReActivity onstop");
        isEnter = true;
    }
}
