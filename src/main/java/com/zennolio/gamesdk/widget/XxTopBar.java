package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.log.Log;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxTopBar extends RelativeLayout
{
  private static final String TAG = "XxTopBar";
  private ImageView mLeftView;
  private ImageView mRightView;

  public XxTopBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  public XxTopBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  public XxTopBar(Context context) {
    super(context);
    init();
  }
  private void init() {
    // The bar background comes from a colour resource; the image views sit on top of it.
    setBackgroundResource(XxUtils.addRInfo("color", "xinxin_black"));

    Context localContext = super.getContext();
    this.mRightView = new ImageView(localContext);
    this.mRightView.setImageResource(XxUtils.addRInfo("drawable", "xinxin_bg_topbar"));

    this.mRightView.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    // Despite its name, mRightView sits at the left edge (rule 9); mLeftView sits at the right
    // edge (rule 11).
    localLayoutParams1.addRule(9);
    localLayoutParams1.addRule(15);
    addView(this.mRightView, localLayoutParams1);
    this.mLeftView = new ImageView(localContext);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(11);
    localLayoutParams2.addRule(15);
    addView(this.mLeftView, localLayoutParams2);
    this.mLeftView.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_top_close"));

    this.mLeftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Tapping the close image always leaves the platform through XxChangeCenterView.exitPlatform.
    this.mLeftView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Log.i("XxTopBar", "exit platform onClick");
        XxChangeCenterView.exitPlatform();
      }
    });
  }
}
