/*
 * Base class for content pages that are built lazily and shown by XxPlatformPanelHelper. initView
 * inflates the root through getBaseView, runs initVariable, optionally wraps the root in a
 * ScrollView, and then calls initChildView. resumeView turns the first display into a refresh
 * before calling resume. The helper reads the protected title fields after every swap to configure
 * its title bar. A vector of tagged callback listeners lets a new registration destroy older ones
 * with the same tag, and executeListener(ACTION_CLEAR_CALLBACKS) destroys all of them before
 * notifying the invisible listener.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennolio.gamesdk.log.Log;

import java.util.Vector;

/**
 * 内容界面的基类，有关数据获取的都可以在具体的页面的resume()中进行，注意resume中的isRefresh值代表是否是刷新页面
 */
public abstract class XxFrameInnerView extends LinearLayout {

    /**
     * This is the only action executeListener handles itself: it destroys every registered
     * listener before the invisible listener is told.
     */
    public static final int ACTION_CLEAR_CALLBACKS = 1;

    private static String TAG = "XxFrameInnerView";

    public static final int ACTION_SECOND = 2;
    public static final int ACTION_THIRD = 3;
    public static final int ACTION_FOURTH = 4;
    public static final int ACTION_FIFTH = 5;

    public static final int STATE_NONE = 0;

    public static final int STATE_ACTIVE = 1;

    /**
     * Has the same value as MODE_NORMAL, so the two cannot be told apart.
     */
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_NORMAL = 0;
    /**
     * Set at the start of the first initView call. Because it is set before getBaseView runs, a
     * null root view still marks the page as initialized, and later calls do not retry.
     */
    private boolean mInitialized = false;
    protected int mDisplayMode = MODE_NORMAL;

    /**
     * XxPlatformPanelHelper reads this after each page swap. When it is false, the title bar is
     * hidden and the left and right flags, texts and listener are ignored.
     */
    protected boolean isTitleVisible = false;
    protected boolean isTitleLeftVisible = false;
    protected boolean isTitleRightVisible = false;
    /**
     * Must be set before initView runs; once the page is built, changing it has no effect.
     */
    protected boolean isScrollView = true;

    protected String mTitleLeftBtnText;
    protected String mTitleText;
    protected String mTitleRightBtnText;
    /**
     * The helper attaches this same listener to both title buttons, so it has to tell them apart
     * by the clicked view.
     */
    protected OnClickListener mOnclickListener;
    /**
     * Stays false until the first resumeView call, which uses it to force a refresh.
     */
    private boolean mResumed = false;

    private boolean mIsPortrait;

    private OnInvisibleListener mOnInvisibleListener;

    protected XxPlatformPanelHelper mHelper;

    /**
     * Created on the first registration. New entries are appended at the end, so the backward
     * scans below meet the newest entry for a tag first.
     */
    private Vector<XxCallback> mCallbackVector;

    public XxFrameInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XxFrameInnerView(Context context) {
        super(context);
    }

    public XxPlatformPanelHelper getmHelper() {
        return mHelper;
    }

    public void setmHelper(XxPlatformPanelHelper mHelper) {
        this.mHelper = mHelper;
    }

    public boolean getIsPortrait() {
        return mIsPortrait;
    }

    public void setIsPortrait(boolean mIsPortrait) {
        this.mIsPortrait = mIsPortrait;
    }

    public interface OnInvisibleListener {
        /**
         * 
         * @param action 0代表执行完非预创建的Activity将要隐藏
         */
        public void onInvisible(int action);
    }

    public interface OnUpdateContentOuterFrameListener {
        public void onUpdateStart();

        public void onUpdateResult(boolean isSuccessful);

        public void onUpdateEnd();
    }

    public View getInstanceView() {
        return this;
    }

    /**
     * 获取对应模式的实例化对象
     * 
     * @param mode 获取对应界面的实例化对象，MODE_DEFAULT/MODE_NORMAL
     */
    public XxFrameInnerView getInstance(int mode) {
        // The mode argument is ignored; the page always returns itself.
        return this;
    }

    /**
     * 告知控件将显示在屏幕，首次显示时总按刷新处理
     * 
     * @param isRefresh 是否刷新页面
     */
    public void resumeView(boolean isRefresh, int display) {
        // On a page that was never resumed, resumeView(false, d) calls resume(true, d). Later
        // calls pass isRefresh through unchanged.
        if (isRefresh == false && mResumed == false) {
            isRefresh = true;
        }
        mResumed = true;
        resume(isRefresh, display);
    }

    protected String getFormatTitle(int homeNameResId) {
        Context context = getContext();
        // The title prefix is fixed text. homeNameResId must name a string resource, or getString
        // throws.
        return String.format("支付中心 - %1$s", context.getString(homeNameResId));
    }

    /**
     * 告知控件，显示之前数据的检查更新策略
     * 
     * @param isRefresh 是否刷新页面
     */
    protected abstract void resume(boolean isRefresh, int display);

    /**
     * 需要在此进行变量的初始化，在initView中调用
     */
    protected abstract void initVariable();

    /**
     * 创建内容界面的根视图
     */
    protected abstract View getBaseView(LayoutInflater inflater);

    /**
     * 需要在此初始化子控件
     */
    protected abstract void initChildView(View baseView);

    protected void pause() {
        Log.i("WdFrameInnerContent", "pause");
    }

    /**
     * 初始化内容界面，isScrollView为true时用ScrollView包裹
     */
    public void initView() {
        if (mInitialized == true) {
            return;
        }
        mInitialized = true;
        Context context = super.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化子控件
        View baseView = getBaseView(inflater);
        // A null root view leaves the page empty, and both initVariable and initChildView are
        // skipped.
        if (baseView == null) {
            return;
        }
        // Variables are initialized after the root is inflated but before it is attached and
        // before initChildView runs.
        initVariable();
        // 加载内层控件
        LayoutParams outerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0f);
        
        // The same weighted MATCH_PARENT params are used for the root view and, in scroll mode,
        // for the ScrollView as well.
        baseView.setLayoutParams(outerParams);
        // 使用滚动条包裹控件
        if (isScrollView == false) {
            addView(baseView);
        } else {
            ScrollView scrollView = new ScrollView(context);

            // fillViewport stretches short content to the scroll view's height, and the fading
            // edge is switched off.
            scrollView.setFillViewport(true);
            scrollView.setFadingEdgeLength(0);
            scrollView.setLayoutParams(outerParams);
            addView(scrollView);
            scrollView.addView(baseView);
        }
        // Child views are wired only after the root has been attached, either directly or inside
        // the ScrollView.
        initChildView(baseView);
    }

    public final XxCallbackListener<?> AddCallBackListener(int tag,
            XxCallbackListener<?> listener, boolean isClear) {
        // With isClear false, the call delegates to AddCallBackListenerNoSingle and keeps earlier
        // listeners with the same tag. The delegate does its own null check.
        if (isClear == false) {
            return AddCallBackListenerNoSingle(tag, listener);
        }

        if (null == listener) {
            return null;
        }

        if (null == mCallbackVector) {
            mCallbackVector = new Vector<XxCallback>();
        }
        // 验证队列的标签状态，将缓存队列中所有标签相同，但是注册时间比当前回调早的执行销毁
        for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
            // Scanning from the end means remove(i) shifts only entries already visited, so no
            // entry is skipped.
            XxCallback callback = mCallbackVector.elementAt(i);
            if (callback.mTag == tag) {
                callback.mCallbackListener.destroy();
                mCallbackVector.remove(i);
            }
        }
        XxCallback item = new XxCallback(tag, listener);
        mCallbackVector.add(item);
        // Returns the listener it was given, so a caller can register and keep it in one
        // expression.
        return listener;
    }

    /**
     * Adds the listener beside the earlier ones with the same tag, creating the list if needed.
     */
    public final XxCallbackListener<?> AddCallBackListenerNoSingle(int tag,
            XxCallbackListener<?> listener) {
        if (null == listener) {
            return null;
        }

        if (null == mCallbackVector) {
            mCallbackVector = new Vector<XxCallback>();
        }

        XxCallback item = new XxCallback(tag, listener);
        mCallbackVector.add(item);
        return listener;
    }

    public final XxCallbackListener<?> getCallBackListenerByTag(int tag) {
        if (null == mCallbackVector) {
            return null;
        }

        XxCallbackListener<?> callback = null;
        // Returns the most recently added listener for the tag, or null, without changing the
        // list.
        for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
            if (mCallbackVector.elementAt(i).mTag == tag) {
                return mCallbackVector.get(i).mCallbackListener;
            }
        }

        return callback;
    }

    public final XxCallbackListener<?> removeCallBackListenerByTag(int tag) {
        if (null == mCallbackVector) {
            return null;
        }

        XxCallbackListener<?> callback = null;
        for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
            if (mCallbackVector.elementAt(i).mTag == tag) {
                // Only the newest match is returned, but every listener with the tag is destroyed
                // and removed. For example, three entries tagged 7 yield the last one added,
                // already destroyed.
                if (null == callback) {
                    callback = mCallbackVector.get(i).mCallbackListener;
                }

                mCallbackVector.get(i).mCallbackListener.destroy();
                mCallbackVector.remove(i);

            }
        }

        return callback;
    }

    /**
     * No callback is invoked; every listener is destroyed and the list emptied.
     */
    public final void destroyCallbacks() {
        if (mCallbackVector != null) {
            for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
                mCallbackVector.get(i).mCallbackListener.destroy();
            }
            // The vector itself is kept, so later registrations reuse it.
            mCallbackVector.clear();
        }
    }

    public void executeListener(int action) {
        /**
         * 将所有的监听器进行执行操作，执行某个动作，所有的监听器销毁，例如
         * {@value XxFrameInnerView#ACTION_CLEAR_CALLBACKS}等
         */
        if (action == ACTION_CLEAR_CALLBACKS) {
            // Clearing runs before onInvisible, so the invisible listener runs after all callbacks
            // are destroyed. Any other action code reaches only the invisible listener.
            destroyCallbacks();
        }

        if (mOnInvisibleListener != null) {
            mOnInvisibleListener.onInvisible(action);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes through the static center, which hides the keyboard and pops the manager's
            // stack, or does nothing if no manager is set.
            XxChangeCenterView.back(getContext());
        }
        Log.i("WdFrameInnerContent", "onKeyDown-----");
        // Returns true for every key, so no key event propagates from this view; only Back
        // triggers navigation.
        return true;
    }

}
