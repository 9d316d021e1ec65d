/*
 * Builds a top bar on a black background, with a banner image at the left and a close image at the
 * right, both centred vertically. All three constructors run the same init, which looks up each
 * resource by name through XxUtils.addRInfo. Tapping the close image logs the tap and calls the
 * static XxChangeCenterView.exitPlatform, so the bar holds no reference to the screen it closes.
 */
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
  private ImageView mCloseView;
  private ImageView mBarImageView;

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
    setBackgroundResource(XxUtils.addRInfo("color", "xinxin_black"));

    Context context = super.getContext();
    this.mBarImageView = new ImageView(context);
    this.mBarImageView.setImageResource(XxUtils.addRInfo("drawable", "xinxin_bg_topbar"));

    // FIT_XY stretches the banner drawable to fill the view's bounds, without keeping its aspect
    // ratio.
    this.mBarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams barImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    barImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    barImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(this.mBarImageView, barImageParams);
    this.mCloseView = new ImageView(context);
    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(this.mCloseView, closeParams);
    this.mCloseView.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_top_close"));

    this.mCloseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The listener takes no state from this bar, because exitPlatform is reached through a static
    // call.
    this.mCloseView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Log.i(TAG, "exit platform onClick");
        XxChangeCenterView.exitPlatform();
      }
    });
  }
}
