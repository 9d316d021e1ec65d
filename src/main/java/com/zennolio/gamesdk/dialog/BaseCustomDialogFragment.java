/*
 * Abstract base for title-less dialog fragments. Subclasses give a layout resource name and an
 * initView hook. onCreateView inflates that layout by name, makes the window background
 * transparent and centered, removes the title, and then calls initView with the inflated view.
 * onStart then sizes the window to a fraction of the screen.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 自定义DialogFragment基类(无标题)
 */
public abstract class BaseCustomDialogFragment extends DialogFragment {
    /**
     * Set to the attaching activity in onAttach, so it is null before the fragment is attached.
     */
    public Context mContext;
    protected static final float ALPHA = 1.0f;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        // The layout is found by name through XxUtils.addRInfo, so getLayoutId must return an
        // existing layout resource name.
        View view = inflater.inflate(XxUtils.addRInfo("layout", getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title feature is turned off here, before the dialog's content view is set, because
        // window features cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = lp.height;
        window.setAttributes(lp);
        // initView runs only after inflation, so subclasses can look up their child views from the
        // view passed in.
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View parentView);

    @Override
    public void onStart() {
        super.onStart();
        final DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // onStart runs after onCreateView, so this size replaces the full-width layout set there.
        // For example, landscape 1920×1080 gives 768×432, and portrait 1080×1920 gives 756×432.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.4),
                    (int) (dmDisplayMetrics.heightPixels * 0.4));
        } else {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.7),
                    (int) (dmDisplayMetrics.heightPixels * 0.225));
        }
    }
}
