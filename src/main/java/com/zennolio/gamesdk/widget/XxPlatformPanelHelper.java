/*
 * Builds the panel once: a frame with a title bar and a content RelativeLayout, plus a large
 * indeterminate ProgressBar added as its own window through WindowManager.
 * replaceFrameInnerContentView swaps a page into the content area. It removes the old page, hands
 * the page this helper, runs initView, adds the page, resumes it, and then updates the title bar
 * from the page's flags. init must run before the other methods, because it creates every view
 * they use. destory removes the progress window again.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxPlatformPanelHelper implements View.OnClickListener {

    private static final String TAG = "XxPlatformPanelHelper";
    /**
     * 顶部Bar
     */
    private XxTitleBar mTitleBar;
    /**
     * 内容
     */
    private RelativeLayout mRelativeLayout;

    /**
     * app上下文
     */
    private Context mContext;
    /**
     * 整个面板的顶层view
     */
    private View mFrameView;

    /**
     * 等待框
     */
    private volatile ProgressBar mProgressBar;
    /**
     * 显示等待框
     */
    private volatile WindowManager mWindowManager; 
    private TextView mServiceTelTv;

    /**
     * 初始化子控件
     */
    public void init (Context context) {
        mContext = context;
        // Views and the progress window are built only on the first call, but mContext is replaced
        // on every call, and each call reapplies the hotline text.
        if (mFrameView == null) {
            // 加载内容界面
            LayoutInflater inflater = LayoutInflater.from(context);
            
            Log.i("test", "1");
            // The layout and ids are resolved by name through XxUtils.addRInfo, so resources with
            // these names must exist.
            mFrameView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_frame"), null);
            Log.i("test", "2");
            mTitleBar = (XxTitleBar) mFrameView.findViewById(XxUtils.addRInfo("id", "xinxin_titlepanel"));
            Log.i("test", "3");
            mRelativeLayout = (RelativeLayout) mFrameView.findViewById(XxUtils.addRInfo("id", "xinxin_content"));
            //等待框窗口的参数
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            //获取WindowManager
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            //设置ProgressBar
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
            mProgressBar.setIndeterminate(true);
            // The progress bar is added while invisible, so the overlay window exists but shows
            // nothing until its visibility changes.
            mProgressBar.setVisibility(View.INVISIBLE);
            mProgressBar.setIndeterminateDrawable(mProgressBar.getContext().getResources().getDrawable(XxUtils.addRInfo("drawable","xinxin_progress_large")));

            // The progress window is not focusable and not touchable, so input passes through to
            // the panel beneath it; destory removes it again.
            mWindowManager.addView(mProgressBar, layoutParams);
            
            mServiceTelTv = (TextView) mFrameView.findViewById(XxUtils.addRInfo("id", "xinxin_frame_service_tel"));
        }
        // setContactInfoText returns early unless the text contains the number it looks for.
        setContactInfoText(mServiceTelTv, "客服热线 : 4001234567");
    }

    /**
     * 找到{@link #mRelativeLayout}中的{@link XxFrameInnerView}
     */
    public XxFrameInnerView getCurrentInnerContent() {
        XxFrameInnerView contentView;
        int childCount = mRelativeLayout.getChildCount();
        // Exactly one child is taken as the current page and cast; zero or several children give
        // null. replaceFrameInnerContentView adds getInstanceView(), which is the page itself
        // unless a subclass overrides it.
        if (1 == childCount) {
            View view = mRelativeLayout.getChildAt(0);
            contentView = (XxFrameInnerView) view;
        } else {
            contentView = null;
        }
        return contentView;
    }

    /**
     * 根据{@link XxFrameInnerView}来对顶部bar进行变化
     */
    private void changeTitleBar(XxFrameInnerView frameContent) {
        // A hidden title bar ignores the button flags. A visible one sets or clears each button by
        // its flag, and both buttons get the page's mOnclickListener.
        if (!frameContent.isTitleVisible) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            if (!frameContent.isTitleLeftVisible) {
                mTitleBar.setLeftButton(false, null, null);
            } else {
                mTitleBar.setLeftButton(true, frameContent.mTitleLeftBtnText, frameContent.mOnclickListener);
            }
            mTitleBar.setText(frameContent.mTitleText);
            if (!frameContent.isTitleRightVisible) {
                mTitleBar.setRightButton(false, null, null);
            } else {
                mTitleBar.setRightButton(true, frameContent.mTitleRightBtnText, frameContent.mOnclickListener);
            }
        }
    }

    protected void changeTitleAndBottom() {
        int count = this.mRelativeLayout.getChildCount();
        // An empty content area hides the title bar. With several children, getCurrentInnerContent
        // returns null and the bar keeps its previous state.
        if (count <= 0) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            XxFrameInnerView frameContent = getCurrentInnerContent();
            if (frameContent != null) {
                changeTitleBar(frameContent);
            }
        }
    }

    /**
     * 使用新的frameInnerView来替代RelativeLayout中的子元素<br>
     * 新的view加入后执行{@link XxFrameInnerView#resumeView(boolean, int)}，并更新顶部bar
     */
    public void replaceFrameInnerContentView(XxFrameInnerView frameInnerView, boolean isRefresh, int mode) {
        XxFrameInnerView currentInnerView = getCurrentInnerContent();
        // Children are removed only when getCurrentInnerContent finds exactly one page.
        if (currentInnerView != null) {
            mRelativeLayout.removeAllViews();
        }

        if (frameInnerView != null) {
            // The helper is set before initView, so the page's init hooks can already reach it
            // through mHelper.
            frameInnerView.setmHelper(this);
            frameInnerView.initView();
            mRelativeLayout.addView(frameInnerView.getInstanceView(), 
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            // resumeView runs after the page is attached, and the title bar is updated afterwards,
            // so title fields changed in resume are shown.
            frameInnerView.resumeView(isRefresh, mode);

            changeTitleAndBottom();
        }
    }

    public View getFrameView() {
        return mFrameView;
    }

    public void destory() {
        mWindowManager.removeView(mProgressBar);
        mProgressBar = null;
    }

    @Override
    public void onClick(View v) {
    }

    protected void setContactInfoText(final TextView textView, String hotLine) {
        // Null or empty text, or text that lacks the number, leaves the TextView unchanged.
        if (null == hotLine || hotLine.length() < 1){
            return;
        }
        String phoneNumber = "4001234567";

        if (hotLine.indexOf(phoneNumber) == -1) {
            return;
        }

        SpannableString sp = new SpannableString(hotLine);

        // For the label passed in init, i is 7, so both spans cover indices 7 to 17, exactly the
        // ten digits.
        int i = hotLine.indexOf(phoneNumber);
        sp.setSpan(new URLSpan("tel:4001234567")
                , i, i + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置高亮颜色
        sp.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136))
                , i, i + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        // LinkMovementMethod makes the URLSpan respond to taps by opening its tel: link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
