package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field the login and account layouts declare. It holds the code for both names;
 * com.zennolio.gamesdk.widget.CustomEditText hands on to it. The layouts put their clear buttons
 * beside the field as ImageViews, so the field itself is a plain EditText.
 */
public class CustomEdittext extends EditText {

    /**
     * Only the (Context, AttributeSet) constructor, so it is built by inflating a layout.
     */
    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
