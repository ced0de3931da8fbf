/*
 * Gates both of a ViewPager's touch entry points on one flag, so a drag neither starts nor
 * continues while the flag is off.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setScanScroll(false); setCurrentItem still works.
 */
public class CanScrollViewPager extends ViewPager {

    /**
     * Swiping is enabled by default.
     */
    private boolean isCanScroll = true;

    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && skips super when disabled. Returning false lets child views keep receiving the touch
        // events.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume the gesture, so it goes back to the
        // parent.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
