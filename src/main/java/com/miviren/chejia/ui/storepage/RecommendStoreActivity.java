/*
 * Shows a paged, filterable list of stores under a header grid of recommended items, with all data
 * fetched through RecommendStoreListPresenter and delivered back to the view callbacks. Loading
 * runs as a chain: the header asks for top ad positions, either ad callback then requests service
 * types, showSiteListServiceTyeView fills the category filter and calls getCityEareData, and that
 * builds the area filter and triggers the first store query. The query fields (mCity, mCounty,
 * mServiceId, mSort, page, isSearch) are shared by refresh and loadMore, and are changed by
 * search, filter picks and grid clicks. Two filter bars exist, one inside the list header and one
 * pinned at the top, and scroll position plus two click flags decide when the pinned one shows.
 * Short first pages are padded with invisible placeholder rows.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.FilterData;
import com.miviren.chejia.bean.FilterEntity;
import com.miviren.chejia.bean.FilterTwoEntity;
import com.miviren.chejia.db.CityDb;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceTypeChildInfo;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.FilterView;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.UpRoundImageView;
import com.miviren.chejia.view.smoothlistview.SmoothListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;

/**
 * 推荐门店
 */
public class RecommendStoreActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener, AdapterView.OnItemClickListener, RecommendStoreListContract.View, TextView.OnEditorActionListener, FilterView.OnItemFilterClickListener, FilterView.OnItemSortClickListener, FilterView.OnItemCategoryClickListener {

    private static final String TAG = RecommendStoreActivity.class.getName();
    /**
     * Holds the store rows of the main list; a refresh empties it and each result page is
     * appended.
     */
    RecommendStoreAdapter mRecommendStoreAdapter;
    /**
     * Holds the recommended items in the header grid; each new result replaces its contents.
     */
    RecommendItemAdapter mRecommendItemAdapter;

    private String mCity;
    private double mLat;
    private double mLng;
    /**
     * Set by setShowFilterView and passed to showFilterLayout; stays -1 until a filter tab is
     * first clicked.
     */
    private int filterPosition = -1;
    /**
     * Service filter sent with every store query; set by a grid click or a category pick, and
     * reset to 0 when a search is submitted.
     */
    private long mServiceId;
    private View recommendStoresView;
    private TextView tvTitleLabel;
    private TextView tvRefreshTips;
    private ReCalculateHeightGriview rgvRecommendStore;
    /**
     * While true, the scroll listener leaves the pinned filter bar and the scroll lock unchanged;
     * set by a grid click and cleared when a filter tab is opened.
     */
    private boolean isRecommmendItemClick;
    /**
     * Set when a filter tab or filter item is chosen; it keeps the pinned bar from being hidden
     * near the top and makes showBranchStoreInfo jump to position 2; cleared when the pinned bar's
     * dropdown reports it is hidden.
     */
    private boolean isFilterClick;
    /**
     * page is 1-based: refresh resets it to 1 and loadMore increments it before requesting; a
     * result with fewer than PAGE_SIZE rows turns load-more off.
     */
    private int page = 1, PAGE_SIZE = 10;
    private FilterView filterView, topFilterView;
    private EditText etSearch;
    /**
     * When true, the search box text is sent as the keyword; set by an IME action and cleared when
     * the box becomes empty.
     */
    private boolean isSearch = false;
    private SmoothListView smoothListView;

    /**
     * Shared holder for the sort, area and category lists; topFilterView is given it again each
     * time one of the lists is set.
     */
    FilterData filterData = new FilterData();
    private List<View> headerViews = new ArrayList<View>();
    private RecommendStoreListPresenter mRecommendStoreListPresenter;
    /**
     * Key of the chosen sort entry; 0 matches the first sort entry, which is also the default
     * restored on search.
     */
    private int mSort;
    /**
     * Starts null; the all-areas entry and a submitted search both set it to an empty string,
     * otherwise it holds the picked county name.
     */
    private String mCounty;
    private HeaderFilterViewView headerFilterViewView;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_store;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        View btnLeft = findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch = (EditText) findViewById(R.id.etSearch);
        //内容区域
        topFilterView = (FilterView) findViewById(R.id.filterView);
        smoothListView = (SmoothListView) findViewById(R.id.smoothListView);
        tvRefreshTips = (TextView) findViewById(R.id.tvRefreshTips);

        // The presenter must exist before initRecommendStoresHeader runs, because that method
        // immediately calls listTopAdPosition on it.
        mRecommendStoreListPresenter = new RecommendStoreListPresenter(this, this);

        // Without extras, mCity stays null and lat/lng stay 0.0, and these values are sent with
        // every query.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCity = bundle.getString("cityName", "");
            mLat = bundle.getDouble("lat", 0);
            mLng = bundle.getDouble("lng", 0);
            LogUtil.e(TAG, "city : " + mCity);
        }

        mRecommendStoreAdapter = new RecommendStoreAdapter();
        smoothListView.setAdapter(mRecommendStoreAdapter);

        // 筛选初始化.
        List<FilterEntity> listSort = new ArrayList<>();
        // Sort keys are digit strings so onItemSortClick can parse them into mSort; entry 0's text
        // is reused as the default sort label on search.
        listSort.add(new FilterEntity("0", "智能排序"));
        listSort.add(new FilterEntity("1", "离我最近"));
        listSort.add(new FilterEntity("2", "好评优先"));
        filterData.setSorts(listSort);//设置默认排序
        // Only the sort list is set at this point; the category and area lists arrive later and
        // setFilterData is called again each time.
        topFilterView.setFilterData(this, filterData);
        // The header is set up before initListener, and setting it up starts the load chain
        // through the presenter.
        initRecommendStoresHeader();
        initListener();
    }

    private void initRecommendStoresHeader() {
        // Inflated with the list as parent but not attached, so the layout params fit the list
        // before addHeaderView adds it.
        recommendStoresView = getLayoutInflater().inflate(R.layout.recommend_stores_view, smoothListView, false);
        tvTitleLabel = (TextView) recommendStoresView.findViewById(R.id.tvTitleLabel);
        rgvRecommendStore = (ReCalculateHeightGriview) recommendStoresView.findViewById(R.id.rgvRecommendStore);
        mRecommendItemAdapter = new RecommendItemAdapter();
        rgvRecommendStore.setAdapter(mRecommendItemAdapter);
        rgvRecommendStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before the reload so the scroll listener does not toggle the
                // pinned bar while the list is cleared and refilled.
                isRecommmendItemClick = true;
                RecommentItem recommentItem = (RecommentItem) mRecommendItemAdapter.getItem(position);
                if (recommentItem != null) {
                    // The picked item's server id becomes the service filter; area, sort and
                    // keyword stay as they are.
                    mServiceId = recommentItem.getServer_id();
                    refresh();
                }
            }
        });
        // This header and the filter header added in initListener sit before the store rows, which
        // is why onItemClick subtracts 3 from positions.
        smoothListView.addHeaderView(recommendStoresView);
        mRecommendStoreListPresenter.listTopAdPosition();

        headerViews.add(recommendStoresView);

    }

    /**
     * 设置筛选框显示在那个view
     * @param position
     */
    private void setShowFilterView(int position) {

        // Both filter bars route tab clicks here, so the dropdown is always opened on the pinned
        // topFilterView; the flags switch the scroll listener back on and keep the pinned bar from
        // hiding.
        isRecommmendItemClick = false;
        isFilterClick = true;

        filterPosition = position;
        // Selecting 2 makes firstVisibleItem 2, and the scroll listener answers firstVisibleItem >
        // 1 by showing the pinned bar and passing true to setNotCanScroll.
        smoothListView.setSelection(2);//默认选择第2项
        topFilterView.showFilterLayout(filterPosition);

    }

    private void initListener() {
        // Submitting from the keyboard is handled in onEditorAction.
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only clearing the box triggers a query, which drops keyword mode and reloads the
                // unfiltered-by-keyword list; typing other text waits for an IME action.
                if (s.length() == 0) {
                    isSearch = false;
                    refresh();
                }


            }
        });

        // Row taps go to onItemClick, and pull-to-refresh and load-more go to onRefresh and
        // onLoadMore.
        smoothListView.setOnItemClickListener(this);
        smoothListView.setSmoothListViewListener(this);
        // Builds the filter bar that scrolls with the list; fillView is given the list, and its
        // tab clicks open the pinned bar's dropdown through setShowFilterView.
        headerFilterViewView = new HeaderFilterViewView(this);
        headerFilterViewView.fillView(new Object(),smoothListView);
        headerFilterViewView.setOnFilterClickListener(new HeaderFilterViewView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int index) {
                setShowFilterView(index);
            }
        });

        smoothListView.setSmoothListViewSrcollListener(new SmoothListView.ISmoothListViewSrcollListener() {
            @Override
            public void onScroll(int visiblePosition, float y) {
                LogUtil.e("test","onScroll visiblePosition : " + visiblePosition + " y : " + y);

            }

            @Override
            public void onComplete() {

            }
        });
        // The in-list bar is kept only so its labels can follow the choices made in the pinned
        // bar.
        filterView = headerFilterViewView.getFilterView();
        topFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int index) {

                setShowFilterView(index);
            }
        });

        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.e("test","onScrollStateChanged scrollState : " + scrollState);
            }

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("test", "firstVisibleItem : " + firstVisibleItem + "visibleItemCount : " + visibleItemCount + " totalItemCount : " + totalItemCount);

                // Example: firstVisibleItem 2 shows the pinned bar and locks scrolling;
                // firstVisibleItem 1 with isFilterClick false hides it and unlocks; with
                // isFilterClick true it stays as it is.
                if (!isRecommmendItemClick) {
                    if (firstVisibleItem > 1) {
                        topFilterView.setVisibility(View.VISIBLE);
                        smoothListView.setNotCanScroll(true);
                    } else {
                        if(!isFilterClick){
                            topFilterView.setVisibility(View.INVISIBLE);
                            smoothListView.setNotCanScroll(false);
                        }
                    }
                    LogUtil.e("test", "topFilterView.isShowing : " + topFilterView.isShown());
                }
            }
        });

        // Once the dropdown closes, isFilterClick is cleared so scrolling back to the top can hide
        // the pinned bar again.
        topFilterView.setShowStateListener(new FilterView.IShowStateListener() {
            @Override
            public void onShowStatus(boolean isShow) {
                if(!isShow){
                    isFilterClick = false;
                }
            }
        });
        // Item picks in the pinned bar's dropdowns land in onItemFilterClick, onItemSortClick and
        // onItemCategoryClick.
        topFilterView.setOnItemFilterClickListener(this);
        topFilterView.setOnItemSortClickListener(this);
        topFilterView.setOnItemCategoryClickListener(this);

    }

    /**
     * Third step of the load chain: fills the area filter from the city's county list and then
     * runs the first store query.
     */
    private void getCityEareData() {

        // No scheduler is set, so with RxJava 1 the emission and the CityDb lookup in onNext run
        // synchronously on the calling thread; onError is left empty.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(mCity);
                subscriber.onCompleted();

            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

                final List<String> countyList = CityDb.getIntance().getCountyList(getApplicationContext(), s);
                if (countyList != null) {

                    List<FilterEntity> listArea = new ArrayList<>();
                    listArea.add(new FilterEntity("0", "全部区域"));
                    // Keys count from 1 because key 0 is the all-areas entry; counties [A, B] give
                    // keys "0", "1", "2". Only the value text is used later, as mCounty.
                    for (int k = 0, size1 = countyList.size(); k < size1; k++) {
                        listArea.add(new FilterEntity(String.valueOf(k+1), countyList.get(k)));
                    }
                    filterData.setFilters(listArea);
                    topFilterView.setFilterData(RecommendStoreActivity.this, filterData);
                }
                // Runs even when no county list is found, so the store list still loads without an
                // area filter.
                refresh();
            }
        });
    }

    @Override
    public void onRefresh() {

        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * The adapter is emptied before the request, so old rows disappear at once; the first argument
     * is always passed as null.
     */
    public void refresh() {
        page = 1;
        mRecommendStoreAdapter.clearAll();
        String keySearch = "";
        if (isSearch) {
            keySearch = etSearch.getText().toString();
        }
        mRecommendStoreListPresenter.getSolrStoreList(null, keySearch, mCity, mCounty, mServiceId, mLat, mLng, mSort, page);

    }

    /**
     * page is incremented before the request, so the call asks for the next page using the same
     * filters and keyword as the last refresh.
     */
    public void loadMore() {
        page++;
        String keySearch = "";
        if (isSearch) {
            keySearch = etSearch.getText().toString();
        }
        mRecommendStoreListPresenter.getSolrStoreList(null, keySearch, mCity, mCounty, mServiceId, mLat, mLng, mSort, page);

    }

    @Override
    public void showCategoryInfo(List<CardServiceType> cardServiceTypes) {

    }

    /**
     * Handles one page of stores: updates the empty-tips text, pads short first pages, appends
     * rows and then ends both loading indicators.
     */
    @Override
    public void showBranchStoreInfo(List<StoreInfo> list) {

        boolean isMore = false;
        if (list != null) {
            // Load-more stays on only for a full page: 10 rows enable it, 7 rows disable it.
            isMore = list.size() < PAGE_SIZE ? false : true;

            if(!list.isEmpty()){
                tvRefreshTips.setVisibility(View.GONE);

                //当异步数据传入数组相加小于PAGE_SIZE时候不可滑动,ui显示不完
                if(page == 1 && list.size() < PAGE_SIZE && mRecommendStoreAdapter.getCount() + 3 < PAGE_SIZE){
                    for(int k=0;k<5;k++){
                        StoreInfo storeInfo = new StoreInfo();
                        storeInfo.setInvalidData(true);//个数补满数据用以适配全屏
                        list.add(storeInfo);

                    }
                    smoothListView.setNotCanScroll(true);
                }
                mRecommendStoreAdapter.addItem(list);
            }else{
                tvRefreshTips.setVisibility(View.VISIBLE);
            }


            // After a filter change, the list is moved back to position 2 so the pinned filter bar
            // stays in view.
            if (isFilterClick) {
                smoothListView.setSelection(2);//默认选择第2项,添加header
            }
        } else {

            tvRefreshTips.setVisibility(View.VISIBLE);
        }

        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        smoothListView.setLoadMoreEnable(isMore);
    }

    /**
     * Second step of the load chain: each service type with a non-null child list becomes a
     * category group whose entries carry the child id as key; types without children are skipped.
     */
    @Override
    public void showSiteListServiceTyeView(List<CardServiceType> cardServiceTypes) {
        if (cardServiceTypes != null && !cardServiceTypes.isEmpty()) {
            CardServiceType cardServiceType;
            List<FilterEntity> listServiceItem;
            int size = cardServiceTypes.size();
            List<FilterTwoEntity> listService = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                cardServiceType = cardServiceTypes.get(i);
                List<CardServiceTypeChildInfo> childInfos = cardServiceType.getChild_info();
                if (childInfos != null) {
                    CardServiceTypeChildInfo childInfo;
                    int len = childInfos.size();
                    listServiceItem = new ArrayList<>(len);
                    for (int j = 0; j < len; j++) {
                        childInfo = childInfos.get(j);
                        // The key is the child id as a digit string, which onItemCategoryClick
                        // parses into mServiceId.
                        listServiceItem.add(new FilterEntity(String.valueOf(childInfo.getId()), childInfo.getTitle()));
                    }
                    listService.add(new FilterTwoEntity(cardServiceType.getTitle(), listServiceItem));
                }
            }

            filterData.setCategory(listService);
            topFilterView.setFilterData(this, filterData);
        }

        // Called whether or not categories were found, so the area list and the first store query
        // still follow.
        getCityEareData();

    }

    /**
     * First step of the load chain when ads exist: shows the grid and title, replaces the grid
     * items and goes on to request service types.
     */
    @Override
    public void showTopAdPositionView(List<RecommentItem> recommentItems) {
        tvTitleLabel.setVisibility(View.VISIBLE);
        rgvRecommendStore.setVisibility(View.VISIBLE);
        mRecommendItemAdapter.addItem(recommentItems);

        mRecommendStoreListPresenter.getSiteListServiceType();

    }

    /**
     * Called when a query returns nothing: shows the tips if the list has no rows, pads the first
     * page and turns load-more off.
     */
    @Override
    public void dataEmpty() {
        if (mRecommendStoreAdapter.isEmpty()) {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }

        // Same rule as in showBranchStoreInfo: on page 1 with 0 rows, 0 + 3 < 10 holds, so 5
        // invisible rows are added and the list is moved to position 2. An empty load-more page
        // adds nothing.
        if(page == 1 && mRecommendStoreAdapter.getCount() + 3 < PAGE_SIZE){
            List<StoreInfo> storeInfoList = new ArrayList<>();
            for(int k=0;k<5;k++){
                StoreInfo storeInfo = new StoreInfo();
                storeInfo.setInvalidData(true);
                storeInfoList.add(storeInfo);

            }
            smoothListView.setNotCanScroll(true);
            mRecommendStoreAdapter.addItem(storeInfoList);
            smoothListView.setSelection(2);//默认选择第2项,添加header
        }

        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        smoothListView.setLoadMoreEnable(false);

    }

    /**
     * With no ads, the grid and title are hidden but the chain still goes on, so categories, areas
     * and stores still load.
     */
    @Override
    public void topAdPositionEmpty() {
        tvTitleLabel.setVisibility(View.GONE);
        rgvRecommendStore.setVisibility(View.GONE);
        mRecommendStoreListPresenter.getSiteListServiceType();

    }

    @Override
    public void showLoading(boolean isloading) {

    }

    /**
     * Ends both loading indicators and turns load-more off; the tips only appear when no rows are
     * shown, so rows from earlier pages stay visible.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
        smoothListView.stopRefresh();
        smoothListView.stopLoadMore();
        smoothListView.setLoadMoreEnable(false);
        if (mRecommendStoreAdapter != null && mRecommendStoreAdapter.isEmpty()) {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(RecommendStoreListContract.Presenter presenter) {

    }

    /**
     * Rows are StoreInfo objects; placeholder rows flagged as invalid data stay in the list but
     * are drawn invisible.
     */
    class RecommendStoreAdapter extends BaseAdapter {

        private List<StoreInfo> storeInfoList = new ArrayList<StoreInfo>();
        private LayoutInflater mInflater = getLayoutInflater();

        public RecommendStoreAdapter() {
        }

        public void addItem(List<StoreInfo> storeInfos) {
            // Appends, so load-more pages build on earlier ones until clearAll is called by
            // refresh.
            storeInfoList.addAll(storeInfos);
            notifyDataSetChanged();

        }

        public void clearAll() {
            storeInfoList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return storeInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the holder stored in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_recommend_store, parent, false);
                mViewHolder.ivStoreListLogo = (ImageView) convertView.findViewById(R.id.ivStoreListLogo);
                mViewHolder.tvBranchStoreName = (TextView) convertView.findViewById(R.id.tvBranchStoreName);
                mViewHolder.tvStoreDistance = (TextView) convertView.findViewById(R.id.tvStoreDistance);
                mViewHolder.tvStoreAddress = (TextView) convertView.findViewById(R.id.tvStoreAddress);
                mViewHolder.ratingBarGrade = (RatingBar) convertView.findViewById(R.id.ratingBarGrade);
                mViewHolder.rlService = (RelativeLayout) convertView.findViewById(R.id.rlService);
                mViewHolder.tvReservation = (TextView) convertView.findViewById(R.id.tvReservation);
                mViewHolder.tvService = (TextView) convertView.findViewById(R.id.tvService);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final StoreInfo mStoreInfo = storeInfoList.get(position);
            boolean isInvalidData = mStoreInfo.isInvalidData();
            // Visibility is set on every bind because a recycled view may last have shown a
            // placeholder; placeholders skip data binding, so only their visibility changes.
            convertView.setVisibility(isInvalidData ? View.INVISIBLE: View.VISIBLE);
            if(!isInvalidData){
                String url = mStoreInfo.getShow_logo_url();
                Glide.with(RecommendStoreActivity.this).load(url).error(R.drawable.ic_refreshing).into(mViewHolder.ivStoreListLogo);
                // Concatenating with "" turns non-String values such as the distance into text.
                mViewHolder.tvBranchStoreName.setText("" + mStoreInfo.getStore_name());
                mViewHolder.tvStoreDistance.setText("" + mStoreInfo.getGeo());
                mViewHolder.tvStoreAddress.setText("" + mStoreInfo.getDetail_address());


                // the rating bar shows half of the grade score
                float score = mStoreInfo.getGrade_score() / 2;
                mViewHolder.ratingBarGrade.setRating(score);

                String serviceName = mStoreInfo.getServer_name();
                // An empty or null service name falls back to the default service string resource.
                if (!TextUtils.isEmpty(serviceName)) {

                    mViewHolder.tvService.setText(serviceName);
                } else {
                    mViewHolder.tvService.setText(R.string.txt_store_service);
                }
                // The listener is set again on every bind so a recycled row opens this row's
                // store; the page URL is STORE_RESERVATION_URL followed by the store id, passed
                // under the key "url".
                mViewHolder.tvReservation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        String url = Config.STORE_RESERVATION_URL + mStoreInfo.getId();
                        bundle.putString("url",url);
                        launchActivity(bundle,X5WebViewActivity.class);
                    }
                });
            }



            return convertView;
        }

        class ViewHolder {
            ImageView ivStoreListLogo;
            TextView tvBranchStoreName;
            TextView tvStoreDistance;
            TextView tvStoreAddress;
            RatingBar ratingBarGrade;
            RelativeLayout rlService;
            TextView tvReservation;
            TextView tvService;
        }
    }

    /**
     * Unlike the store adapter, addItem here replaces the whole list, so each ad result shows only
     * the latest items.
     */
    class RecommendItemAdapter extends BaseAdapter {


        private List<RecommentItem> recommentItemList = new ArrayList<RecommentItem>();
        private LayoutInflater mInflater = getLayoutInflater();

        public RecommendItemAdapter() {
        }

        public void addItem(List<RecommentItem> recommentItems) {
            recommentItemList.clear();
            recommentItemList.addAll(recommentItems);
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return recommentItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return recommentItemList.get(position);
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
                convertView = mInflater.inflate(R.layout.recommenditem_list_item, parent, false);
                mViewHolder.ivItem = (UpRoundImageView) convertView.findViewById(R.id.ivItem);
                mViewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Corner radii are set on every bind, so new and recycled views get the same shape
            // before the image loads.
            mViewHolder.ivItem.setRx(34);
            mViewHolder.ivItem.setRy(34);

            RecommentItem recommentItem = recommentItemList.get(position);
            // Images load with the application context and show the refreshing drawable on error.
            Glide.with(getApplicationContext()).load(recommentItem.getImage_url()).error(R.drawable.ic_refreshing).into(mViewHolder.ivItem);
            mViewHolder.tvItemName.setText(recommentItem.getTitle());
            return convertView;
        }

        class ViewHolder {
            UpRoundImageView ivItem;
            TextView tvItemName;
        }
    }

    /**
     * Only GO, DONE and SEARCH are consumed; other actions return false and keep their default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean isEnter = false;
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                ) {

            // The keyboard is hidden only when the input method reports itself active.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // 处理事件
            mCounty = "";
            mServiceId = 0l;
            mSort = 0;
            filterView.setAreaTxt("全部区域");
            filterView.setServiceTxt("全部服务");
            // The first sort entry's text is used so the label matches mSort 0.
            filterView.setSortTxt(filterData.getSorts().get(0).getValue());
            topFilterView.setAreaTxt("全部区域");
            topFilterView.setServiceTxt("全部服务");
            topFilterView.setSortTxt(filterData.getSorts().get(0).getValue());
            isSearch = true;
            refresh();
            isEnter = true;
        }
        return isEnter;

    }


    /**
     * Store rows begin after three leading list positions: position 3 is store index 0. Taps on
     * those leading positions, past the end, or on placeholder rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int index = position - 3;
        if (index < 0 || index >= mRecommendStoreAdapter.getCount()
                || ((StoreInfo) mRecommendStoreAdapter.getItem(index)).isInvalidData()) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!mRecommendStoreAdapter.isEmpty()) {
            // Opens the detail screen with the tapped store's id and the position received at
            // launch.
            bundle.putInt("storeId", ((StoreInfo) mRecommendStoreAdapter.getItem(position - 3)).getId());
        }
        bundle.putDouble("lat", mLat);
        bundle.putDouble("lng", mLng);
        launchActivity(bundle,StoreDetailActivity.class);
    }

    /**
     * The all-areas entry is sent as an empty county; any other entry's text is sent as the county
     * name.
     */
    @Override
    public void onItemFilterClick(FilterEntity entity) {
        LogUtil.e("test", "onItemFilterClick value : " + entity.getValue() + " key : " + entity.getKey());
        isFilterClick = true;

        String value = entity.getValue();
        // Only the in-list bar's label is set here, while the pick itself came from the pinned
        // bar.
        filterView.setAreaTxt(value);
        if ("全部区域".equals(value)) {
            value = "";
        }
        mCounty = value;
        LogUtil.e("test", "mCounty : " + mCounty);

        refresh();
    }

    /**
     * The key must match the regex [0-9]* before it is parsed, so a key with other characters
     * leaves mSort unchanged; for example key "2" sets mSort to 2.
     */
    @Override
    public void onItemSortClick(FilterEntity entity) {
        LogUtil.e("test", "onItemSortClick value : " + entity.getValue() + " key : " + entity.getKey());
        isFilterClick = true;
        filterView.setSortTxt(entity.getValue());
        String key = entity.getKey();
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(key);
        if (isNum.matches()) {
            mSort = Integer.valueOf(key);
        }
        LogUtil.e("test", "mSort : " + mSort);

        refresh();
    }

    /**
     * Same digit check as onItemSortClick, with the key parsed as a long into mServiceId;
     * leftEntity is only logged.
     */
    @Override
    public void onItemCategoryClick(FilterTwoEntity leftEntity, FilterEntity entity) {
        LogUtil.e("test", "onItemCategoryClick type : " + leftEntity.getType() + " key : " + entity.getKey() + " value : " + entity.getValue());
        isFilterClick = true;
        filterView.setServiceTxt(entity.getValue());
        String key = entity.getKey();
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(key);
        if (isNum.matches()) {
            mServiceId = Long.valueOf(key);
        }
        LogUtil.e("test", "mServiceId : " + mServiceId);

        refresh();
    }

}
