/*
 * Builds a title bar in code: a back button pinned to the left, a second button pinned to the
 * right, and a single-line title centred in a nested layout between them. All three constructors
 * run the same init, which looks up each drawable, id and style by name through XxUtils.addRInfo.
 * Callers then set the title with setText and set each button through setLeftButton or
 * setRightButton, which both use the static setButton.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
   * Until a caller sets them, both buttons show only their background drawables, with no text and
   * no click listener.
   */
  private void init() {
    setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_bg"));

    Context context = super.getContext();

    this.mLeftBtn = new Button(context);
    // The title layout's RIGHT_OF and LEFT_OF rules look this id up by the same name, so renaming
    // it in one place alone moves the title off the gap between the buttons.
    this.mLeftBtn.setId(XxUtils.addRInfo("id", "xinxin_title_left_btn_id"));

    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // Only a left margin is set, so the button sits 10dip in from the bar's left edge and touches
    // nothing else.
    leftParams.setMargins(XxUtils.dip2px(context, 10.0F), 0, 0, 0);
    addView(this.mLeftBtn, leftParams);
    // The dip-to-px result is given in px, so the text is 16dip on any screen.
    this.mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, XxUtils.dip2px(context, 16.0F));
    this.mLeftBtn.setTextColor(Color.WHITE);
    this.mLeftBtn.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_back_bg"));
    this.mLeftBtn.setGravity(Gravity.CENTER);

    this.mRightBtn = new Button(context);
    // This id is the anchor for the title layout's LEFT_OF rule below.
    this.mRightBtn.setId(XxUtils.addRInfo("id", "xinxin_title_right_btn_id"));
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // This mirrors the left button with a 10dip right margin.
    rightParams.setMargins(0, 0, XxUtils.dip2px(context, 10.0F), 0);
    addView(this.mRightBtn, rightParams);
    this.mRightBtn.setTextColor(Color.WHITE);
    // The size is given in px from a dip conversion, as for the left button, so both buttons use
    // the same 16dip text size.
    this.mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, XxUtils.dip2px(context, 16.0F));
    this.mRightBtn.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_title_right"));
    RelativeLayout titleLayout = new RelativeLayout(context);
    // MATCH_PARENT, but RIGHT_OF and LEFT_OF clamp the width to the space between the buttons.
    RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    // Both anchors resolve against this RelativeLayout's own children, the two buttons added
    // above.
    titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, XxUtils.addRInfo("id", "xinxin_title_left_btn_id"));
    titleLayoutParams.addRule(RelativeLayout.LEFT_OF, XxUtils.addRInfo("id", "xinxin_title_right_btn_id"));
    titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(titleLayout, titleLayoutParams);
    this.mTextView = new TextView(context);
    this.mTextView.setId(XxUtils.addRInfo("id", "xinxin_title_txt_id"));
    // The single line and the end ellipsis together cut a long title with "..." at the edge of the
    // gap, instead of wrapping it onto a second line.
    this.mTextView.setSingleLine();
    this.mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
    this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
    // The style resource only supplies text attributes such as colour and size; the size of the
    // view still comes from the layout params below.
    this.mTextView.setTextAppearance(context, XxUtils.addRInfo("style", "xinxin_textview_0"));
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    // The title is centred inside the space between the buttons.
    titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    titleLayout.addView(this.mTextView, titleParams);
  }

  /**
   * The left button is passed to the shared setButton; a visible of false hides it but keeps its
   * earlier text and listener.
   */
  public void setLeftButton(boolean visible, String text, View.OnClickListener listener) {
    setButton(this.mLeftBtn, visible, text, listener);
  }

  public void setRightButton(boolean visible, String text, View.OnClickListener listener) {
    setButton(this.mRightBtn, visible, text, listener);
  }

  /**
   * Hidden buttons use INVISIBLE, not GONE, so they keep their space and the title stays
   * centred. Text and listener are only updated when shown.
   */
  public static void setButton(Button button, boolean visible, String text, View.OnClickListener listener)
  {
    if (!visible)
      button.setVisibility(View.INVISIBLE);
    else {
      button.setVisibility(View.VISIBLE);
      button.setText(text);
      button.setOnClickListener(listener);
    }
  }

  /**
   * The text goes straight to the centred TextView; a title too long for the gap between the
   * buttons is ellipsized rather than overlapping them.
   */
  public void setText(String text) {
    this.mTextView.setText(text);
  }
}
