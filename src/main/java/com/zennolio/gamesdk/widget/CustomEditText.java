package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolio.gamesdk.utils.CustomEdittext;

/**
 * The input field the account dialogs declare in their layouts. It is the same widget as
 * com.zennolio.gamesdk.utils.CustomEdittext, which holds the code; this name hands on to it.
 */
public class CustomEditText extends CustomEdittext {

    /**
     * Only the XML-inflation constructor exists; there is no defStyle variant.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
