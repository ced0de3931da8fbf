/*
 * Draws a pill-shaped track and a round thumb based on the isOn flag. Clicks go through
 * performClick, which flips the flag, redraws, and calls the state listener before the normal
 * click handling runs.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.miviren.chejia.R;

/**
 * On/off switch. A click flips it and tells the listener; setOn only changes what is shown.
 */
public class ShSwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Changed by setOn without calling the state listener.
     */
    private boolean isOn;
    private OnSwitchStateChangeListener mListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Making the view clickable lets taps reach performClick.
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public boolean isOn() {
        return isOn;
    }

    @Override
    public boolean performClick() {
        // The flag is flipped first, so both the state listener and any OnClickListener called
        // from super see the new value.
        setOn(!isOn);
        if (mListener != null) {
            mListener.onSwitchStateChange(isOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 30 dp; at density 2 that is 100 by 60 px. resolveSize honours
        // exact sizes given by the parent.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A corner radius of half the height turns the track into a pill shape. The thumb radius
        // is 2 px smaller, which leaves a visible rim.
        float radius = h / 2;
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(isOn ? getResources().getColor(R.color.cl_df0515) : 0xFFCCCCCC);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The thumb's centre sits one radius in from the right end when on and from the left end
        // when off.
        float cx = isOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
