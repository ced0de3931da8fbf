/*
 * On the first touch, copies the current image matrix and switches to MATRIX scaling, then applies
 * pinch and drag changes to that matrix. mScale tracks the total zoom so pinches stay between 1x
 * and 4x and dragging is only allowed while zoomed in.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed with two fingers (1x to 4x) and dragged with one.
 */
public class TouchImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Total zoom relative to the matrix captured on the first touch.
     */
    private float mScale = 1f;
    private float mLastX, mLastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom, then turns it back into a step. With mScale 3 and a
                // gesture factor of 1.5, the total 4.5 becomes 4, so the step is 4/3.
                float factor = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f)) / mScale;
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copying the current matrix before switching to MATRIX keeps the image from jumping on
        // the first touch.
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mScaleDetector.onTouchEvent(event);
        // Panning only happens with a single finger and while zoomed above 1x.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mScale > 1f) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        // Updated on every event, including the down event, so the first move has a base to
        // measure from.
        mLastX = event.getX();
        mLastY = event.getY();
        // Always consumes the event, so the gesture keeps coming to this view.
        return true;
    }
}
