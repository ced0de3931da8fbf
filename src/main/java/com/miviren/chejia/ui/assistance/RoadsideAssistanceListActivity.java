/*
 * Shows a paged, filterable list of roadside-assistance stores, each with call, reservation and
 * rescue-request actions. initView reads city and coordinates from the intent extras, creates the
 * presenter, builds the county and sort dropdowns, then starts the first refresh. Search text,
 * county, project and sort changes all end in xListView.startRefresh. onRefresh clears the list
 * and asks for page 1, and onLoadMore asks for the next page. The presenter calls back into
 * getRoadRescueSolrStoreListSuc or onDataEmpty, and into getRoadRescueListSuc for the project
 * dropdown, which is fetched only on the first tap of its tab. The store id picked for a rescue
 * request is kept in a field so the request can still open after a login round trip.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.CityDb;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.dialog.ListPopuWindown;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.assistance.bean.RoadAssistAllProject;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 描述：道路救援列表
 */
public class RoadsideAssistanceListActivity extends BaseActivity implements XListView.IXListViewListener, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener, RoadsideAssistanceListConstact.View {
    private EditText etSearch;
    private ImageView ivClean;
    private TextView tvRefreshTips;
    private TextView tvTabAllArea;
    private TextView tvTabAllProject;
    private TextView tvTabSmartSort;
    private XListView xListView;
    private RoadsideAssistanceAdapter mRoadsideAssistanceAdapter;
    /**
     * Backing list read directly by the adapter; onRefresh is the only place that clears it and
     * getRoadRescueSolrStoreListSuc is the only place that appends to it.
     */
    private List<StoreInfo> roadsideAssistanceList = new ArrayList<>();
    private RoadsideAssistanceListPrestenter mRoadsideAssistanceListPrestenter;


    /**
     * Stays null if CityDb returns no counties, and then the area tab opens nothing.
     */
    private ListPopuWindown allAreaPopup;
    /**
     * Null until the project list first arrives from the presenter.
     */
    private ListPopuWindown allProjectPopup;
    private ListPopuWindown sortPopup;
    /**
     * Anchor view under which every dropdown is shown.
     */
    private View llTabView;

    private String mCity;

    //经纬度
    private double mLat;
    private double mLng;

    /**
     * Never sent to the presenter; used only to spot the last page, e.g. a reply of 7 stores (<
     * 10) turns off pull-to-load.
     */
    private int pageSize = 10;
    /**
     * Page numbers are 1-based; onRefresh resets to 1 and onLoadMore increments before each
     * request.
     */
    private int page = 1;

    /**
     * Empty string means no county filter (the "全部区域" entry).
     */
    private String mCounty = "";
    /**
     * 0 means no project filter; otherwise the id of the chosen project.
     */
    private int mRescueId;
    /**
     * Store chosen for a rescue request, kept so onActivityResult can reuse it after login.
     */
    private int mStoreId;
    private static final int LOGIN_CODE = 1001;
    /**
     * Index of the chosen entry in R.array.sort_array, sent as-is to the presenter.
     */
    private int mSortOrder;
    /**
     * Null until the project list has been loaded; the project tab uses this to decide whether to
     * fetch it.
     */
    private List<RoadAssistAllProject> mRoadAssistAllProjectList;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roadside_assistance_list;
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
        ivClean = (ImageView) findViewById(R.id.ivClean);
        llTabView = findViewById(R.id.llTabView);
        tvTabAllArea = (TextView) findViewById(R.id.tvTabAllArea);
        tvTabAllProject = (TextView) findViewById(R.id.tvTabAllProject);
        tvTabSmartSort = (TextView) findViewById(R.id.tvTabSmartSort);
        tvTabAllArea.setSelected(true);
        tvRefreshTips = (TextView) findViewById(R.id.tvRefreshTips);
        xListView = (XListView) findViewById(R.id.xListView);
        mRoadsideAssistanceAdapter = new RoadsideAssistanceAdapter();
        xListView.setAdapter(mRoadsideAssistanceAdapter);
        xListView.setXListViewListener(this);
        tvTabAllArea.setOnClickListener(this);
        tvTabAllProject.setOnClickListener(this);
        tvTabSmartSort.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        ivClean.setOnClickListener(this);


        // Without extras, mCity stays null and lat/lng stay 0.0; with extras, a missing city
        // becomes "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCity = bundle.getString("city", "");
            mLat = bundle.getDouble("lat", mLat);
            mLng = bundle.getDouble("lng", mLng);
        }
        // Created before getCityEareData, because that method ends by starting a refresh that
        // queries through the presenter.
        mRoadsideAssistanceListPrestenter = new RoadsideAssistanceListPrestenter(this, this);

        getCityEareData();
        initSortPopup();


    }

    /**
     * 获取区县列表
     */
    private void getCityEareData() {
        // With no scheduler set, this Observable emits mCity and runs onNext synchronously on the
        // calling thread, so the CityDb lookup happens during initView.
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
                final List<String> counties = CityDb.getIntance().getCountyList(getApplicationContext(), s);
                if (counties != null) {
                    // Prepending the "all" entry at index 0 keeps popup positions equal to indices
                    // in counties, so get(position) below returns the tapped label.
                    counties.add(0,"全部区域");

                    allAreaPopup = new ListPopuWindown(RoadsideAssistanceListActivity.this, counties);
                    allAreaPopup.setISelectListener(new ListPopuWindown.ISelectListener() {
                        @Override
                        public void onSelect(int position) {
                            String cName = counties.get(position);
                            tvTabAllArea.setText(cName);
                            if ("全部区域".equals(cName)) {
                                mCounty = "";
                            } else {
                                mCounty = cName;
                            }
                            xListView.startRefresh();
                        }
                    });

                    allAreaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvTabAllArea.setSelected(false);
                            tvTabAllArea.setTextColor(getResources().getColor(R.color.font_color_333));
                        }
                    });
                }

                // Runs whether or not counties were found, so the list always loads once on entry.
                xListView.startRefresh();

            }
        });
    }

    /**
     * Called only after the presenter delivers the project list, which follows a tap on the
     * project tab, so the popup is shown as soon as it is built.
     */
    private void initAllProject(final List<RoadAssistAllProject>  roadAssistAllProjectList) {
        if (roadAssistAllProjectList != null) {
            final List<String> allProjectList = new ArrayList<>();
            // Label list is offset by one from roadAssistAllProjectList because of this "all"
            // entry at index 0.
            allProjectList.add("全部项目");
            for (RoadAssistAllProject roadAssistAllProject : roadAssistAllProjectList) {
                allProjectList.add(roadAssistAllProject.getTitle());
            }

            allProjectPopup = new ListPopuWindown(RoadsideAssistanceListActivity.this, allProjectList);
            allProjectPopup.setISelectListener(new ListPopuWindown.ISelectListener() {
                @Override
                public void onSelect(int position) {
                    // Undo the offset: position 2 maps to roadAssistAllProjectList.get(1), and
                    // position 0 clears the filter with id 0.
                    if (position > 0) {
                        mRescueId = roadAssistAllProjectList.get(position -1).getId();
                    } else {
                        mRescueId = 0;
                    }

                    String s = allProjectList.get(position);
                    tvTabAllProject.setText(s);
                    xListView.startRefresh();

                }
            });

            allProjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvTabAllProject.setSelected(false);
                    tvTabAllProject.setTextColor(Color.BLACK);
                }
            });

            // isFinishing guards against showing a popup when the reply arrives after the activity
            // has started closing.
            if (allProjectPopup != null && !allProjectPopup.isShowing() && !isFinishing()) {
                allProjectPopup.showAsDropDown(llTabView);
            }

        }

    }

    private void initSortPopup() {
        String[] sortArray = getResources().getStringArray(R.array.sort_array);
        // Arrays.asList gives a fixed-size list; it is only read here, by position.
        final List<String> sortList = Arrays.asList(sortArray);

        sortPopup = new ListPopuWindown(RoadsideAssistanceListActivity.this, sortList);
        sortPopup.setISelectListener(new ListPopuWindown.ISelectListener() {
            @Override
            public void onSelect(int position) {
                // Position is stored directly, so the order of R.array.sort_array sets the sort
                // codes sent to the presenter.
                mSortOrder = position;
                String s = sortList.get(position);
                tvTabSmartSort.setText(s);
                xListView.startRefresh();

            }
        });

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvTabSmartSort.setSelected(false);
                tvTabSmartSort.setTextColor(Color.BLACK);
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            //点击搜索的时候隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            // No filter value is passed here; onRefresh reads the current etSearch text itself.
            xListView.startRefresh();
            flag = true;
        }
        return flag;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        ivClean.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        if (len == 0) {
            xListView.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {

        // Resets all three tabs first, so only the tab handled below ends up highlighted; a tap on
        // ivClean leaves all of them plain.
        tvTabAllArea.setSelected(false);
        tvTabAllArea.setTextColor(getResources().getColor(R.color.font_color_333));
        tvTabAllProject.setSelected(false);
        tvTabAllProject.setTextColor(getResources().getColor(R.color.font_color_333));
        tvTabSmartSort.setSelected(false);
        tvTabSmartSort.setTextColor(getResources().getColor(R.color.font_color_333));
        switch (v.getId()) {
            case R.id.ivClean:
                // Emptying the text fires afterTextChanged with length 0, and that starts the
                // refresh.
                etSearch.setText("");
                break;

            case R.id.tvTabAllArea: //区县列表

                // Closing the other dropdowns keeps at most one open over llTabView.
                if (allProjectPopup != null && allProjectPopup.isShowing()) {
                    allProjectPopup.dismiss();
                }

                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }

                tvTabAllArea.setSelected(true);
                tvTabAllArea.setTextColor(getResources().getColor(R.color.cl_df0515));

                if (allAreaPopup != null && !allAreaPopup.isShowing() && !isFinishing()) {
                    allAreaPopup.showAsDropDown(llTabView);
                }

                break;
            case R.id.tvTabSmartSort: //智能排序

                if (allAreaPopup != null && allAreaPopup.isShowing()) {
                    allAreaPopup.dismiss();
                }

                if (allProjectPopup != null && allProjectPopup.isShowing()) {
                    allProjectPopup.dismiss();
                }

                tvTabSmartSort.setSelected(true);
                tvTabSmartSort.setTextColor(getResources().getColor(R.color.cl_df0515));

                if (sortPopup != null && !sortPopup.isShowing() && !isFinishing()) {
                    sortPopup.showAsDropDown(llTabView);
                }

                break;
            case R.id.tvTabAllProject: //所有项目列表

                if (allAreaPopup != null && allAreaPopup.isShowing()) {
                    allAreaPopup.dismiss();
                }

                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }

                tvTabAllProject.setSelected(true);
                tvTabAllProject.setTextColor(getResources().getColor(R.color.cl_df0515));

                // First tap fetches the list, and the reply shows the popup through
                // getRoadRescueListSuc and initAllProject; later taps reuse the stored popup.
                if (mRoadAssistAllProjectList == null) {
                    mRoadsideAssistanceListPrestenter.getRoadRescueList();
                } else {
                    if (allProjectPopup != null && !allProjectPopup.isShowing() && !isFinishing()) {
                        allProjectPopup.showAsDropDown(llTabView);
                    }
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void getRoadRescueSolrStoreListSuc(int total, List<StoreInfo> storeInfoList) {
        tvRefreshTips.setVisibility(View.GONE);
        xListView.stopRefresh();
        xListView.stopLoadMore();

        // A page of exactly 10 keeps loading on; anything shorter marks the end.
        if (storeInfoList.size() < pageSize) {
            xListView.setPullLoadEnable(false);
        }

        roadsideAssistanceList.addAll(storeInfoList);
        mRoadsideAssistanceAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRoadRescueListSuc(List<RoadAssistAllProject> roadAssistAllProjectList) {
        mRoadAssistAllProjectList = roadAssistAllProjectList;
        initAllProject(roadAssistAllProjectList);
    }

    @Override
    public void onDataEmpty() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
        if (mRoadsideAssistanceAdapter != null && mRoadsideAssistanceAdapter.isEmpty()) {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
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
    public void onRefresh() {
        page = 1;
        xListView.setPullLoadEnable(true);
        roadsideAssistanceList.clear();
        mRoadsideAssistanceAdapter.notifyDataSetChanged();

        // userId is always null here. Filtering uses city and county.
        mRoadsideAssistanceListPrestenter.getRoadRescueSolrStoreList(null, etSearch.getText().toString(), mCity, mCounty,
                mRescueId, mLng, mLat, mSortOrder, page);
    }

    @Override
    public void onLoadMore() {
        page++;
        mRoadsideAssistanceListPrestenter.getRoadRescueSolrStoreList(null, etSearch.getText().toString(), mCity, mCounty,
                mRescueId, mLng, mLat, mSortOrder, page);
    }

    /**
     * Inner class reads the activity's list and fields directly instead of holding its own copy.
     */
    class RoadsideAssistanceAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public RoadsideAssistanceAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return roadsideAssistanceList.size();
        }

        @Override
        public Object getItem(int position) {
            return roadsideAssistanceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            // View-holder pattern: child lookups happen once per inflated row and are then reused
            // from the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_roadside_assistance, parent, false);

                mViewHolder.ivStoreListLogo = (ImageView) convertView.findViewById(R.id.ivStoreListLogo);
                mViewHolder.tvBranchStoreName = (TextView) convertView.findViewById(R.id.tvBranchStoreName);
                mViewHolder.tvStoreDistance = (TextView) convertView.findViewById(R.id.tvStoreDistance);
                mViewHolder.tvStoreAddress = (TextView) convertView.findViewById(R.id.tvStoreAddress);
                mViewHolder.ratingBarGrade = (RatingBar) convertView.findViewById(R.id.ratingBarGrade);
                mViewHolder.tvReservation = (TextView) convertView.findViewById(R.id.tvReservation);
                mViewHolder.tvService = (TextView) convertView.findViewById(R.id.tvService);
                mViewHolder.tvAssistanceService = (TextView) convertView.findViewById(R.id.tvAssistanceService);
                mViewHolder.tvAKeyCall = (TextView) convertView.findViewById(R.id.tvAKeyCall);
                mViewHolder.tvAssistanceTel = (TextView) convertView.findViewById(R.id.tvAssistanceTel);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Captured as final so the click listeners below act on this position's store, even
            // after the row view is recycled.
            final StoreInfo mStoreInfo = roadsideAssistanceList.get(position);
            //设置门店图片
            String url = mStoreInfo.getShow_logo_url();
            // Shows the ic_refreshing drawable if the logo fails to load.
            Glide.with(RoadsideAssistanceListActivity.this)
                    .load(url)
                    .error(R.drawable.ic_refreshing)
                    .into(mViewHolder.ivStoreListLogo);

            mViewHolder.tvBranchStoreName.setText(mStoreInfo.getStore_name() + "");

            //设置距离
            mViewHolder.tvStoreDistance.setText(mStoreInfo.getGeo() + "");
            //设置门店地址
            mViewHolder.tvStoreAddress.setText(mStoreInfo.getDetail_address() + "");
            //设置星级
            float gradeScore = mStoreInfo.getGrade_score() / 2;
            // The score is halved before display, e.g. a grade_score of 8 shows 4 stars.
            mViewHolder.ratingBarGrade.setRating(gradeScore);
            //宣传语
            String serviceName = mStoreInfo.getServer_name();
            // Empty values set "" explicitly so a recycled row does not keep the previous store's
            // text.
            if (!TextUtils.isEmpty(serviceName)) {
                mViewHolder.tvService.setText(serviceName);
            } else {
                mViewHolder.tvService.setText("");
            }
            //救援项目
            String rescueProject = mStoreInfo.getRescue_project_tip();
            if (!TextUtils.isEmpty(rescueProject)) {
                mViewHolder.tvAssistanceService.setText(rescueProject);
            } else {
                mViewHolder.tvAssistanceService.setText("");
            }

            // Listeners are reassigned on every bind, so each tap uses the store now shown in this
            // row.
            mViewHolder.tvAssistanceTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; ACTION_DIAL only opens the dialer with the
                    // number filled in and does not place the call.
                    final String tel = mStoreInfo.getTels();
                    if (!TextUtils.isEmpty(tel)) {
                        final CenterTipsDialog tipsDialog = new CenterTipsDialog(RoadsideAssistanceListActivity.this);
                        tipsDialog.show();

                        tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                        tipsDialog.setDialogContent(tel);
                        tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL);
                                Uri data = Uri.parse(
                                        "tel:" + tel);
                                intent.setData(data);
                                startActivity(intent);

                                tipsDialog.dismiss();
                            }
                        });

                        tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipsDialog.dismiss();
                            }
                        });
                    } else {
                        showToast("暂无联系手机号码");
                    }
                }
            });
            //预约
            mViewHolder.tvReservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Reservation page URL is the configured base with the store id appended.
                    String url = Config.STORE_RESERVATION_URL + mStoreInfo.getId();
                    bundle.putString("url", url);
                    launchActivity(bundle, X5WebViewActivity.class);
                }
            });
            //一键求救
            mViewHolder.tvAKeyCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before the login check so the post-login path in onActivityResult
                    // opens the form for the same store.
                    mStoreId = mStoreInfo.getId();
                    if (UserInfoDb.isLogin(RoadsideAssistanceListActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("storeId", mStoreId);
                        bundle.putDouble("lat", mLat);
                        bundle.putDouble("lng", mLng);
                        launchActivity(bundle, ReleaseRescueActivity.class);
                    } else {
                        // Not logged in: opens login for a result with LOGIN_CODE, and
                        // onActivityResult continues the request.
                        launchActivityForResult(null, LoginActivity.class, LOGIN_CODE);
                    }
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
            TextView tvReservation;
            TextView tvService;
            TextView tvAssistanceService;
            TextView tvAKeyCall;
            TextView tvAssistanceTel;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == LOGIN_CODE) {
            Bundle bundle = new Bundle();
            bundle.putInt("storeId", mStoreId);
            bundle.putDouble("lat", mLat);
            bundle.putDouble("lng", mLng);
            launchActivity(bundle, ReleaseRescueActivity.class);
        }
    }
}
