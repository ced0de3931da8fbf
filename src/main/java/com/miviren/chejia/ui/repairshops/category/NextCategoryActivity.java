/*
 * Shows second-level categories passed in through the "intent_key_detail" extra and returns the
 * one the user taps. A tap puts the category's title and id into a result intent with RESULT_OK
 * and then finishes. The close icon finishes without setting a result, so the caller receives
 * RESULT_CANCELED. loadingRecyclerView rebuilds or refreshes the adapter according to a
 * SwipeConstants state.
 */
package com.miviren.chejia.ui.repairshops.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miviren.chejia.R;

import java.util.ArrayList;
import java.util.List;

public class NextCategoryActivity extends Activity implements NextCategoryAdapter
        .CategoryItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These key strings are the same as TopCategoryActivity's TOP_TITTLE_VALUE and TOP_ID_VALUE,
     * so a caller reads the results of either screen with the same keys.
     */
    public static final String NEXT_TITTLE_VALUE = "top_tittle_value";
    public static final String NEXT_ID_VALUE = "top_id_value";

    private ImageView leftClick;
    private List<Category> categories = new ArrayList<>();
    private RecyclerView recyclerView;
    private NextCategoryAdapter adapter;

    protected SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_next_manage_category);
        // This unchecked cast replaces the initial empty list; when the extra is absent,
        // categories becomes null and no adapter is set.
        categories = (List<Category>) getIntent().getSerializableExtra("intent_key_detail");

        recyclerView = (RecyclerView) findViewById(R.id.next_category_recycler_view);

        if (categories != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new NextCategoryAdapter(this, categories, categories.size());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }


        leftClick = (ImageView) findViewById(R.id.chose_next_category_close);
        leftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        onRecyclerViewRefresh();
    }

    /**
     * The position indexes categories directly, which is valid because the adapter was built from
     * this list and its size.
     */
    @Override
    public void onItemClick(View v, int position) {

        String categoryName = categories.get(position).getTitle();
        Intent intent = new Intent();
        intent.putExtra(NEXT_TITTLE_VALUE, categoryName);

        intent.putExtra(NEXT_ID_VALUE, categories.get(position).getId());


        setResult(RESULT_OK, intent);
        finish();
    }

    public void onRecyclerViewRefresh() {
        loadingRecyclerView(SwipeConstants.LISTVIEW_REFRESH);
    }

    /**
     * The refresh spinner is turned on first and is turned off on both branches. INIT builds a new
     * adapter. REFRESH detaches the old adapter first so the RecyclerView discards its existing
     * rows. Any other value, such as LISTVIEW_DOWNLOAD, only notifies the current adapter.
     */
    public void loadingRecyclerView(int recyclerViewState) {
        refreshLayout.setRefreshing(true);
        if (!IsNetwork.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
        } else {
            if (recyclerViewState == SwipeConstants.LISTVIEW_INIT) {
                adapter = new NextCategoryAdapter(this, categories, categories.size());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else if (recyclerViewState == SwipeConstants.LISTVIEW_REFRESH) {
                recyclerView.setAdapter(null);
                adapter = new NextCategoryAdapter(this, categories, categories.size());
                adapter.setOnItemClickListener(this);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            refreshLayout.setRefreshing(false);
        }
    }
}
