/*
 * Shows a paged list of recommended stores for one city, with a grid of top recommended items
 * above it, three filter tabs (area, service type, sort order) and a keyword search box. initView
 * wires the views, reads the city and coordinates from the intent, then loads the city's county
 * names. That callback asks the presenter for the top items, and both the shown and the empty
 * result call refresh, which makes the first store request. refresh and loadMore send the shared
 * filter fields and page number to getSolrStoreList, and the presenter answers through the
 * Contract.View callbacks. The inner adapters draw the lists; their row clicks update the filter
 * fields and call refresh.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.CityDb;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceTypeChildInfo;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.ReCalculateHeightListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Serves as the contract's view and also handles the filter tab clicks, store row clicks and the
 * keyboard search action itself.
 */
public class RecommendStoreListActivity extends BaseActivity implements RecommendStoreListContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private static final String TAG = RecommendStoreListActivity.class.getName();


    /**
     * Created in initView. Every data request goes through it, and results come back through
     * showBranchStoreInfo, showSiteListServiceTyeView, showTopAdPositionView, dataEmpty,
     * topAdPositionEmpty and showError.
     */
    private RecommendStoreListPresenter mRecommendStoreListPresenter;

    private XRefreshView xRefreshView;
    private TextView tvRefreshTips;
    private View tabView;
    private ReCalculateHeightListView lvMenu;// 服务类型列表
    private ReCalculateHeightListView lvContent;// 服务列表
    /**
     * Visible only while the service tab's overlay is open. The area and sort tabs hide it and
     * show lvFliter instead.
     */
    private LinearLayout llService;// 服务布局
    private TextView tvTabAllArea, tvTabAllService, tvTabSmartSort;

    private View line;
    private TextView tvTitleLabel;
    private ReCalculateHeightGriview rgvRecommendStore;
    private ReCalculateHeightListView xListView;
    private RecommendStoreAdapter mRecommendStoreAdapter;
    /**
     * Backing list that RecommendStoreAdapter reads directly. refresh clears it and
     * showBranchStoreInfo appends each page to it, so row positions index straight into it.
     */
    private List<StoreInfo> storeInfoList = new ArrayList<>();

    /**
     * Holds either the area adapter or the sort adapter. onClick swaps them depending on which tab
     * was pressed.
     */
    private ReCalculateHeightListView lvFliter;

    /**
     * Overlay holding every filter list. It is shown by a tab click and hidden again when a row in
     * FilterAdapter or ContentAdapter is clicked.
     */
    private FrameLayout flFliter;

    private FilterAdapter mFilterSortAdapter;

    private FilterAdapter mFilterAreaAdapter;
    private MenuAdapter menuAdapter;
    private ContentAdapter mContentAdapter;
    private EditText etSearch;

    /**
     * Passed to CityDb to look up counties and sent with every store request. It stays null when
     * the intent has no extras.
     */
    private String mCity;// 城市
    private double mLat;// 纬度
    private double mLng;// 经度
    private List<String> sortArray;
    /**
     * Null until an area is picked or a search runs. After that, an empty string means all areas.
     */
    private String mCounty;
    /**
     * Holds a position in sortArray, so the range is 0 to 2, and it is sent as the sort code.
     */
    private int mSort;// 排序规则
    /**
     * Zero means no service filter. Otherwise it holds the id of the picked child service.
     */
    private int mServiceId;// 服务类型id

    /**
     * One-based page number. refresh resets it to 1 and loadMore increments it.
     */
    private int page = 1;
    /**
     * The text in the search box is sent only while this is true. The editor action sets it and
     * clearing the box resets it.
     */
    private boolean isSearch = false;// 是否搜索


    @Override
    protected boolean isHideTitleView() {
        // Hides the base title bar because the layout supplies its own back button and search box.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_store_list;
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // Stops both the pull and the load-more animations. It also turns load-more off so that
        // scrolling does not immediately request the failed page again.
        showToast(msg);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(false);
        // Shows the empty tip only when nothing is listed, so a failed later page keeps the stores
        // already shown.
        if (mRecommendStoreAdapter != null && mRecommendStoreAdapter.isEmpty()) {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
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

        tvTitleLabel = (TextView) findViewById(R.id.tvTitleLabel);
        line = findViewById(R.id.line);
        rgvRecommendStore = (ReCalculateHeightGriview) findViewById(R.id.rgvRecommendStore);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        tabView = findViewById(R.id.llTabView);
        tvTabAllArea = (TextView) findViewById(R.id.tvTabAllArea);
        tvTabAllService = (TextView) findViewById(R.id.tvTabAllService);
        tvTabSmartSort = (TextView) findViewById(R.id.tvTabSmartSort);
        // The area tab starts in the selected state, although no overlay is open yet.
        tvTabAllArea.setSelected(true);
        tvRefreshTips = (TextView) findViewById(R.id.tvRefreshTips);
        xListView = (ReCalculateHeightListView) findViewById(R.id.xListView);
        mRecommendStoreAdapter = new RecommendStoreAdapter();
        xListView.setAdapter(mRecommendStoreAdapter);

        flFliter = (FrameLayout) findViewById(R.id.flFliter);
        lvFliter = (ReCalculateHeightListView) findViewById(R.id.lvFliter);

        llService = (LinearLayout) findViewById(R.id.llService);
        lvMenu = (ReCalculateHeightListView) findViewById(R.id.lvMenu);
        lvContent = (ReCalculateHeightListView) findViewById(R.id.lvContent);

        xListView.setOnItemClickListener(this);
        tvTabAllArea.setOnClickListener(this);
        tvTabAllService.setOnClickListener(this);
        tvTabSmartSort.setOnClickListener(this);
        // 排序筛选
        sortArray = new ArrayList<>();
        // The list positions double as sort codes: 0 smart sort, 1 nearest first, 2 best rated
        // first. The selection listener stores the position unchanged in mSort.
        sortArray.add("智能排序");
        sortArray.add("离我最近");
        sortArray.add("好评优先");
        mFilterSortAdapter = new FilterAdapter(sortArray);
        // Selecting a sort option records its code, puts its label on the tab, resets the tab's
        // look and reloads from page 1.
        mFilterSortAdapter.setSelectedListener(new ISelectedListener() {
            @Override
            public void onSelected(int position) {
                mSort = position;
                //选中标签名称
                tvTabSmartSort.setText(sortArray.get(position));
                tvTabSmartSort.setSelected(false);
                tvTabSmartSort.setTextColor(Color.BLACK);
                refresh();
            }
        });
        // This is the initial adapter of the filter list. It is replaced by the area adapter once
        // the counties load.
        lvFliter.setAdapter(mFilterSortAdapter);

        mRecommendStoreListPresenter = new RecommendStoreListPresenter(this, this);


        // When extras exist but a key is missing, the defaults apply: an empty city and
        // coordinates of 0.0. Without any extras the fields keep their initial values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCity = bundle.getString("cityName", "");
            mLat = bundle.getDouble("lat", 0);
            mLng = bundle.getDouble("lng", 0);
            LogUtil.e(TAG, "city : " + mCity);
        }

        etSearch.setOnEditorActionListener(this);

        // Only emptying the box has an effect here. It leaves search mode and reloads without a
        // keyword, while the tab filters stay as they are. Typing alone never starts a search; the
        // editor action does.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    isSearch = false;
                    refresh();
                }
            }
        });

        // Pulling down restarts from page 1, and pulling up fetches the next page with the same
        // filters.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                loadMore();
            }
        });

        // Starts the chain that ends in the first store request, through the county lookup and
        // then the top items.
        getCityEareData();

    }

    /**
     * With no scheduler given, this RxJava Observable emits and is observed on the calling thread.
     * The county lookup therefore runs synchronously during initView. Its onError handler is
     * empty, so failures raised here produce no feedback.
     */
    private void getCityEareData() {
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
                // The returned list is changed in place and captured by the selection listener
                // below, so listener positions match the displayed rows.
                final List<String> counties = CityDb.getIntance().getCountyList(getApplicationContext(), s);
                if (counties != null) {
                    // 区域筛选
                    counties.add(0, "全部区域");
                    mFilterAreaAdapter = new FilterAdapter(counties);
                    mFilterAreaAdapter.setSelectedListener(new ISelectedListener() {
                        @Override
                        public void onSelected(int position) {
                            String cName = counties.get(position);
                            tvTabAllArea.setText(cName);
                            tvTabAllArea.setSelected(false);
                            tvTabAllArea.setTextColor(getResources().getColor(R.color.font_color_333));
                            if ("全部区域".equals(cName)) {
                                mCounty = "";
                            } else {
                                mCounty = cName;
                            }
                            refresh();
                        }
                    });
                    lvFliter.setAdapter(mFilterAreaAdapter);
                }
                // Runs whether or not counties were found, so the store list still loads even when
                // the city has no area filter.
                mRecommendStoreListPresenter.listTopAdPosition();
            }
        });
    }

    @Override
    public void setPresenter(RecommendStoreListContract.Presenter presenter) {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        tvTabAllArea.setSelected(false);
        tvTabAllArea.setTextColor(getResources().getColor(R.color.font_color_333));
        tvTabAllService.setSelected(false);
        tvTabAllService.setTextColor(getResources().getColor(R.color.font_color_333));
        tvTabSmartSort.setSelected(false);
        tvTabSmartSort.setTextColor(getResources().getColor(R.color.font_color_333));
        switch (id) {
            case R.id.tvTabAllArea:
                //全部区域
                tvTabAllArea.setSelected(true);
                tvTabAllArea.setTextColor(getResources().getColor(R.color.cl_df0515));
                flFliter.setVisibility(View.VISIBLE);
                lvFliter.setVisibility(View.VISIBLE);
                llService.setVisibility(View.GONE);
                if (mFilterAreaAdapter != null)
                    lvFliter.setAdapter(mFilterAreaAdapter);
                xListView.setEnabled(false);
                break;
            case R.id.tvTabAllService:
                //全部服务
                tvTabAllService.setSelected(true);
                tvTabAllService.setTextColor(getResources().getColor(R.color.cl_df0515));
                flFliter.setVisibility(View.VISIBLE);
                lvFliter.setVisibility(View.GONE);
                llService.setVisibility(View.VISIBLE);
                // Service types are fetched lazily on the first open. menuAdapter is set only when
                // a non-empty list arrives, so an empty answer means the next open fetches again.
                if (menuAdapter == null) {
                    mRecommendStoreListPresenter.getSiteListServiceType();
                }
                break;
            case R.id.tvTabSmartSort:
                //智能排序
                tvTabSmartSort.setSelected(true);
                tvTabSmartSort.setTextColor(getResources().getColor(R.color.cl_df0515));
                flFliter.setVisibility(View.VISIBLE);
                lvFliter.setVisibility(View.VISIBLE);
                llService.setVisibility(View.GONE);
                if (mFilterSortAdapter != null)
                    lvFliter.setAdapter(mFilterSortAdapter);
                xListView.setEnabled(false);
                break;

        }
    }

    @Override
    public void showCategoryInfo(List<CardServiceType> cardServiceTypes) {

    }

    @Override
    public void showBranchStoreInfo(List<StoreInfo> list) {
        // Any page of 10 or more items turns load-more on. For example, 10 stores leave it on and
        // 7 stores turn it off. Pages are appended, because refresh has already cleared the list
        // for page 1.
        boolean isMore = false;
        if (list != null) {
            isMore = list.size() >= 10 ? true : false;
            if (!list.isEmpty()) {
                tvRefreshTips.setVisibility(View.GONE);
                storeInfoList.addAll(list);
                mRecommendStoreAdapter.notifyDataSetChanged();
            } else {
                // A null or empty page shows the empty tip even when earlier pages are still
                // listed.
                tvRefreshTips.setVisibility(View.VISIBLE);
            }
        } else {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(isMore);
    }

    @Override
    public void showSiteListServiceTyeView(List<CardServiceType> cardServiceTypes) {
        // Builds the two-column service picker. The left column lists the types and the right
        // column is preloaded with the first type's children.
        if (cardServiceTypes != null && !cardServiceTypes.isEmpty()) {
            menuAdapter = new MenuAdapter(this, cardServiceTypes);
            lvMenu.setAdapter(menuAdapter);
            mContentAdapter = new ContentAdapter(this);
            lvContent.setAdapter(mContentAdapter);
            CardServiceType cardServiceType = cardServiceTypes.get(0);
            List<CardServiceTypeChildInfo> childInfos = cardServiceType.getChild_info();
            if (childInfos != null) {
                // This all-services entry has only a title. ContentAdapter recognises it by that
                // title at position 0 and clears the service filter.
                CardServiceTypeChildInfo info = new CardServiceTypeChildInfo();
                info.setTitle("全部服务");
                // The entry is inserted into the list returned by getChild_info, the same one
                // MenuAdapter passes to addItem when the first type is clicked again.
                childInfos.add(0, info);
                mContentAdapter.addItem(childInfos);
            }
        }
    }

    @Override
    public void showTopAdPositionView(List<RecommentItem> recommentItems) {
        // Reveals the header label, divider and grid, which topAdPositionEmpty hides. It then
        // makes the first store request.
        tvTitleLabel.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        rgvRecommendStore.setVisibility(View.VISIBLE);
        rgvRecommendStore.setAdapter(new RecommendItemAdapter(recommentItems));
        refresh();
    }

    @Override
    public void dataEmpty() {
        // Behaves like showError without the toast: the tip appears only when no stores are
        // listed, and load-more is turned off.
        if (mRecommendStoreAdapter.isEmpty()) {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(false);
    }

    @Override
    public void topAdPositionEmpty() {
        tvTitleLabel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        rgvRecommendStore.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (!storeInfoList.isEmpty()) {
            bundle.putInt("storeId", storeInfoList.get(position).getId());
        }
        bundle.putDouble("lat", mLat);
        bundle.putDouble("lng", mLng);
        launchActivity(bundle, StoreDetailActivity.class);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if ((actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH)) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            mCounty = "";
            mServiceId = 0;
            mSort = 0;
            tvTabAllArea.setText("全部区域");
            tvTabAllService.setText("全部服务");
            tvTabSmartSort.setText(sortArray.get(0));
            if (mFilterAreaAdapter != null) {
                // -1 means no row is highlighted. The content adapter gets -1 too, so even its
                // all-services row loses its check mark.
                mFilterAreaAdapter.selected = -1;
                mFilterAreaAdapter.notifyDataSetChanged();
            }
            mFilterSortAdapter.selected = -1;
            mFilterSortAdapter.notifyDataSetChanged();
            if (mContentAdapter != null) {
                mContentAdapter.mSelected = -1;
                mContentAdapter.notifyDataSetChanged();
            }
            isSearch = true;
            refresh();
            flag = true;
        }
        return flag;
    }

    /**
     * Resets to page 1 and clears the list at once, so rows from older filters disappear before
     * the reply arrives. The keyword is sent only in search mode; otherwise an empty string is
     * sent. The first argument is always null.
     */
    public void refresh() {
        page = 1;
        storeInfoList.clear();
        mRecommendStoreAdapter.notifyDataSetChanged();

        String keySearch = "";
        if (isSearch) {
            keySearch = etSearch.getText().toString();
        }
        mRecommendStoreListPresenter.getSolrStoreList(null, keySearch, mCity, mCounty, mServiceId, mLat, mLng, mSort, page);
    }

    /**
     * The page is raised before the request and is not rolled back when the request fails or
     * returns nothing. For example, after pages 1 and 2, the next pull asks for page 3.
     */
    public void loadMore() {
        page += 1;
        String keySearch = "";
        if (isSearch) {
            keySearch = etSearch.getText().toString();
        }
        mRecommendStoreListPresenter.getSolrStoreList(null, keySearch, mCity, mCounty, mServiceId, mLat, mLng, mSort, page);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 精选商家列表Adapter
     */
    class RecommendStoreAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public RecommendStoreAdapter() {
            mInflater = getLayoutInflater();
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Inflates a row and caches its child views in the tag only when there is no recycled
            // view. Recycled views reuse the cached holder.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_recommend_store, parent, false);
                mViewHolder.ivStoreListLogo = (ImageView) convertView.findViewById(R.id.ivStoreListLogo);
                mViewHolder.tvBranchStoreName = (TextView) convertView.findViewById(R.id.tvBranchStoreName);
                mViewHolder.tvStoreDistance = (TextView) convertView.findViewById(R.id.tvStoreDistance);
                mViewHolder.tvStoreAddress = (TextView) convertView.findViewById(R.id.tvStoreAddress);

                // 评分
                mViewHolder.ratingBarGrade = (RatingBar) convertView.findViewById(R.id.ratingBarGrade);

                // 服务项
                mViewHolder.rlService = (RelativeLayout) convertView.findViewById(R.id.rlService);
                mViewHolder.tvReservation = (TextView) convertView.findViewById(R.id.tvReservation);
                mViewHolder.tvService = (TextView) convertView.findViewById(R.id.tvService);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final StoreInfo mStoreInfo = storeInfoList.get(position);
            // logo图片
            String url = mStoreInfo.getShow_logo_url();
            // Glide is tied to the activity's lifecycle here. A failed load shows the refreshing
            // drawable instead.
            Glide.with(RecommendStoreListActivity.this).load(url).error(R.drawable.ic_refreshing).into(mViewHolder.ivStoreListLogo);
            // 门店名称
            mViewHolder.tvBranchStoreName.setText("" + mStoreInfo.getStore_name());
            // 距离
            mViewHolder.tvStoreDistance.setText("" + mStoreInfo.getGeo());
            // 门店地址
            mViewHolder.tvStoreAddress.setText("" + mStoreInfo.getDetail_address());

            // The score is halved before it is given to the rating bar, so a score of 8 shows 4
            // stars.
            float gradeScore = mStoreInfo.getGrade_score()/2;
            // 评分
            mViewHolder.ratingBarGrade.setRating(gradeScore);

            //预约服务
            mViewHolder.rlService.setVisibility(View.VISIBLE);
            String serviceName = mStoreInfo.getServer_name();
            // Falls back to the default service label from resources when the store has no service
            // name.
            if (!TextUtils.isEmpty(serviceName))
                mViewHolder.tvService.setText(serviceName);
            else
                mViewHolder.tvService.setText(R.string.txt_store_service);
            // A fresh listener is set on every bind because recycled rows must point at the store
            // currently shown. The web view URL is the reservation base from Config followed by
            // the store id.
            mViewHolder.tvReservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    String url = Config.STORE_RESERVATION_URL + mStoreInfo.getId();
                    bundle.putString("url", url);
                    launchActivity(bundle, X5WebViewActivity.class);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView ivStoreListLogo;
            TextView tvBranchStoreName;
            TextView tvStoreDistance;
            TextView tvStoreAddress;
            RatingBar ratingBarGrade;

            RelativeLayout rlService;
            TextView tvReservation;// 预约
            TextView tvService;
        }
    }

    /**
     * 推荐服务Adapter
     */
    class RecommendItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<RecommentItem> recommentItemList;

        public RecommendItemAdapter(List<RecommentItem> recommentItems) {
            mInflater = getLayoutInflater();
            this.recommentItemList = recommentItems;
        }

        @Override
        public int getCount() {
            return recommentItemList != null ? recommentItemList.size() : 0;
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
                mViewHolder.ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
                mViewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final RecommentItem recommentItem = recommentItemList.get(position);

            // Uses the application context with Glide, unlike the store rows, which use the
            // activity.
            Glide.with(getApplicationContext()).load(recommentItem.getImage_url()).error(R.drawable.ic_refreshing).into(mViewHolder.ivItem);
            mViewHolder.tvItemName.setText(recommentItem.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView ivItem;
            TextView tvItemName;
        }
    }

    /**
     * 服务类型Adapter
     */
    class MenuAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<CardServiceType> mMenuList;
        private int mSelected = 0;

        public MenuAdapter(Context context, List<CardServiceType> menuList) {
            mInflater = LayoutInflater.from(context);
            mMenuList = menuList;
        }

        @Override
        public int getCount() {
            return mMenuList != null ? mMenuList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.popup_recommended_store_service_menu_list_item, parent, false);
                mViewHolder.tvMenuItem = (TextView) convertView.findViewById(R.id.tvMenuItem);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // 背景颜色
            mViewHolder.tvMenuItem.setBackgroundColor(mSelected == position ? Color.WHITE : Color.TRANSPARENT);
            final CardServiceType cardServiceType = mMenuList.get(position);
            mViewHolder.tvMenuItem.setText(cardServiceType.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the highlight to the clicked type. It replaces the right column only
                    // when that type has a child list; otherwise the previous rows stay.
                    mSelected = position;
                    List<CardServiceTypeChildInfo> listChildInfo = cardServiceType.getChild_info();
                    if (listChildInfo != null) {
                        mContentAdapter.addItem(listChildInfo);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvMenuItem;
        }
    }

    /**
     * 服务字段Adapter
     */
    class ContentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<CardServiceTypeChildInfo> mContentList = new ArrayList<>();
        private int mSelected = 0;

        public ContentAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void addItem(List<CardServiceTypeChildInfo> contentList) {
            mContentList.clear();
            mContentList.addAll(contentList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.popup_recommended_store_service_content_list_item, parent, false);
                mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final CardServiceTypeChildInfo info = mContentList.get(position);
            final String title = info.getTitle();
            mViewHolder.tvName.setText(title);
            mViewHolder.ivSelected.setVisibility(mSelected == position ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The all-services entry at position 0 of the first type clears the service
                    // filter to id 0. Any other row filters by that child's id.
                    if (position > 0 || !"全部服务".equals(title)) {
                        tvTabAllService.setText(title);
                        mServiceId = info.getId();
                    } else {
                        tvTabAllService.setText("全部服务");
                        mServiceId = 0;
                    }
                    // After picking a service, the tab is reset, the overlay closed, the store
                    // list enabled again and results reloaded from page 1.
                    tvTabAllService.setSelected(false);
                    tvTabAllService.setTextColor(getResources().getColor(R.color.font_color_333));
                    flFliter.setVisibility(View.GONE);
                    xListView.setEnabled(true);
                    mSelected = position;
                    notifyDataSetChanged();
                    refresh();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivSelected;
        }
    }

    /**
     * Lets FilterAdapter report the clicked row position to the activity, which maps it to a sort
     * code or a county.
     */
    interface ISelectedListener {
        void onSelected(int position);
    }

    /**
     * 筛选列表Adapter
     */
    class FilterAdapter extends BaseAdapter {
        private List<String> dataList;
        private int selected = -1;
        private LayoutInflater mInflater = getLayoutInflater();

        private ISelectedListener mSelectedListener;

        public FilterAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_popuwindown, parent, false);
                mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tvName.setText(dataList.get(position));
            if (selected == position) {
                mViewHolder.tvName.setTextColor(Color.RED);
                mViewHolder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvName.setTextColor(Color.BLACK);
                mViewHolder.ivSelected.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the redraw. It sets the filter field and calls
                    // refresh, and then the overlay closes and the store list is enabled again.
                    selected = position;
                    if (mSelectedListener != null) {
                        mSelectedListener.onSelected(position);
                    }
                    notifyDataSetChanged();
                    flFliter.setVisibility(View.GONE);
                    xListView.setEnabled(true);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivSelected;
        }

        /**
         * Set once per instance in the activity. Without a listener, a click only highlights the
         * row and closes the overlay.
         */
        public void setSelectedListener(ISelectedListener selectedListener) {
            this.mSelectedListener = selectedListener;
        }
    }

}
