/*
 * Shows a paged, searchable list of stores in which the user ticks stores, then sends the ticked
 * ids with a status to the presenter on confirm. On success it returns the ids as the activity
 * result and closes. The selection starts from the intent's extras and lives in
 * mSelectStoreIdList. The adapter reads that list to draw each tick, its click listeners change
 * it, and the confirm button sends it. The page counter is reset by onRefresh and advanced by
 * onLoadMore, and the presenter answers through getStoreList or dataEmpty, which stop the list's
 * refresh and load-more indicators.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店列表
 */
public class SelectStoreListActivity extends BaseActivity implements XListView.IXListViewListener, SelectStoreListConstract.View, TextView.OnEditorActionListener {

    /**
     * Page last requested from the presenter. onRefresh sets it back to 1 and onLoadMore
     * increments it before each request.
     */
    private int page = 1;

    private TopView mTopView;

    /**
     * Placeholder shown only when a load brings nothing and the adapter still holds no rows.
     */
    private TextView tvRefresh;

    private EditText etSearch;

    private XListView xlvStoreList;

    private StoreAdapter mStoreAdapter;

    private SelectStoreListPrestener mSelectStoreListPrestener;

    /**
     * Read from the "status" extra, or 0 when that extra is absent, and passed unchanged to
     * setAllowSeeStore on confirm.
     */
    private int status;

    /**
     * Ids of ticked stores, shared by the adapter and the confirm button. Every add is preceded by
     * a contains check, so an id appears at most once.
     */
    private List<Integer> mSelectStoreIdList = new ArrayList<>();

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_store_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_select_store_list);
            // Sends the current selection. The outcome comes back through setAllowSeeStoreSuc or
            // showError.
            mTopView.setOnRightListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectStoreListPrestener != null) {
                        mSelectStoreListPrestener.setAllowSeeStore(status, mSelectStoreIdList);
                    }
                }
            });
        }
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ImageView ivClear = (ImageView) findViewById(R.id.ivClear);
        etSearch.setOnEditorActionListener(this);
        xlvStoreList = (XListView) findViewById(R.id.xlvStoreList);
        mStoreAdapter = new StoreAdapter(this);
        xlvStoreList.setAdapter(mStoreAdapter);
        xlvStoreList.setXListViewListener(this);
        // Only the clear icon's visibility depends on the text: it is visible for one or more
        // characters and gone when the text is empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is emptied before the refresh, so the reload asks for page 1 with no
                // keyword, since the presenter drops an empty keyword.
                etSearch.setText("");
                xlvStoreList.startRefresh();
            }
        });

        // Pre-selected ids are copied without duplicates. For example, [3, 5, 3] becomes [3, 5],
        // and the button reads "确定(2)" in the highlight colour.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt("status", 0);
            List<Integer> mStoreIdList = bundle.getIntegerArrayList("storeIdList");
            if (mStoreIdList != null) {
                for (int id : mStoreIdList) {
                    if (!mSelectStoreIdList.contains(id)) {
                        mSelectStoreIdList.add(id);
                    }
                }
                int size = mSelectStoreIdList.size();
                if( size > 0 ){
                    mTopView.setRightTxt("确定(" + size + ")");
                    mTopView.setRightTxtColor(R.color.cl_df0515);
                }
            }
        }
        // Created before the first startRefresh, because onRefresh calls the presenter without a
        // null check.
        mSelectStoreListPrestener = new SelectStoreListPrestener(this, this);
        xlvStoreList.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Emptying the adapter first makes page 1 replace the old rows instead of being appended
        // to them.
        mStoreAdapter.clear();
        page = 1;
        mSelectStoreListPrestener.searchStoreList(page, etSearch.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // The next page is asked for with whatever keyword is in the search box at that moment.
        page++;
        mSelectStoreListPrestener.searchStoreList(page, etSearch.getText().toString());
    }

    @Override
    public void getStoreList(List<StoreInfo> storeInfoList) {
        // Any non-null list, even an empty one, keeps load-more enabled. A null list shows the
        // placeholder only when no rows are loaded. Both paths stop the refresh and load-more
        // indicators.
        boolean isMore = false;
        if (storeInfoList != null) {
            tvRefresh.setVisibility(View.GONE);
            mStoreAdapter.addItem(storeInfoList);
            isMore = true;
        } else {
            if (mStoreAdapter != null && mStoreAdapter.isEmpty()) {
                tvRefresh.setVisibility(View.VISIBLE);
            }
        }
        xlvStoreList.stopRefresh();
        xlvStoreList.stopLoadMore();
        xlvStoreList.setPullLoadEnable(isMore);
    }

    @Override
    public void setAllowSeeStoreSuc() {
        showToast("设置门店成功");
        Intent data = new Intent();
        // The selection is returned under the same "storeIdList" key that the incoming extra used.
        data.putExtra("storeIdList", (Serializable) mSelectStoreIdList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void dataEmpty() {
        // Load-more is switched off, so no further page is asked for after an empty reply. The
        // placeholder appears only if nothing is loaded.
        if (mStoreAdapter != null && mStoreAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        xlvStoreList.stopRefresh();
        xlvStoreList.stopLoadMore();
        xlvStoreList.setPullLoadEnable(false);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done and Go each hide the keyboard and reload from page 1 with the typed
        // keyword. Returning true consumes those actions, while any other action is left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            xlvStoreList.startRefresh();
            return true;
        }
        return false;
    }

    /**
     * Holds the rows of all loaded pages: addItem appends each page and clear empties the list for
     * a refresh.
     */
    class StoreAdapter extends BaseAdapter {

        private List<StoreInfo> mStoreInfoList = new ArrayList<>();
        private LayoutInflater mInflater;

        public StoreAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mStoreInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mStoreInfoList.get(position);
        }

        public void addItem(List<StoreInfo> storeInfoList) {
            mStoreInfoList.addAll(storeInfoList);
            notifyDataSetChanged();
        }

        public void clear() {
            mStoreInfoList.clear();
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is always null at this point, so every call inflates a fresh row and
            // stores a new holder as its tag.
            ViewHolder mViewHolder = null;
            if (mViewHolder == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.select_store_list_item, parent, false);
                mViewHolder.ivStore = (ImageView) convertView.findViewById(R.id.ivStore);
                mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                mViewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
                mViewHolder.tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
                mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            StoreInfo info = mStoreInfoList.get(position);
            // The logo is loaded with the application context, and ic_refreshing is shown if the
            // load fails.
            Glide.with(getApplicationContext()).load(info.getStore_logo())
                    .error(R.drawable.ic_refreshing).into(mViewHolder.ivStore);

            // Empty fields leave the view's existing text in place.
            String name = info.getStore_name();
            if( !TextUtils.isEmpty(name) ){
                mViewHolder.tvTitle.setText(name);
            }
            String addr = info.getStore_address();
            if( !TextUtils.isEmpty(addr) ){
                mViewHolder.tvAddr.setText(addr );
            }
            String distance = info.getStore_geo();
            if( !TextUtils.isEmpty(distance) ){
                mViewHolder.tvDistance.setText(distance );
            }

            final int id = info.getStore_id();
            Log.e("test", "id : " + id);
            // The tick shows whether the id is in the shared list. isChecked captures that state
            // for both click listeners bound below.
            mViewHolder.ivSelected.setSelected(mSelectStoreIdList.contains(id));
            final boolean isChecked = mViewHolder.ivSelected.isSelected();
            setSelectedListener(mViewHolder.ivSelected, isChecked, id);
            setSelectedListener(convertView, isChecked, id);
            return convertView;
        }

        /**
         * Toggles by the captured state: an unticked id is added and a ticked id is removed. The
         * button then shows the count, and the rows are redrawn so every listener is rebound with
         * fresh state. For example, with [3] selected, tapping store 5 gives "确定(2)"; tapping 3
         * and then 5 empties the list and turns the button back to plain "确定" in colour 333.
         */
        private void setSelectedListener(View view, final boolean isChecked, final int id) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("test", "isChecked : " + isChecked + " id : " + id);
                    if( !isChecked ){
                        if( !mSelectStoreIdList.contains(id) ){
                            mSelectStoreIdList.add(id);
                        }
                    }else{
                        if( mSelectStoreIdList.contains(id) ){
                            // The cast to Integer selects remove(Object), so the value id is
                            // removed rather than the element at index id.
                            mSelectStoreIdList.remove((Integer) id);
                        }
                    }

                    if( mTopView != null ){
                        int size = mSelectStoreIdList.size();
                        if( size > 0 ){
                            mTopView.setRightTxt("确定(" + size + ")");
                            mTopView.setRightTxtColor(R.color.cl_df0515);
                        }else{
                            mTopView.setRightTxtColor(R.color.font_color_333);
                            mTopView.setRightTxt("确定");
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Caches the five child views of one row.
         */
        class ViewHolder {
            ImageView ivStore;
            TextView tvTitle;
            TextView tvDistance;
            TextView tvAddr;
            ImageView ivSelected;
        }
    }
}
