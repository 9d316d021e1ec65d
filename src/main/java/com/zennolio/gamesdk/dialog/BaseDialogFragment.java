/*
 * Base class for the SDK's dialogs. onCreateView picks a context, turns the subclass's layout name
 * into a resource id with XxUtils.addRInfo and inflates it. It then makes the window background
 * transparent, drops the title bar and passes the view to initView. onStart sizes the window as a
 * fraction of the screen's shorter side, with the fraction chosen by XxBaseInfo.gXinxinLogo.
 * Subclasses call addViewInflateFinishReport from initView so that report actions are sent once
 * the dialog has been laid out and is visible.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;
    /**
     * Set in onAttach, so it is null until the fragment is attached to an activity.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Returns a layout resource name, not an id; onCreateView resolves it through
     * XxUtils.addRInfo.
     */
    public abstract String getLayoutId();

    /**
     * Called from onCreateView right after inflation, before the view is returned.
     */
    public abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The context falls back in order: the attached activity, the container's context,
        // XxBaseInfo.gContext, then the SDK application. It stays null if every source is null.
        Context context = null;
        if (mContext != null) {
            context = mContext;
        } else if (container != null && container.getContext() != null) {
            context = container.getContext();
        } else if (XxBaseInfo.gContext != null) {
            context = XxBaseInfo.gContext;
        } else if (XXSDK.getInstance().getApplication() != null) {
            context = XXSDK.getInstance().getApplication();
        }
        // The container is passed as the inflate root.
        View view = inflater.inflate(XxUtils.addRInfo(context, "layout", getLayoutId()), container);

        // 通过获取window，进一步设置window属性...
        window.setBackgroundDrawable(new ColorDrawable(0));

        /**
         * 去除标题
         */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after the window has been set up, so subclasses see a fully configured dialog.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filled from the host activity's default display, so the size follows its current
        // orientation.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        //设置窗口大小
        double widthRatio = 0.8;
        // The default is 80% each way. Logo "2" gives 0.9/0.9 and logo "3" gives 0.9/0.85; any
        // other value keeps 0.8/0.8.
        double heightRatio = 0.8;
        switch (XxBaseInfo.gXinxinLogo) {
            case "2":
                widthRatio = 0.9;
                heightRatio = 0.9;
                break;
            case "3":
                widthRatio = 0.9;
                heightRatio = 0.85;
                break;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            //横屏时以高度为基准计算宽高
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                // In landscape both sides scale from the height, the shorter side. On 1920x1080
                // with logo "3" the window is 972 by 918.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * widthRatio), (int) (dmDisplayMetrics.heightPixels * heightRatio));
            } else {
                // Otherwise both sides scale from the width. On 1080x1920 with the default ratios
                // the window is 864 by 864.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * widthRatio), (int) (dmDisplayMetrics.widthPixels * heightRatio));
            }
        }
    }

    /* 下面三个方法用于获取虚拟按键栏的高度*/
    private int getNavigationBarHeight() {
        // Stays 0 when there is no navigation bar or the platform has no navigation_bar_height
        // dimension.
        int result = 0;
        if (hasNavBar()) {
            Resources res = getActivity().getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }

        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @SuppressLint("NewApi")
    private boolean hasNavBar() {
        // Reads the platform's config_showNavigationBar flag. If that resource is missing, it
        // falls back to whether the device lacks a permanent menu key.
        Resources res = getActivity().getResources();
        int resourceId =
                res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // A property value of "1" forces no bar and "0" forces a bar. Null or any other value
            // keeps the platform flag.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Reads the qemu.hw.mainkeys system property through reflection on
        // android.os.SystemProperties, only from KitKat on. Any failure is swallowed and null is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 监听界面绘制完成
     */
    protected void addViewInflateFinishReport(View view, String... action) {
        // 判断界面是否inflate完成
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, action));
    }

    /**
     * View加载完成监听器，用于处理各view加载完成的通知
     */
    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String[] mAction;
        /**
         * Only checked below Jelly Bean, where the listener cannot be removed; it stops repeated
         * reports there.
         */
        boolean mIsReport;

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        @Override
        public void onGlobalLayout() {
            // Global layout fires many times. Until the fragment is visible nothing is reported
            // and the listener stays registered.
            if (isVisible()) {// 可见上报
                // removeOnGlobalLayoutListener exists from API 16, so there each action is
                // reported once and the listener unregisters itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    for (String action : mAction) {
                        DataReportUtils.getDefault().onIntervalReport(action);
                    }
                    if (mView != null) {
                        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } else {// 低版本不能取消监听
                    if (!mIsReport) {
                        for (String action : mAction) {
                            DataReportUtils.getDefault().onIntervalReport(action);
                        }
                    }
                }
                mIsReport = true;
            }
        }
    }

}
