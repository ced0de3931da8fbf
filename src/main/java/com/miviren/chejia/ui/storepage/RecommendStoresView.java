/*
 * Builds a ListView header that shows recommended items in a grid. getView inflates the header
 * layout against the list without attaching it, finds the grid, gives it a RecommendItemAdapter
 * over the items, and then adds the inflated view as a header. The inflater and context come from
 * the HeaderViewInterface base.
 */
package com.miviren.chejia.ui.storepage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.miviren.chejia.R;
import com.miviren.chejia.view.HeaderViewInterface;
import com.miviren.chejia.view.ReCalculateHeightGriview;

import java.util.List;

public class RecommendStoresView extends HeaderViewInterface<List<RecommentItem>> {
    ReCalculateHeightGriview rgvRecommendStore;
    public RecommendStoresView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(List<RecommentItem> list, ListView listView) {
        View view = mInflate.inflate(R.layout.recommend_stores_view, listView, false);
        rgvRecommendStore = (ReCalculateHeightGriview) view.findViewById(R.id.rgvRecommendStore);
        dealWithTheView(list);
        // The grid already has its adapter when the header is added, so it appears filled.
        listView.addHeaderView(view);
    }

    private void dealWithTheView(List<RecommentItem> list) {
        RecommendItemAdapter adapter = new RecommendItemAdapter(mContext,list);
        rgvRecommendStore.setAdapter(adapter);
    }
}
