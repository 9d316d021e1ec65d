/*
 * Draws an ImageView's content clipped to a rounded rectangle the size of the view.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    private Paint paint = new Paint();

    /**
     * Each constructor sets up the same anti-aliased stroke paint; the three forms cover creation
     * from code and inflation from XML, with or without a default style.
     */
    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        //按控件大小裁剪出圆角矩形
        clipPath.addRoundRect(new RectF(0, 0, w, h), 15, 15, Path.Direction.CW);
        // The clip is set before the parent draws, so the image is painted only inside the rounded
        // shape; the radius of 15 is in raw pixels, so corners look smaller on denser screens.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
