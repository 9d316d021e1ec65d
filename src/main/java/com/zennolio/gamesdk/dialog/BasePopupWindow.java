/*
 * Base popup whose initData inflates a layout named by the subclass, resolved through
 * XxUtils.addRInfo, lets initView bind it, then sets it as the content view.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.utils.XxUtils;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);

    /**
     * The constructor does not inflate, so subclasses must call this themselves. Inflating with a
     * null parent means the layout root's own layout params are not applied.
     */
    protected void initData() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(XxUtils.addRInfo("layout", getLayoutId()), null);
        // 得到加载的view
        initView(view);
        setContentView(view);
    }
}
