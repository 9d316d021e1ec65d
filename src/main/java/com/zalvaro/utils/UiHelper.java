/*
 * Offers a whitespace-blank text check and a modal yes/no dialog. showQuestionDialog uses isBlank
 * to decide whether to add a padded message view. It then wires the positive and negative buttons
 * to optional callbacks, each given through its own single-method listener interface.
 */
package com.zalvaro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UiHelper {
    /**
     * True for null, empty or all-whitespace text; e.g. "  \t" is blank, while " a" is not,
     * because the loop returns false at the first non-whitespace char.
     */
    public static boolean isBlank(String strObj) {
        if (strObj == null)
            return true;
        if (strObj.length() == 0)
            return true;
        char[] chars = strObj.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isWhitespace(chars[i]))
                return false;
        }
        return true;
    }

    public static void showQuestionDialog(Context context, String title, String msg,
                                          final OnClickYesListener listenerYes, final OnClickNoListener listenerNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A blank message leaves the dialog with only a title and buttons, with no content view.
        if (!isBlank(msg)) {
            TextView view = new TextView(context);
            view.setText(msg);
            LinearLayout layout = new LinearLayout(context);
            layout.setPadding(10, 0, 10, 0);
            layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            builder.setView(layout);
        }
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either listener may be null; the button then only dismisses the dialog.
                if (listenerYes != null)
                    listenerYes.onClickYes();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listenerNo != null)
                    listenerNo.onClickNo();
            }
        });
        // Not cancelable, so back press or an outside touch cannot close it; only the two buttons
        // can.
        builder.setCancelable(false);
        builder.create().show();
    }

    public interface OnClickYesListener {
        void onClickYes();
    }

    public interface OnClickNoListener {
        void onClickNo();
    }
}
