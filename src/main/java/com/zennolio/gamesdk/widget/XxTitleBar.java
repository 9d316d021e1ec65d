package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 标题栏：左右按钮和居中标题
 */
public class XxTitleBar extends RelativeLayout
{
  private TextView mTextView;
  private Button mLeftBtn;
  private Button mRightBtn;

  public XxTitleBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  public XxTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  public XxTitleBar(Context context) {
    super(context);
    init();
  }
  /**
   * Builds the whole bar in code, so every constructor must call this once or the buttons and
   * title stay null.
   */
  private void init() {
    setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_bg"));

    Context localContext = super.getContext();

    this.mLeftBtn = new Button(localContext);
    // The id must be set before the title container is laid out, since that container positions
    // itself relative to it.
    this.mLeftBtn.setId(XxUtils.addRInfo("id", "xinxin_title_left_btn_id"));

    // -2 is WRAP_CONTENT; rules 9 and 15 pin the button to the parent's left edge and centre it
    // vertically.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(9);

    localLayoutParams.addRule(15);
    localLayoutParams.setMargins(XxUtils.dip2px(localContext, 10.0F), 0, 0, 0);
    addView(this.mLeftBtn, localLayoutParams);
    // The dip-to-px result is given in px, so the text is 16dip on any screen.
    this.mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, XxUtils.dip2px(localContext, 16.0F));
    // -1 is 0xFFFFFFFF, opaque white.
    this.mLeftBtn.setTextColor(-1);
    this.mLeftBtn.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_back_bg"));
    // 17 is Gravity.CENTER.
    this.mLeftBtn.setGravity(17);

    this.mRightBtn = new Button(localContext);
    this.mRightBtn.setId(XxUtils.addRInfo("id", "xinxin_title_right_btn_id"));
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 11 aligns to the parent's right edge, mirroring the left button.
    localLayoutParams2.addRule(11);

    localLayoutParams2.addRule(15);
    localLayoutParams2.setMargins(0, 0, XxUtils.dip2px(localContext, 10.0F), 0);
    addView(this.mRightBtn, localLayoutParams2);
    this.mRightBtn.setTextColor(-1);
    this.mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, XxUtils.dip2px(localContext, 16.0F));
    this.mRightBtn.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_right"));
    RelativeLayout localRelativeLayout = new RelativeLayout(localContext);
    // -1 is MATCH_PARENT, but rules 1 and 0 clamp the width to the gap right of the left button
    // and left of the right button.
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, -2);

    // Rules refer to the buttons by the same resource ids set above; renaming either id breaks the
    // layout.
    localLayoutParams4.addRule(1, XxUtils.addRInfo("id", "xinxin_title_left_btn_id"));
    localLayoutParams4.addRule(0, XxUtils.addRInfo("id", "xinxin_title_right_btn_id"));
    localLayoutParams4.addRule(15);
    addView(localRelativeLayout, localLayoutParams4);
    this.mTextView = new TextView(localContext);
    this.mTextView.setId(XxUtils.addRInfo("id", "xinxin_title_txt_id"));
    // Single line plus END ellipsis keeps a long title from pushing into the buttons.
    this.mTextView.setSingleLine();
    this.mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
    this.mTextView.setTextAppearance(localContext, XxUtils.addRInfo("style", "xinxin_textview_0"));
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);

    // Rule 13 centres the title inside the space between the buttons.
    localLayoutParams3.addRule(13);
    localRelativeLayout.addView(this.mTextView, localLayoutParams3);
  }

  public void setLeftButton(boolean paramBoolean, String paramString, View.OnClickListener paramOnClickListener) {
    setButton(this.mLeftBtn, paramBoolean, paramString, paramOnClickListener);
  }

  public void setRightButton(boolean paramBoolean, String paramString, View.OnClickListener paramOnClickListener) {
    setButton(this.mRightBtn, paramBoolean, paramString, paramOnClickListener);
  }

  /**
   * Hidden buttons use INVISIBLE (4), not GONE, so they keep their space and the title stays
   * centred. Text and listener are only updated when shown.
   */
  public static void setButton(Button paramButton, boolean paramBoolean, String paramString, View.OnClickListener paramOnClickListener)
  {
    if (!paramBoolean)
      paramButton.setVisibility(4);
    else {
      paramButton.setVisibility(0);
      paramButton.setText(paramString);
      paramButton.setOnClickListener(paramOnClickListener);
    }
  }

  public void setText(String paramString) {
    this.mTextView.setText(paramString);
  }
}
