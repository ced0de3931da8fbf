/*
 * Provides the keyword search screen for the mall. It takes a base search URL from the launching
 * intent, shows saved search history in a list and server-supplied hot keywords in a grid. Typing
 * a keyword, tapping a hot keyword or tapping a history entry all lead to search(). That method
 * records the keyword in a de-duplicated persistent history, appends it as a keywords query
 * parameter, opens X5WebViewSearchActivity with the result and finishes this screen. Both adapters
 * read the activity's lists directly, so each list change must be followed by
 * notifyDataSetChanged.
 */
package com.miviren.chejia.ui.mall;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.SearchHistoryDb;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.X5WebViewSearchActivity;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.ReCalculateHeightListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import retrofit2.Call;

public class SearchCommodityActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText editSearch;
    private HotSearchAdapter mHotSearchAdapter;
    private SearchAdapter mSearchAdapter;
    /**
     * Filled only when the hot-keyword request succeeds; until then the grid stays empty.
     */
    private List<String> hotSearch = new ArrayList<>();
    private String mSearchUrl;
    /**
     * Keeps the history free of duplicates and is the collection written to SearchHistoryDb.
     */
    private Set<String> historySet;
    /**
     * A snapshot copy of historySet in its iteration order, so the list is not ordered by recency;
     * it is what the history list shows and indexes into.
     */
    private List<String> historyList;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_commodity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must be present in the intent, because search() calls contains on it without a null
        // check.
        mSearchUrl = getIntent().getStringExtra("searchUrl");
        editSearch = (EditText) findViewById(R.id.editSearch);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        ReCalculateHeightListView lvSearchResult = (ReCalculateHeightListView) findViewById(R.id.lvSearchResult);
        ReCalculateHeightGriview gvCommodity = (ReCalculateHeightGriview) findViewById(R.id.gvCommodity);
        TextView tvCleanHistory = (TextView) findViewById(R.id.tvCleanHistory);

        mHotSearchAdapter = new HotSearchAdapter(SearchCommodityActivity.this);
        gvCommodity.setAdapter(mHotSearchAdapter);

        // This adapter is created before historyList is assigned further down, which is why its
        // getCount guards against null.
        mSearchAdapter = new SearchAdapter(SearchCommodityActivity.this);
        lvSearchResult.setAdapter(mSearchAdapter);

        editSearch.setOnEditorActionListener(this);
        tvCleanHistory.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Wrapping the stored history in a HashSet drops duplicates, and the list copy then fixes
        // one order for display and click lookup.
        historySet = new HashSet<>(SearchHistoryDb.getSearchHistory(this));
        historyList = new ArrayList<>(historySet);
        // The clear-history button is made visible only when there is at least one saved entry.
        if (!historyList.isEmpty()) {
            tvCleanHistory.setVisibility(View.VISIBLE);
        }

        gvCommodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position indexes hotSearch, the same list that the grid adapter
                // displays.
                String s = hotSearch.get(position);
                search(s);
            }
        });

        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes historyList, which matches SearchAdapter's data.
                String s = historyList.get(position);
                search(s);
            }
        });

        getHotKeywords();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Search, Done and Go all start a search; any other action returns false so the default
        // handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO) {

            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            // The text is used exactly as typed, so an empty field becomes an empty keyword that
            // is saved and searched.
            String s = v.getText().toString();
            search(s);

            return true;
        }
        return false;
    }

    private void search(String keyWord) {

        // Only a new keyword triggers a write, and the whole set is saved, not just the new entry.
        if (!historySet.contains(keyWord)) {
            historySet.add(keyWord);
            SearchHistoryDb.saveSearchHistory(this, historySet);
        }

        String url;
        if (mSearchUrl.contains("?")) {
            url = mSearchUrl + "&keywords=" + Uri.encode(keyWord);
        } else {
            url = mSearchUrl + "?keywords=" + Uri.encode(keyWord);
        }

        Log.e("test", "搜索 ... ");
        Bundle data = new Bundle();
        data.putString("url", url);
        // The base URL is passed along unchanged, so the results page can start another search
        // against the same endpoint.
        data.putString("searchUrl", mSearchUrl);
        launchActivity(data, X5WebViewSearchActivity.class);
        // Finishing here removes the search screen from the back stack once the results screen has
        // opened.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvCleanHistory:
                // The displayed list, the de-duplicating set and the stored history are all
                // cleared together, so no layer keeps stale entries.
                historyList.clear();
                historySet.clear();
                SearchHistoryDb.clear(this);
                mSearchAdapter.notifyDataSetChanged();
                // Hides the clear button itself, because there is now nothing left to clear.
                v.setVisibility(View.GONE);
                break;
        }
    }

    private void getHotKeywords() {

        RequestContent mRequestContent = new RequestContent(this);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<JSONArray>> call = NetHelper.getInstance(this).getNetService().getHotKeywords(mRequestContent.noParams("getHotKeywords"));
        call.enqueue(new AbstractHasResultCallBack<JSONArray>() {

            @Override
            public void onPicCode(int code) {

            }

            @Override
            public void onSuccess(JSONArray objects) {

                // Each element is cast to String, so a non-string element in the response would
                // throw ClassCastException here.
                ListIterator<Object> listIt = objects.listIterator();
                while (listIt.hasNext()) {
                    String key = (String) listIt.next();
                    hotSearch.add(key);
                }

                // The adapter holds no copy of the data, so this call is what makes the grid show
                // the new keywords.
                mHotSearchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }

            @Override
            public void onError() {
                showToast(getResources().getString(R.string.txt_network_error));
            }
        });
    }

    class HotSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public HotSearchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads hotSearch directly; the adapter keeps no data of its own.
            return hotSearch.size();
        }

        @Override
        public Object getItem(int position) {
            return hotSearch.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            // Inflates and caches the text view only when there is no recycled row; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_header_hot_search_commodity, parent, false);
                mViewHolder.tvHotSearchItem = (TextView) convertView.findViewById(R.id.tvHotSearchItem);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            mViewHolder.tvHotSearchItem.setText(hotSearch.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tvHotSearchItem;
        }
    }

    class SearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SearchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 while historyList is still null, which is the case between this adapter's
            // creation and the history load in initView.
            return historyList != null ? historyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_search_commodity, parent, false);
                mViewHolder.tvSearchItem = (TextView) convertView.findViewById(R.id.tvSearchItem);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Shows the entry at the same index that the list's click handler reads.
            mViewHolder.tvSearchItem.setText(historyList.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tvSearchItem;
        }
    }
}
