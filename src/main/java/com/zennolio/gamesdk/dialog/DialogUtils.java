/*
 * Keeps one lazily created shared instance that shows the anti-addiction tips dialog. Both
 * overloads end up with a HeartArrivedBean. One builds it from button texts and a message; the
 * other takes it as given. Each overload closes the previously shown dialog if it is still
 * showing, then shows a new XxPreventIndulgenceTipsDialog with the bean under the argument key
 * "HeartArrivedBean". A null context is replaced by XxBaseInfo.gContext and cast to Activity to
 * get the fragment manager.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * <p>description : 实名校验弹窗提示和防沉迷提示
 *  限制：未实名和实名了，未成年提示声明
 */
public class DialogUtils {

    /**
     * Created on the first getDefault call, with a second null check inside the class lock.
     */
    private static DialogUtils defaultInstance;

    /**
     * Last dialog shown by either overload; kept only so the next call can close it.
     */
    private XxPreventIndulgenceTipsDialog preventIndulgenceTipsDialog;

    public static DialogUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogUtils();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 防沉迷提示弹窗,
     * 1.下线提示语2.限制操作语气
     */
    public void showPreventIndulgenceTipsDialog(Context
                                                        context, String[] smBtns, String mMsg) {
        // A null context falls back to the global one; whichever is used is cast to Activity
        // further down.
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // Without buttons nothing is shown; the message itself may be null or empty on this path.
        if (smBtns == null || smBtns.length == 0) {
            return;
        }

        // The buttons and message are wrapped in a bean so the dialog reads the same argument as
        // in the other overload.
        HeartArrivedBean.InfoBean heartArrivedDTO = new HeartArrivedBean.InfoBean();
        heartArrivedDTO.setSm_buttons(smBtns);
        heartArrivedDTO.setSm_message(mMsg);
        HeartArrivedBean heartArrivedBean = new HeartArrivedBean();
        heartArrivedBean.setInfo(heartArrivedDTO);

        // The old dialog is closed only if its Dialog exists and is showing.
        if (preventIndulgenceTipsDialog != null) {
            if (preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing()) {
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
        }
        preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
        preventIndulgenceTipsDialog.setArguments(bundle);
        preventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");

    }

    /**
     * 防沉迷提示弹窗,
     * 1.下线提示语2.限制操作语气
     */
    public void showPreventIndulgenceTipsDialog(Context context, HeartArrivedBean heartArrivedBean) {
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // Nothing is shown unless the bean has info with a non-empty sm_message.
        if (heartArrivedBean == null || heartArrivedBean.getInfo() == null || TextUtils.isEmpty(heartArrivedBean.getInfo().getSm_message())) {
            return;
        }

        if (preventIndulgenceTipsDialog != null) {
            if (preventIndulgenceTipsDialog.getDialog() != null && preventIndulgenceTipsDialog.getDialog().isShowing()) {
                preventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
        }
        preventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
        preventIndulgenceTipsDialog.setArguments(bundle);
        preventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");

    }
}
