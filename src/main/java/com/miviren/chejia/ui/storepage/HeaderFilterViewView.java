/*
 * Builds a list header around a FilterView and relays its tab clicks to a listener set on this
 * object; the FilterView reference is kept so callers can reach it after the header is built.
 */
package com.miviren.chejia.ui.storepage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.miviren.chejia.R;
import com.miviren.chejia.view.FilterView;
import com.miviren.chejia.view.HeaderViewInterface;

/**
 * List header holding the filter tabs (area, service, sort) of the recommended-store list. Tab
 * clicks are passed on through OnFilterClickListener.
 */
public class HeaderFilterViewView extends HeaderViewInterface<Object> {

    /**
     * Null until getView has run, so getFilterView returns null before then.
     */
    private FilterView filterView;
    private OnFilterClickListener onFilterClickListener;

    public HeaderFilterViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(Object o, ListView listView) {
        // Inflated with the list as parent for its layout params but not attached, because
        // addHeaderView below adds it.
        View view = mInflate.inflate(R.layout.header_filter_layout, listView, false);
        filterView = (FilterView) view.findViewById(R.id.filterView);
        filterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // The listener is read at click time, so it may be set before or after the header
                // is built.
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(position);
                }
            }
        });
        listView.addHeaderView(view);
    }

    public FilterView getFilterView() {
        return filterView;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }
}
