/*
 * Builds a clip path shaped as the view's bounds with only the top corners rounded, then draws the
 * image inside that clip.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose two upper corners are rounded with the radii set by setRx/setRy (in pixels).
 */
public class UpRoundImageView extends ImageView {

    private final Path mPath = new Path();
    /**
     * Both radii default to 0, which gives square corners.
     */
    private int rx;
    private int ry;

    public UpRoundImageView(Context context) {
        super(context);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRx(int rx) {
        this.rx = rx;
        invalidate();
    }

    public void setRy(int ry) {
        this.ry = ry;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows both size changes and new radii.
        mPath.reset();
        // The eight values are x,y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the bottom corners stay square.
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{rx, ry, rx, ry, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip limited to this draw.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
