/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, tracking finger movement
 * by raw Y in onTouchEvent. At the top of the list a downward drag grows the header; on release
 * the list calls startRefresh if the header is past its full height and otherwise collapses it. An
 * upward drag at the last row adding up to more than 50 px calls startLoadMore. mPullRefreshing
 * and mPullLoading block a second request until the host calls stopRefresh or stopLoadMore. Every
 * header height change goes through setVisibleHeight, which clamps it and calls
 * onHeaderHeightChanged for subclasses.
 */
package com.miviren.chejia.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;

/**
 * ListView with a pull-to-refresh header (always list position 0) and a "load more" footer.
 * Pulling the header down past its height and releasing, or startRefresh(), calls onRefresh;
 * a click on the footer, or pulling up at the end of the list, calls onLoadMore while loading is
 * enabled. The host ends both with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pixels of upward drag at the last row needed, summed, by release to load more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListener;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Full header height taken from the layout before it is collapsed; pulling past it arms a
     * refresh.
     */
    private int mHeaderHeight;

    private TextView mFooterHint;

    /**
     * -1 means no previous position in the current gesture.
     */
    private float mLastY = -1;
    private float mPullUp;
    protected boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = inflate(context, R.layout.xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Read before setVisibleHeight(0), which overwrites the same layout height.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        setVisibleHeight(0);
        // Added as a non-selectable header, so it is list position 0.
        addHeaderView(header, null, false);

        View footer = inflate(context, R.layout.xlistview_footer, null);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer stays hidden until setPullLoadEnable(true).
        mFooterHint.setVisibility(GONE);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Turning loading off also clears a running load, so a later re-enable is not blocked.
            mPullLoading = false;
        }
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void hideFootView() {
        mFooterHint.setVisibility(GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * Shows the header as refreshing and calls onRefresh at once.
     */
    public void startRefresh() {
        // Set before onRefresh, so the header stays open and touches cannot start a second
        // refresh.
        mPullRefreshing = true;
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        setVisibleHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        // Ignored while loading is off or a load is already running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights from upward drags are clamped to 0.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        onHeaderHeightChanged(lp.height);
    }

    /**
     * Called whenever the pull header changes its visible height.
     */
    protected void onHeaderHeightChanged(int height) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move that arrives without a preceding down in this view.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderContent.getLayoutParams().height;
                // The header moves only at the top of the list, outside a refresh, and once it is
                // showing or the finger goes down; the event is then consumed, so the list itself
                // does not scroll.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setVisibleHeight((int) (visible + deltaY / OFFSET_RADIO));
                    // The hint is chosen from the height before this move.
                    mHeaderHint.setText(visible > mHeaderHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    setSelection(0);
                    return true;
                }
                // Upward moves at the last row are summed as a positive distance.
                if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    mPullUp -= deltaY;
                }
                break;
            default:
                mLastY = -1;
                // On release or cancel, a shown header that is not refreshing either starts a
                // refresh or collapses; load-more is considered only otherwise.
                if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setVisibleHeight(0);
                    }
                } else if (mPullUp > PULL_LOAD_MORE_DELTA && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                mPullUp = 0;
                break;
        }
        // Every event except the consumed header drags also reaches ListView.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
