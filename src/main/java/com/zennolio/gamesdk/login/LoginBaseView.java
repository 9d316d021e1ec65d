package com.zennolio.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennolio.gamesdk.utils.XxUtils;

public class LoginBaseView extends LinearLayout{

    public LoginBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is square, using the shorter screen edge as its side. For example,
        // 1080x1920 gives 1080x1080. super.onMeasure then measures the children into that square.
        if (XxUtils.getScreenWidth(getContext()) > XxUtils.getScreenHeight(getContext())) {
            setMeasuredDimension((int) XxUtils.getScreenHeight(getContext()), (int) XxUtils.getScreenHeight(getContext()));
        } else {
            setMeasuredDimension((int) XxUtils.getScreenWidth(getContext()), (int) XxUtils.getScreenWidth(getContext()));
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
