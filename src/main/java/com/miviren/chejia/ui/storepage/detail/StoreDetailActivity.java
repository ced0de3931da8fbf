/*
 * Shows one store's detail page and its paged card-coupon lists. initView reads storeId, lat and
 * lng from the launching intent and asks StoreDetailPresenter for the store info. Each presenter
 * callback starts the next request: store info fills the header and requests service types, the
 * types become tabs, and the tabs request the first page of cards. The fields page, isRefresh,
 * mTypeId, index and mCardCouponFragment are shared by the pull-to-refresh listener, the tab
 * listener and showCardCouponManage, which uses them to route each result into the right tab
 * fragment.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.bean.MapInfo;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.assistance.ReleaseRescueActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.home.bind.BindStorePhoneActivity;
import com.miviren.chejia.ui.login.BindStoreInfo;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;
import com.miviren.chejia.ui.storepage.detail.bean.SiteStoreInfo;
import com.miviren.chejia.map.StoreLocationActivity;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, as the click handler for every view registered with
 * setOnClickListener(this), as the listener for the phone popup, and as the page listener of the
 * door-image pager.
 */
public class StoreDetailActivity extends BaseActivity implements StoreDetailContract.View, View.OnClickListener, PhonePopWidow.OnSelectedListener, ViewPager.OnPageChangeListener {

    private StoreDetailPresenter mStoreDetailPresenter;

    private XScrollView xscrollview;
    private ImageView ivStoreDetailBack;
    private ImageView ivStoreDetailShare;
    private ViewPager vpStoreDetailShopLogo;
    private TextView ivStoreDetailImgCount;
    private TextView tvStoreDetailName;
    private TextView tvAttention;
    private TextView tvStoreDetailDistance;
    private TextView tvStoreDetailOtherBranch;
    private RatingBar rbStoreDetailStarGrade;
    private TextView tvStoreDetailBusinessHours;
    private TextView tvStoreDetailAddress;
    private ImageView ivStoreDetailPhone;
    private TextView tvStoreDetailGoodsNumber;
    private TextView tvRoadAssistance;
    private LinearLayout llRoadAssistance;

    /**
     * Set in initData from the door image list and used as the denominator of the "current/total"
     * label in onPageSelected.
     */
    private int adCount;//广告图的数量

    /**
     * tab卡包列表
     */
    public ViewPager vpagerStoreList;

    /**
     * 店铺id
     */
    private int mStoreId;

    /**
     * User coordinates from the launching extras, 0 when absent; they are passed to every
     * store-info request and to the rescue screen.
     */
    private double mLat;
    private double mLng;

    /**
     * 服务类型id
     */
    private int mTypeId;

    /**
     * One-based page of the card list; it is reset to 1 on refresh or tab change and incremented
     * before each load-more request.
     */
    private int page = 1;
    /**
     * True makes showCardCouponManage replace the fragment's list; false makes it append the
     * loaded page.
     */
    private boolean isRefresh = true;

    private XRefreshView xRefreshView;
    private TextView tvRefresh;

    private TabLayout tabStoreList;

    private LinearLayout llReservation;
    private TextView tvStoreClose;

    private List<Fragment> mCardCouponFragmentList;
    /**
     * The tab fragment that receives card results; it is set to tab 0 when tabs are built and
     * changed on each tab selection.
     */
    private CardCouponFragment mCardCouponFragment;

    /**
     * Stays null until store info carries share data, and a share click does nothing until then.
     */
    private ShareData mShareData;
    private String mUserId;
    private int mSellerId;

    private LinearLayout llStoreDetailRootView;
    /**
     * Holds only the store's single tel number, and stays null when the store has none.
     */
    private List<String> phoneList;
    /**
     * Store position, name and address used to fill mapInfo on an address click and the bind
     * screen on a follow click.
     */
    private double store_lat;
    private double store_lng;
    private String store_name;
    private String store_address;
    private MapInfo mapInfo;

    /**
     * Created only when the store has a tel number; a phone click is ignored while it is null.
     */
    private PhonePopWidow phonePopWidow;
    /**
     * Request code for the login started from the road-assistance entry; onActivityResult matches
     * it to open the rescue screen after login.
     */
    private static final int LOGIN_CODE = 1000;

    /**
     * The layout brings its own back and share buttons, so the base title bar is hidden.
     */
    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    /**
     * Binds the views, reads the intent extras, installs the refresh listener and then issues the
     * first store-info request that starts the whole loading chain.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        xscrollview = findViewById(R.id.xscrollview);
        ivStoreDetailBack = findViewById(R.id.ivStoreDetailBack);
        ivStoreDetailBack.setOnClickListener(this);

        ivStoreDetailShare = findViewById(R.id.ivStoreDetailShare);
        ivStoreDetailShare.setOnClickListener(this);

        vpStoreDetailShopLogo = findViewById(R.id.vpStoreDetailShopLogo);

        ivStoreDetailImgCount = findViewById(R.id.ivStoreDetailImgCount);
        tvStoreDetailName = findViewById(R.id.tvStoreDetailName);
        tvStoreDetailDistance = findViewById(R.id.tvStoreDetailDistance);
        tvStoreDetailOtherBranch = findViewById(R.id.tvStoreDetailOtherBranch);
        tvStoreDetailOtherBranch.setOnClickListener(this);
        rbStoreDetailStarGrade = findViewById(R.id.rbStoreDetailStarGrade);
        tvStoreDetailBusinessHours = findViewById(R.id.tvStoreDetailBusinessHours);
        tvStoreDetailAddress = findViewById(R.id.tvStoreDetailAddress);
        tvStoreDetailAddress.setOnClickListener(this);

        ivStoreDetailPhone = findViewById(R.id.ivStoreDetailPhone);
        ivStoreDetailPhone.setOnClickListener(this);

        tvAttention = findViewById(R.id.tvAttention);
        tvAttention.setOnClickListener(this);

        RelativeLayout rlReceiveCoupon = findViewById(R.id.rlReceiveCoupon);
        rlReceiveCoupon.setOnClickListener(this);
        LinearLayout llOnSaleGoods = findViewById(R.id.llOnSaleGoods);
        llOnSaleGoods.setOnClickListener(this);

        llRoadAssistance = findViewById(R.id.llRoadAssistance);
        tvRoadAssistance = findViewById(R.id.tvRoadAssistance);
        llRoadAssistance.setOnClickListener(this);

        tvStoreDetailGoodsNumber = findViewById(R.id.tvStoreDetailGoodsNumber);

        xRefreshView = findViewById(R.id.xRefreshView);
        tvRefresh = findViewById(R.id.tvRefresh);

        tabStoreList = findViewById(R.id.tabStoreDetailCouponList);
        vpagerStoreList = findViewById(R.id.vpagerStoreDetailCouponList);


        llStoreDetailRootView = findViewById(R.id.llStoreDetailRootView);

        TextView tvReservationService = findViewById(R.id.tvReservationService);
        tvReservationService.setOnClickListener(this);
        llReservation = findViewById(R.id.llReservation);
        tvStoreClose = findViewById(R.id.tvStoreClose);

        mStoreDetailPresenter = new StoreDetailPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the store id and coordinates stay 0 and are still sent to the presenter.
        if (bundle != null) {
            mStoreId = bundle.getInt("storeId", 0);
            mLat = bundle.getDouble("lat", 0);
            mLng = bundle.getDouble("lng", 0);
        }

        xRefreshView.setPullLoadEnable(true);
        // A pull-down refresh reloads the store info, which rebuilds the tabs and refetches page
        // 1. Load-more fetches only the next page for the current mTypeId.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                isRefresh = true;
                page = 1;
                mStoreDetailPresenter.getSiteStoreInfo(mStoreId, mLat, mLng);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // isRefresh must be false before the request so that the result is appended
                // instead of replacing the list.
                isRefresh = false;
                page++;
                mStoreDetailPresenter.getSiteCardList(1, page, mStoreId, mTypeId);
            }
        });

        mapInfo = new MapInfo();
        mStoreDetailPresenter.getSiteStoreInfo(mStoreId, mLat, mLng);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    /**
     * Only hides the progress tips; a true value changes nothing here.
     */
    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            dismissProgressTips();
        }
    }

    /**
     * Stops both refresh animations and turns off load-more; a later card result switches it back
     * on through showCardCouponManage.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(false);
    }

    /**
     * Left empty because initView builds the presenter itself.
     */
    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvReservationService://预约预检入口
                Bundle bundle = new Bundle();
                // The store id is appended directly to the reservation base URL, so store 25 gives
                // base + "25".
                String url = Config.STORE_RESERVATION_URL + mStoreId;
                bundle.putString("url", url);
                launchActivity(bundle, X5WebViewActivity.class);
                break;
            case R.id.ivStoreDetailBack://返回
                finish();
                break;
            case R.id.ivStoreDetailShare://分享
                if (mShareData != null) {
                    UMWeb web = new UMWeb(mShareData.getShare_url());
                    web.setTitle(mShareData.getShare_title());
                    web.setThumb(new UMImage(this, mShareData.getShare_image()));
                    web.setDescription(mShareData.getShare_descr());
                    ShareManage.getInstance().shareUrl(this, web, null);
                }
                break;
            case R.id.tvAttention://关注
                // The tag is written by setAttention: 1 means followed and 2 means not followed.
                int tag = (int) tvAttention.getTag();
                if (tag == 1) {//已关注
                    // An already followed store opens the bind-phone screen with the store id,
                    // name and first phone number; otherwise the follow request's success arrives
                    // in showBdingStoreSuc.
                    BindStoreInfo bindStoreInfo = new BindStoreInfo();
                    bindStoreInfo.setStore_id(mStoreId);
                    bindStoreInfo.setStore_name(store_name);

                    if (phoneList != null && !phoneList.isEmpty()) {
                        bindStoreInfo.setMobile(phoneList.get(0));
                    }

                    Intent intent = new Intent(this, BindStorePhoneActivity.class);
                    intent.putExtra("intent_key_detail", bindStoreInfo);
                    startActivity(intent);
                } else {
                    mStoreDetailPresenter.followBdingStore(mStoreId);
                }

                break;
            case R.id.tvStoreDetailOtherBranch://其他分店
                // Passes the launching extras on, with the store owner's user id added.
                Bundle mBundle = getIntent().getExtras();
                mBundle.putString("userId", mUserId);
                launchActivity(mBundle, BranchStoreListActivity.class);
                break;
            case R.id.tvStoreDetailAddress:
                // The map screen gets the launching extras plus a MapInfo built from the store's
                // own coordinates, not the user's.
                Bundle b = getIntent().getExtras();
                mapInfo.setStore_name(store_name);
                mapInfo.setCata_address(store_address);
                mapInfo.setLat(store_lat);
                mapInfo.setLng(store_lng);
                if (mapInfo != null) b.putSerializable("MapInfo", mapInfo);
                launchActivity(b, StoreLocationActivity.class);
                break;
            case R.id.ivStoreDetailPhone://电话
                if (phonePopWidow != null) {
                    phonePopWidow.show(llStoreDetailRootView);
                }
                break;
            case R.id.llOnSaleGoods://在售商品
                Intent intent1 = new Intent(this, X5WebViewActivity.class);
                Bundle bundle1 = new Bundle();
                // The page URL is built from the store id, so store 25 gives HOME_URL +
                // "store25.html".
                String url1 = Config.HOME_URL + "store" + mStoreId + ".html";
                bundle1.putString("url", url1);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.llRoadAssistance:
                // Road assistance needs a logged-in user. Otherwise login is started for a result,
                // and onActivityResult opens the rescue screen with the same extras.
                boolean isLogin = UserInfoDb.isLogin(this);
                if (isLogin) {
                    Bundle bl = new Bundle();
                    bl.putInt("storeId", mStoreId);
                    bl.putDouble("lat", mLat);
                    bl.putDouble("lng", mLng);
                    launchActivity(bl, ReleaseRescueActivity.class);
                } else {
                    launchActivityForResult(null, LoginActivity.class, LOGIN_CODE);
                }

                break;
            case R.id.rlReceiveCoupon://领券中心
                Bundle bd = new Bundle();
                bd.putInt("sellerId", mSellerId);
                launchActivity(bd, ReceiveOfferListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSiteStoreInfoView(SiteStoreInfo siteStoreInfo) {
        initData(siteStoreInfo);
        if (siteStoreInfo != null && siteStoreInfo.getShare_data() != null) {
            mShareData = siteStoreInfo.getShare_data();
        }

        mStoreDetailPresenter.getCardServiceType(mStoreId);
    }

    @Override
    public void showCardServiceTypeList(List<CardServiceType> infoList) {

        if (infoList != null) {
            tabStoreList.setVisibility(View.VISIBLE);
            int size = infoList.size() + 1;

            // Fragments of the previous tabs are removed, so a refresh does not leave them added.
            if (mCardCouponFragmentList != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment f : mCardCouponFragmentList) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
            }
            mCardCouponFragmentList = new ArrayList<>(size);

            String[] tabArray = new String[size];
            CardServiceType info;
            Bundle bundle;
            for (int i = 0; i < size; i++) {
                // Each fragment gets the launching extras plus its typeId; without extras a
                // fragment gets no arguments, and selecting its tab keeps the previous mTypeId.
                bundle = getIntent().getExtras();
                CardCouponFragment cardCouponFragment = new CardCouponFragment();
                if (bundle != null) {
                    if (i == 0) {
                        tabArray[i] = "全部";
                        bundle.putInt("typeId", 0);
                    } else {
                        info = infoList.get(i - 1);
                        tabArray[i] = info.getTitle();
                        bundle.putInt("typeId", info.getId());
                    }
                    cardCouponFragment.setArguments(bundle);
                }
                mCardCouponFragmentList.add(cardCouponFragment);
            }

            StoreCardListAdapter adapter = new StoreCardListAdapter(getSupportFragmentManager(), tabArray, mCardCouponFragmentList);
            vpagerStoreList.setAdapter(adapter);
            // Selecting a tab records its position in index, makes its fragment the result target,
            // reads its typeId, and requests page 1 as a refresh.
            vpagerStoreList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    index = position;

                    mCardCouponFragment = (CardCouponFragment) mCardCouponFragmentList.get(position);
                    Bundle bd = mCardCouponFragment.getArguments();
                    if (bd != null) {
                        mTypeId = bd.getInt("typeId", 0);
                    }
                    isRefresh = true;
                    page = 1;
                    mStoreDetailPresenter.getSiteCardList(1, page, mStoreId, mTypeId);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Links the tab strip to the pager so that tab titles come from
            // StoreCardListAdapter.getPageTitle.
            tabStoreList.setupWithViewPager(vpagerStoreList);
            // The first tab receives the initial results, so the type id and the selected tab are
            // reset to the "全部" tab.
            if (!mCardCouponFragmentList.isEmpty()) {
                mCardCouponFragment = (CardCouponFragment) mCardCouponFragmentList.get(0);
            }
            mTypeId = 0;
            index = 0;
            mStoreDetailPresenter.getSiteCardList(1, page, mStoreId, mTypeId);
        } else {
            tabStoreList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCardCouponManage(CardCouponManageItem itemInfo) {
        tvRefresh.setVisibility(View.GONE);
        boolean isMore = false;
        if (itemInfo != null) {
            PageInfo mPageInfo = itemInfo.getPageinfo();
            if (mPageInfo != null) {
                int pages = mPageInfo.getPages();
                // The first page of a list scrolls the page back to the top.
                if (page == 1) xscrollview.smoothScrollTo(0, 0);
                if (mPageInfo.getCounts() >= mPageInfo.getPagesize()) {
                    isMore = true;
                }

                if (page < pages) {
                    isMore = true;
                }
            }
        }

        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(isMore);

        // Results go only to the current target fragment, replacing its list on refresh and
        // appending otherwise.
        if (mCardCouponFragment != null && itemInfo != null) {
            if (isRefresh) {
                mCardCouponFragment.onRefresh(itemInfo.getData());
            } else {
                mCardCouponFragment.onLoadMore(itemInfo.getData());
            }
        }
        // Keeps the pager on the tab that matches the results just delivered.
        vpagerStoreList.setCurrentItem(index);
    }

    @Override
    public void showBdingStoreSuc() {
        setAttention(1);

        TipsDialog tipsDialog = new TipsDialog(this, TipsDialog.Type.ONE_BTN);
        tipsDialog.show();
        tipsDialog.setDialogTitle("门店绑定成功");
        tipsDialog.setDialogContent("您可到个人中心-我的门店查看已绑\n定的门店列表");
        tipsDialog.setKnowTxtListener("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
    }

    @Override
    public void tabDataEmpty() {
        tabStoreList.setVisibility(View.GONE);
        resetFresh();
    }

    @Override
    public void dataEmpty() {
        resetFresh();
    }

    /**
     * Ends both refresh states and disables load-more. If a tab fragment exists it shows its own
     * empty tips; otherwise the standalone tvRefresh hint is shown.
     */
    private void resetFresh() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        xRefreshView.setPullLoadEnable(false);
        if (mCardCouponFragment != null) {
            tvRefresh.setVisibility(View.GONE);
            mCardCouponFragment.showEmptyTips();
        } else {
            tvRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     *
     * @param siteStoreInfo 数据
     */
    private void initData(SiteStoreInfo siteStoreInfo) {
        if (siteStoreInfo != null) {
            mUserId = siteStoreInfo.getUser_id();

            List<DoorImgInfo> doorImgInfoList = siteStoreInfo.getDoor_urls();
            adCount = doorImgInfoList.size();
            // The counter starts at "1/N" because the pager opens on its first image.
            ivStoreDetailImgCount.setText(1 + "/" + adCount);
            vpStoreDetailShopLogo.setAdapter(new ADIamgeAdapter(getSupportFragmentManager(), doorImgInfoList));
            vpStoreDetailShopLogo.setOnPageChangeListener(this);

            mSellerId = siteStoreInfo.getSeller_id();

            tvStoreDetailName.setText(siteStoreInfo.getStore_name());

            // Name and address are stored only when both are non-empty; otherwise the earlier
            // values, possibly null, remain for the map and bind screens.
            if (!TextUtils.isEmpty(siteStoreInfo.getStore_name()) && !TextUtils.isEmpty(siteStoreInfo.getDetail_address())) {
                store_name = siteStoreInfo.getStore_name();
                store_address = siteStoreInfo.getDetail_address();
            }

            // The follow button, the rescue entry and its divider line are shown only when their
            // flags equal 1.
            int isShowFollow = siteStoreInfo.getIs_show_follow();
            tvAttention.setVisibility(isShowFollow == 1 ? View.VISIBLE : View.GONE);
            int bdingStatus = siteStoreInfo.getBding_status();
            setAttention(bdingStatus);
            int isRescue = siteStoreInfo.getIs_rescue();
            llRoadAssistance.setVisibility(isRescue == 1 ? View.VISIBLE : View.GONE);

            View line2 = findViewById(R.id.line2);
            line2.setVisibility(isRescue == 1 ? View.VISIBLE : View.GONE);

            String rescueProject = siteStoreInfo.getRescue_project_tip();
            if (!TextUtils.isEmpty(rescueProject)) {
                tvRoadAssistance.setText(rescueProject);
            }
            store_lat = siteStoreInfo.getLat();
            store_lng = siteStoreInfo.getLng();
            String geo = siteStoreInfo.getGeo();

            String geoStr;
            // A geo text containing "无法定位" is shown as it is; any other value gets the "距" prefix,
            // so "2.3km" becomes "距2.3km".
            if (geo.contains("无法定位")) {
                geoStr = geo;
            } else {
                geoStr = "距" + geo;
            }
            tvStoreDetailDistance.setText(geoStr);
            rbStoreDetailStarGrade.setRating(siteStoreInfo.getGrade_score());

            // Opening hours are shown as start and end joined by a hyphen.
            String time = siteStoreInfo.getBusiness_stime() + "-" + siteStoreInfo.getBusiness_etime();
            tvStoreDetailBusinessHours.setText(time);
            tvStoreDetailAddress.setText(siteStoreInfo.getDetail_address());

            tvStoreDetailGoodsNumber.setText(String.valueOf(siteStoreInfo.getGoods_nums()));

            String tel = siteStoreInfo.getTel();
            if (!TextUtils.isEmpty(tel)) {
                phoneList = new ArrayList<>();
                phoneList.add(tel);
                phonePopWidow = new PhonePopWidow(this, phoneList);
                phonePopWidow.setOnSelectedListener(this);
            }

            // Status 1 shows the reservation entry and hides the closed label; any other status
            // does the opposite.
            if (siteStoreInfo.getStatus() == 1) {//可预约
                llReservation.setVisibility(View.VISIBLE);
                tvStoreClose.setVisibility(View.GONE);
            } else {
                tvStoreClose.setVisibility(View.VISIBLE);
                llReservation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置关注
     *
     * @param isAttention 1:已关注, 其他：未关注
     */
    private void setAttention(int isAttention) {
        if (isAttention == 1) {//已关注
            Drawable drawable = getResources().getDrawable(R.drawable.icon_canvel_attention);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(drawable, null, null, null);
            tvAttention.setTag(1);
            tvAttention.setText("已关注");
            tvAttention.setTextColor(getResources().getColor(R.color.cl_df0515));
        } else {//未关注
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_attention);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(drawable, null, null, null);
            tvAttention.setTag(2);
            tvAttention.setText("关注");
            tvAttention.setTextColor(getResources().getColor(R.color.font_color_999));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ivStoreDetailImgCount.setText(position + 1 + "/" + adCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSelect(int position) {
        if (phoneList != null) {
            String phoneNo = phoneList.get(position);
            if (!TextUtils.isEmpty(phoneNo)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + phoneNo);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Position of the selected card tab; it is set by the tab listener, reset to 0 when tabs are
     * rebuilt, and restored after each result.
     */
    private int index;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_CODE:
                    Bundle bl = new Bundle();
                    bl.putInt("storeId", mStoreId);
                    bl.putDouble("lat", mLat);
                    bl.putDouble("lng", mLng);
                    launchActivity(bl, ReleaseRescueActivity.class);
                    break;
            }
        }
    }

    /**
     * Shows the tab fragments by adding them without a container and then placing each fragment's
     * view into the pager directly. The page count equals the number of tab titles.
     */
    class StoreCardListAdapter extends PagerAdapter {

        private String[] tabArray;
        private List<Fragment> mFragmentList;
        private FragmentManager fragmentManager;

        public StoreCardListAdapter(FragmentManager fm, String[] tabs, List<Fragment> fragmentList) {

            this.fragmentManager = fm;
            this.tabArray = tabs;
            this.mFragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return tabArray != null ? tabArray.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the fragment's view; the fragment stays added, so instantiateItem can
            // put the same view back later.
            container.removeView(mFragmentList.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = mFragmentList.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中,用异步的方式来执行。 如果想要立即执行这个等待中的操作,就要调用这个方法
                 * （只能在主线程中调用）。 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，
                 * 因此要仔细确认这个方法的调用位置。
                 */
                fragmentManager.executePendingTransactions();
            }

            // Adding a view that already has a parent throws, so the view is attached only when it
            // is detached.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            // The fragment's view is the page key, which isViewFromObject compares by identity.
            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabArray != null ? tabArray[position] : "";
        }
    }

    /**
     * Creates one image fragment for each door image, passing that image's show URL as its
     * argument.
     */
    class ADIamgeAdapter extends FragmentPagerAdapter {

        private List<DoorImgInfo> mDoorImgInfoList;

        public ADIamgeAdapter(FragmentManager fm, List<DoorImgInfo> doorImgInfoList) {
            super(fm);
            mDoorImgInfoList = doorImgInfoList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for the position is in the
            // manager yet.
            ADFragment mADFragment = new ADFragment();
            Bundle bundle = new Bundle();
            bundle.putString("show_url", mDoorImgInfoList.get(position).getShow_pic_url());
            mADFragment.setArguments(bundle);
            return mADFragment;
        }

        @Override
        public int getCount() {
            return mDoorImgInfoList != null ? mDoorImgInfoList.size() : 0;
        }

    }
}
