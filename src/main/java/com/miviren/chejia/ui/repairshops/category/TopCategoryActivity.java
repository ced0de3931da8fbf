/*
 * Lets the user pick a first-level category from a CategoryInfo list received in the
 * "intent_key_detail" extra and displayed through CategoryRefreshRecyclerAdapter. A tap returns
 * the category's title, id and its sub-list of Category items, which is the type
 * NextCategoryActivity displays, with RESULT_OK. The close icon finishes without setting a result.
 * loadingRecyclerView applies the same state handling as NextCategoryActivity but without a
 * network check or spinner.
 */
package com.miviren.chejia.ui.repairshops.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miviren.chejia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopCategoryActivity extends Activity implements
        CategoryRefreshRecyclerAdapter.CategoryItemClickListener {

    /**
     * The title and id keys match NextCategoryActivity's; TOP_SUB_LIST carries the child
     * categories back to the caller.
     */
    public static final String TOP_TITTLE_VALUE = "top_tittle_value";
    public static final String TOP_ID_VALUE = "top_id_value";
    public static final String TOP_SUB_LIST = "top_sub_list";

    private ImageView leftClick;

    private RecyclerView recyclerView;
    private List<CategoryInfo> categoryInfos = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private CategoryRefreshRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_manage_category);
        // When the extra is missing, categoryInfos becomes null and the list stays without an
        // adapter.
        categoryInfos = (List<CategoryInfo>) getIntent().getSerializableExtra("intent_key_detail");
        recyclerView = (RecyclerView) findViewById(R.id.category_recycler_view);

        if (categoryInfos != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CategoryRefreshRecyclerAdapter(this, categoryInfos, categoryInfos.size());
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }


        leftClick = (ImageView) findViewById(R.id.chose_category_close);
        leftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter position maps one-to-one onto categoryInfos because the adapter was built
        // with this list and its size.
        CategoryInfo mCategoryInfo = categoryInfos.get(position);
        categories = mCategoryInfo.getSub_list();
        String categoryName = mCategoryInfo.getTitle();

        Intent intent = new Intent();
        intent.putExtra(TOP_TITTLE_VALUE, categoryName);

        // The cast selects the Serializable overload of putExtra. It succeeds only if the list
        // returned by getSub_list implements Serializable; otherwise a ClassCastException is
        // thrown.
        intent.putExtra(TOP_SUB_LIST, (Serializable) categories);

        intent.putExtra(TOP_ID_VALUE, mCategoryInfo.getId());


        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds the list through loadingRecyclerView in the REFRESH state.
     */
    public void onRecyclerViewRefresh() {
        loadingRecyclerView(SwipeConstants.LISTVIEW_REFRESH);
    }


    /**
     * INIT creates a new adapter, REFRESH detaches the old one before attaching a new one, and any
     * other state only calls notifyDataSetChanged. That last path assumes an adapter already
     * exists.
     */
    public void loadingRecyclerView(int recyclerViewState) {

        if (recyclerViewState == SwipeConstants.LISTVIEW_INIT) {
            adapter = new CategoryRefreshRecyclerAdapter(this, categoryInfos, categoryInfos.size());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else if (recyclerViewState == SwipeConstants.LISTVIEW_REFRESH) {
            recyclerView.setAdapter(null);
            adapter = new CategoryRefreshRecyclerAdapter(this, categoryInfos, categoryInfos.size());
            adapter.setOnItemClickListener(this);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


}
