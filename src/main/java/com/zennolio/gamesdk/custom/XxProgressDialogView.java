/*
 * Builds the same loading panel in code: a full-width relative container around a 220 by 80 dp box
 * holding a spinning 45 dp icon and a message. Every dp size is converted through the XxUtils
 * helper before it is used as a layout size in pixels. Only resource ids above zero are applied
 * for the background and icon, so with 0 the box has no background or the image shows nothing
 * while still rotating. The constructor taking an attribute set passes it to the parent and builds
 * no child views.
 */
package com.zennolio.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxProgressDialogView extends LinearLayout {

	/**
	 * Inflating from XML uses this constructor, which leaves the layout without the icon or
	 * message.
	 */
	public XxProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XxProgressDialogView(Context context, int resBack, int resIcon,
			String message) {
		super(context);
		// LinearLayout中加一个RelativeLayout，RelativeLayout中放加载框
		LinearLayout.LayoutParams midparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		midparams.gravity = Gravity.CENTER;

		// 包含加载框的布局
		LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		layoutBottom.setLayoutParams(layoutParamsBottom);

		// 控制加载框的大小和位置
		RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams(
				XxUtils.dip2px(context, 220), XxUtils.dip2px(context, 80));
		paramsImageBottom.addRule(RelativeLayout.BELOW, 100000001);
		// The box sits horizontally centered within the container, which spans the full width.
		paramsImageBottom.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		LinearLayout loadingDialog = new LinearLayout(context);
		// A value of 0 or below skips the background, since valid resource ids are positive.
		if (resBack > 0)
			loadingDialog.setBackgroundResource(resBack);

		// 这里添加一个转圈的图片默认的
		LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(
				XxUtils.dip2px(context, 45), XxUtils.dip2px(context, 45));
		loadingImageParams.gravity = Gravity.CENTER;
		loadingImageParams.leftMargin = XxUtils.dip2px(context, 10);
		// The rotation is set around half of the image's own size on each axis, so the icon spins
		// in place, completing 360 degrees every 1200 ms and repeating without end.
		ImageView loadingImage = new ImageView(context);
		// 默认动画
		Animation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 匀速
		LinearInterpolator lin = new LinearInterpolator();
		// 连续播放
		rotateAnimation.setInterpolator(lin);
		// 1.2S加载完一圈
		rotateAnimation.setDuration(1200);
		// 不复原
		rotateAnimation.setFillAfter(true);
		// 无限次
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// An id of 0 leaves the image blank, yet startAnimation below is still called.
		if (resIcon > 0)
			loadingImage.setImageResource(resIcon);
		// 动画
		loadingImage.startAnimation(rotateAnimation);
		loadingDialog.addView(loadingImage, loadingImageParams);

		// 提示文字
		LinearLayout.LayoutParams tishi_textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tishi_textParams.gravity = Gravity.CENTER;
		tishi_textParams.leftMargin = XxUtils.dip2px(context, 20);
		TextView tishi_text = new TextView(context);
		tishi_text.setText(message);
		// The single-argument call measures text in sp; the color literal is ARGB with alpha ff,
		// so the text is opaque.
		tishi_text.setTextSize(18);
		tishi_text.setTextColor(0xff313431);
		loadingDialog.addView(tishi_text, tishi_textParams);
		layoutBottom.addView(loadingDialog, paramsImageBottom);
		// Only the relative container is added to this layout, full width and centered.
		this.addView(layoutBottom, midparams);
	}
}
