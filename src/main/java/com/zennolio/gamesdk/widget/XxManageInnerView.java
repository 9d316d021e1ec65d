/*
 * Keeps page navigation stacks of XxStackInnerViewData, one stack per tag, with an index-to-tag
 * map choosing the current stack. An index that is not registered resolves to a default stack.
 * showBackView pops the current stack and, through the helper, shows the new top page after a
 * short post; popping the last page finishes the activity. exit pauses the top page, clears its
 * callbacks, drops all stacks and finishes the activity. addElement should run before setIndex
 * selects an index.
 */
package com.zennolio.gamesdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;
import java.util.Stack;

@SuppressLint("UseSparseArrays")
public class XxManageInnerView {

    private static final String TAG = "XxManageInnerView";
    
    /**
     * Stays -1 until setIndex is called. Any index without an entry in mIntMap resolves to the
     * default stack.
     */
    protected int mIndex = -1;
    
    /**
     * 当前视图所在的Activity
     */
    protected Activity mActivity;
    /**
     * 界面助手,控制界面切换等操作
     */
    protected XxPlatformPanelHelper mHelper;

    /**
     * 索引到界面栈key的映射
     */
    protected HashMap<Integer, Integer> mIntMap;
    /**
     * Maps a tag to its stack. exit sets this map, mIntMap and the default stack to null, so every
     * later getInnerViewStack call returns null and the callers here return early.
     */
    protected HashMap<Integer, Stack<XxStackInnerViewData>> mInnerViewStackMap;

    /**
     * The fallback stack, used whenever an index has no registered stack of its own.
     */
    protected Stack<XxStackInnerViewData> mInnerViewStack;

    /**
     * @param activity 当前页面
     */
    public XxManageInnerView(Activity activity, XxPlatformPanelHelper helper) {
        mActivity = activity;
        mHelper = helper;

        mIntMap = new HashMap<Integer, Integer>();
        mInnerViewStackMap = new HashMap<Integer, Stack<XxStackInnerViewData>>();
        mInnerViewStack = new Stack<XxStackInnerViewData>();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public XxPlatformPanelHelper getHelper() {
        return mHelper;
    }

    /**
     * Registers a fresh empty stack under the tag, where getInnerViewStack looks it up for the index.
     */
    public void addElement(int index, int tag) {
        // Registering a tag again replaces its stack with an empty one, dropping the pages it
        // held; two indexes may share one tag.
        mIntMap.put(index, tag);

        Stack<XxStackInnerViewData> stack = new Stack<XxStackInnerViewData>();
        mInnerViewStackMap.put(tag, stack);
    }

    public XxFrameInnerView getCurrentContentView() {
        Stack<XxStackInnerViewData> stack = getInnerViewStack(mIndex);
        if (stack == null) {
            return null;
        }
        // Checked before peek, which would throw EmptyStackException on an empty stack.
        if (!stack.isEmpty()) {
            XxStackInnerViewData data = stack.peek();
            return data.getFrameInnerView();
        }
        return null;
    }

    /**
     * 回退页面<br>
     * 如果栈中只有一个元素，出栈后直接进行finish操作<br>
     * 如果有多个元素，出栈并显示新的栈顶页面
     */
    public void showBackView() {
        Stack<XxStackInnerViewData> stack = getInnerViewStack(mIndex);
        // A stack [A, B, C] pops C and shows B again. A stack [A] pops A and finishes the
        // activity. A null or empty stack does nothing.
        if ((stack != null && stack.size() > 1)) {
            stack.pop();
            XxStackInnerViewData data = stack.peek();
            if (data != null) {
                // B was resumed before, so its resumeView passes isRefresh false to resume. The
                // popped page gets no pause or callback clearing on this path.
                showView(data, -1, false, 0);
            }
        } else if (stack != null && stack.size() == 1){
            stack.pop();
            mActivity.finish();
        }

    }

    /**
     * 退出整个sdk，对当前显示页面进行退出处理，然后将sdk中的所有引用清除。
     */
    public void exit() {
        // stop当前显示页面
        Stack<XxStackInnerViewData> stack = getInnerViewStack(mIndex);
        // Only the page on top of the current stack is told to clear its callbacks and pause;
        // pages below it, and pages in other stacks, are not.
        if (stack != null && !stack.isEmpty()) {
            XxStackInnerViewData data = stack.peek();
            data.getFrameInnerView().executeListener(XxFrameInnerView.ACTION_CLEAR_CALLBACKS);
            data.getFrameInnerView().pause();
        }

        if (mIntMap != null) {
            mIntMap.clear();
        }
        mIntMap = null;

        if (mInnerViewStackMap != null) {
            mInnerViewStackMap.clear();
        }
        mInnerViewStackMap = null;
        if (mInnerViewStack != null) {
            mInnerViewStack.clear();
        }
        mInnerViewStack = null;
        mActivity.finish();
    }

    protected void showView(
            final XxStackInnerViewData data, final int mode,
            final boolean isReset, final int delay) {
        // Returns early when the static center has no activity, which holds until
        // XxChangeCenterView.init receives a manager, or when the helper or its frame view is
        // missing.
        if (XxChangeCenterView.getActivity() == null || mHelper == null
                || mHelper.getFrameView() == null) {
            return;
        }
        
        if (data == null || data.getFrameInnerView() == null) {
            return;
        }
		
        // The swap is posted to the frame view's handler with a 10 ms delay, so it runs on the UI
        // thread after the current event. The activity is checked again at run time because the
        // center may have been reset in the meantime.
        mHelper.getFrameView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (XxChangeCenterView.getActivity() != null) {                	
                    mHelper.replaceFrameInnerContentView(data.getFrameInnerView(), isReset, mode);
                }
            }

        }, 10);
    }

    /**
     * 获取索引对应的界面栈，找不到时返回默认栈
     */
    protected Stack<XxStackInnerViewData> getInnerViewStack(int index) {
        if (mInnerViewStackMap == null) {
            return mInnerViewStack;
        } else {
            // After addElement(0, 5) and setIndex(0), index 0 maps to tag 5 and its stack, while
            // index 1, never registered, gets the default stack.
            if (mIntMap.get(index) != null) {
                int key = mIntMap.get(index);
                Stack<XxStackInnerViewData> value = mInnerViewStackMap.get(key);
                if (value == null) {
                    return mInnerViewStack;
                } else {
                    return value;
                }
            } else {
                return mInnerViewStack;
            }
        }
    }

}
