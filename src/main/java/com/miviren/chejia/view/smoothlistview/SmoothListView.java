/*
 * Adapts XListView to separate listener names and adds a scroll listener fed from the pull header.
 * setNotCanScroll flips the parent's pull-refresh flag. XListView calls onHeaderHeightChanged each
 * time it sets the header height; positive heights go on to onScroll and a height of 0 to
 * onComplete.
 */
package com.miviren.chejia.view.smoothlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.miviren.chejia.view.xlistview.XListView;

/**
 * The pull-to-refresh / load-more list under other names. setNotCanScroll(true) turns the
 * pull-down gesture off; the scroll listener hears the pull header's height and its return to 0.
 */
public class SmoothListView extends XListView {

    private ISmoothListViewSrcollListener mSrcollListener;

    public SmoothListView(Context context) {
        super(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        setXListViewListener(listener);
    }

    public void setSmoothListViewSrcollListener(ISmoothListViewSrcollListener listener) {
        mSrcollListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        setPullLoadEnable(enable);
    }

    public void setNotCanScroll(boolean notCanScroll) {
        // Inverted: true turns pull-to-refresh off.
        mEnablePullRefresh = !notCanScroll;
    }

    @Override
    protected void onHeaderHeightChanged(int height) {
        if (mSrcollListener != null) {
            // The parent clamps heights at 0, so the else branch runs exactly when the header is
            // fully hidden.
            if (height > 0) {
                // The height is passed in pixels.
                mSrcollListener.onScroll(getFirstVisiblePosition(), height);
            } else {
                mSrcollListener.onComplete();
            }
        }
    }

    public interface ISmoothListViewListener extends XListView.IXListViewListener {
    }

    public interface ISmoothListViewSrcollListener {
        void onScroll(int visiblePosition, float y);

        void onComplete();
    }

    public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
        void onSmoothScrolling(View view);
    }
}
