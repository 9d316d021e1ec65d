/*
 * Static access point to a single XxManageInnerView that init() sets or clears. Every accessor
 * returns a default (null, -1 or true) while no manager is set. Back navigation first hides the
 * soft keyboard and then asks the manager to pop its view stack. A static map of XxTransferInfo
 * records keyed by an int flag can be read or removed here, and init(null) empties and drops it.
 */
package com.zennolio.gamesdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zennolio.gamesdk.log.Log;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class XxChangeCenterView {

    private static final String TAG = "TwChangeCenterView";

    /**
     * Read by every static method below; it stays null until init receives a manager.
     */
    protected static XxManageInnerView mHandleChanges;

    /**
     * Keyed by an int data flag. After init(null) sets it to null, getTransferInfo and
     * removeTransferInfo both return null.
     */
    protected static HashMap<Integer, XxTransferInfo> mHashMap;

    public static final String INTENT_CONTROL_CENTER = "intent_control_center";
    public static final String INTENT_VIEW = "intent_view";
    public static final String INTENT_ACCOUNT = "intent_account";
    public static final String INTENT_CATEGORY = "intent_category";

    public static void init(XxManageInnerView changes) {
        mHandleChanges = changes;
        // Passing null also tears down the transfer map, so no records outlive the manager.
        if (mHandleChanges == null && mHashMap != null) {
            mHashMap.clear();
            mHashMap = null;
        }

    }

    public static Activity getActivity() {
        return mHandleChanges == null ? null : mHandleChanges.getActivity();
    }

    public static Intent getIntent() {
        return mHandleChanges == null ? null : mHandleChanges.getActivity().getIntent();
    }

    public static int getStackIndex() {
        // -1 means no manager, which is also the manager's own index before setIndex is called.
        return mHandleChanges == null ? -1 : mHandleChanges.getIndex();
    }

    public static void exitPlatform() {
        if (mHandleChanges == null) {
            Log.i(TAG, "mHandleChanges= null");
            return;
        }
        mHandleChanges.exit();
    }

    public static void initSoftInput() {
        if (mHandleChanges != null) {
            Activity activity = mHandleChanges.getActivity();
            // The keyboard is hidden against the window token of the helper's frame view, so the
            // helper must already have built that view.
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            //先隐藏键盘
            manager.hideSoftInputFromWindow(mHandleChanges.getHelper().getFrameView()
                    .getWindowToken(), 0);
        }

    }

    public static boolean isPortrait() {
        // Defaults to portrait when no manager is set. Otherwise it compares the default display's
        // size: 1920 high by 1080 wide gives true, and a square display gives false because the
        // test is strict.
        boolean result = true;
        if (mHandleChanges != null) {
            Activity activity = mHandleChanges.getActivity();
            WindowManager manager = activity.getWindow().getWindowManager();
            Display display = manager.getDefaultDisplay();

            int height = display.getHeight();
            int width = display.getWidth();
            Log.i(TAG, "isPortrait: h->" + height + "|w->" + width);
            result = height > width;
        }

        return result;
    }

    public static XxTransferInfo getTransferInfo(int dataFlag) {
        return (mHashMap == null) ? null : mHashMap.get(Integer.valueOf(dataFlag));
    }

    public static XxTransferInfo removeTransferInfo(int dataFlag) {
        XxTransferInfo value = null;
        if (mHashMap != null) {
            // clearMap is called on the record before its entry is removed and returned. A missing
            // flag only logs and returns null.
            XxTransferInfo info = mHashMap.get(dataFlag);
            if (info != null) {
                info.clearMap();
                value = mHashMap.remove(Integer.valueOf(dataFlag));
            } else {
                Log.i(TAG, "removeTransferInfo: remove null");
            }
        }
        return value;
    }

    public static void back(Context context) {
        if (mHandleChanges != null) {
            // The keyboard is hidden before the manager pops its stack and shows the previous
            // page.
            initSoftInput();
            mHandleChanges.showBackView();
        }
    }
}
