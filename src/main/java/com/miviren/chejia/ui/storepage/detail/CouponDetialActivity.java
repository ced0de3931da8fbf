/*
 * Shows a coupon card's detail page and runs its purchase flow through CouponDetialPrestener.
 * initView reads the card id from the intent and requests the card. The result fills the page,
 * builds the order popup and greys out the buy button when the card is not payable. Tapping buy
 * prices a cart, and each settlement result refreshes the popup and shows it. Each popup change to
 * count, coupon or pay type is saved in a field and the cart is priced again with all current
 * fields. Submitting places the order, and the trade id leads to the native or web pay screen by
 * mPayType.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.ServiceProjectItemInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.UseStore;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.storepage.detail.bean.OrderSettlement;
import com.miviren.chejia.ui.storepage.detail.bean.StoreInfo;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.IS_GIFT_YES;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.SERVICE_MODEL_COMMON;

/**
 * 卡券详情
 */
public class CouponDetialActivity extends BaseActivity implements CouponDetialConstract.View,
        View.OnClickListener,SubmitOrderPopupwindown.OptionListener {

    private TextView tvTilte, tvSalePrice, tvSaleCount, tvEffectedDate, tvServiceCarType, tvMore;
    private Button btnNowBuy;
    private RecyclerView mRecyclerView;
    private WebView webView;
    private View rootView; // popwindow parent
    /**
     * Read from the intent extra cardId, which defaults to 0, and then replaced by the loaded
     * card's id. Every cart and order request sends it.
     */
    private int mCardId;
    private CouponDetialPrestener mCouponDetialPrestener;
    //优惠券
    private String mCouponCode;
    //购买的数量
    private int mBuyCount = 1, mQuantity, mCouponId;
    /**
     * Set from the store's pay offer when the card loads; 1 sends submitOrderSuc to the native pay
     * screen.
     */
    private int mPayType = 1;
    /**
     * Created only when the card loads, so it is null until then. getOrderSettlement and
     * submitOrderSuc both check for that.
     */
    private SubmitOrderPopupwindown mSubmitOrderPopupwindown;
    //分享数据
    private ShareData mShareData;

    /**
     * The last loaded card, passed whole to the purchase-notes screen.
     */
    private CardCouponManageInfo mCardCouponManageInfo;

    /**
     * The store's raw is_online_pay value. It stays 2 when the card has no store info, which makes
     * mPayType 2.
     */
    private int isOnlinePay = 2;


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_package;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A blank ShareData is the fallback until the loaded card's share data replaces it.
        mShareData = new ShareData();
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_coupon_detial));
            mTopView.setBtnRightVisibility(true);
            mTopView.setRigthIcon(R.drawable.icon_store_coupon_share);
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareData != null) {
                        // The share link is built at tap time, so it uses whatever share data the
                        // last loaded card supplied.
                        UMWeb web = new UMWeb(mShareData.getShare_url());
                        web.setTitle(mShareData.getShare_title());//标题
                        web.setThumb(new UMImage(CouponDetialActivity.this, mShareData.getShare_image()));  //缩略图
                        web.setDescription(mShareData.getShare_descr());//描述
                        ShareManage.getInstance().shareUrl(CouponDetialActivity.this, web, null);
                    }
                }
            });
        }

        rootView = findViewById(R.id.rootView);
        tvTilte = (TextView) findViewById(R.id.tvTilte);
        tvSalePrice = (TextView) findViewById(R.id.tvSalePrice);
        tvSaleCount = (TextView) findViewById(R.id.tvSaleCount);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        tvEffectedDate = (TextView) findViewById(R.id.tvEffectedDate);
        tvServiceCarType = (TextView) findViewById(R.id.tvServiceCarType);
        tvMore = (TextView) findViewById(R.id.tvMore);
        btnNowBuy = (Button) findViewById(R.id.btnNowBuy);

        initWebview();

        tvMore.setOnClickListener(this);
        btnNowBuy.setOnClickListener(this);

        // The presenter is created only in this branch, and every later request in this class goes
        // through it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCardId = bundle.getInt("cardId", 0);
            mCouponDetialPrestener = new CouponDetialPrestener(this, this);
            // The presenter closes this tip through showLoading(false) whether the load succeeds,
            // fails or errors.
            showProgressTips("正在加载数据");
            mCouponDetialPrestener.getSiteCard(mCardId);
        }
    }

    private void initWebview() {
        LinearLayout llPurchaseNotes = (LinearLayout) findViewById(R.id.llPurchaseNotes);
        // The WebView is built in code with the application context and added to llPurchaseNotes,
        // so onDestroy detaches and destroys it itself.
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llPurchaseNotes.addView(webView, params);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置是否可以执行JavaScript脚本
        webSettings.setUseWideViewPort(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存


        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new InsideWebViewClient());//在当前WebView中打开网页，而不是跳转到手机浏览器

    }



    /**
     * Fills the page from the loaded card; a null card leaves the layout untouched. This also
     * replaces mCardId and mShareData, sets the pay type and creates the popup, so settlement
     * results that arrive before this has run are ignored.
     */
    @Override
    public void getCardCouponManageInfo(CardCouponManageInfo info) {
        if (info != null) {
            mCardCouponManageInfo = info;
            mCardId = info.getId();
            //分享数据
            mShareData = info.getShare_data();

            // Concatenating with an empty string turns a null field into the text "null" instead
            // of throwing.
            tvTilte.setText("" + info.getTitle());
            tvSalePrice.setText("" + info.getSales_price());
            tvSaleCount.setText("" + info.getSold_quantity());
            List<ServiceProjectItemInfo> serviceProjectItemInfoList = info.getItem_info();
            CouponAdapter couponAdapter = new CouponAdapter(serviceProjectItemInfoList);
            mRecyclerView.setAdapter(couponAdapter);
            int couponsType = info.getCoupons_type();
            // Range coupons show start 至 end only when both tips are present, and an empty line
            // otherwise. Other types show a day count; for example, term_days 30 gives 30天.
            if (couponsType == COUPON_TYPE_RANGE) {
                tvEffectedDate.setText((TextUtils.isEmpty(info.getTerm_stime_tip()) || TextUtils.isEmpty(info.getTerm_etime_tip())) ? "" : info.getTerm_stime_tip() + "至" + info.getTerm_etime_tip());
            } else {
                tvEffectedDate.setText(info.getTerm_days() + "天");
            }
            int serviceMode = info.getService_model();
            // For other models the service remark is shown, and an empty remark keeps the layout's
            // own text.
            if (serviceMode == SERVICE_MODEL_COMMON) {
                tvServiceCarType.setText("通用车型");
            } else {
                String serviceRemark = info.getService_remark();
                if (!TextUtils.isEmpty(serviceRemark)) {
                    tvServiceCarType.setText(serviceRemark);
                }
            }

            StoreInfo storeInfo = info.getStore_info();
            if(storeInfo!=null){
              isOnlinePay = storeInfo.getIs_online_pay();
            }

            // Example: is_online_pay 1 gives pay type 1; a value of 0 or 2, or a missing store,
            // gives 2.
            mPayType = isOnlinePay == 1 ? 1 : 2;
            //弹出框
            mSubmitOrderPopupwindown = new SubmitOrderPopupwindown(this, rootView, isOnlinePay);
            mSubmitOrderPopupwindown.setOptionListener(this);

            String desc = info.getCoupons_desc();
            // The link that opens the purchase notes is shown only when the card has a
            // description.
            tvMore.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            //适用门店
            LinearLayout listUseStore = (LinearLayout) findViewById(R.id.listUseStore);
            int isStores = info.getIs_stores();
            // A value of 1 adds one row per named store, 2 adds a single all-stores row, and any
            // other value adds nothing.
            if (isStores == 1) {
                List<UseStore> useStoreList = info.getUse_store();
                if (useStoreList != null && !useStoreList.isEmpty()) {
                    for (UseStore useStore : useStoreList) {
                        TextView useStoreView = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins((int) getResources().getDimension(R.dimen.coupon_margin_10), 0, 0, 0);
                        useStoreView.setLayoutParams(params);
                        Drawable dotDrawable = getResources().getDrawable(R.drawable.dots_gray);
                        // setBounds is needed because setCompoundDrawables draws a drawable only
                        // within bounds already set on it.
                        dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(), dotDrawable.getMinimumHeight());
                        useStoreView.setCompoundDrawables(dotDrawable, null, null, null);
                        useStoreView.setText(useStore.getStore_name());
                        useStoreView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.coupon_padding_10));
                        listUseStore.addView(useStoreView);
                    }
                }
            } else if (isStores == 2) {//全部适用
                TextView useStoreView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The all-stores row also gets a 10-pixel top margin and 11sp text.
                params.setMargins((int) getResources().getDimension(R.dimen.coupon_margin_10), 10, 0, 0);
                useStoreView.setLayoutParams(params);
                Drawable dotDrawable = getResources().getDrawable(R.drawable.dots_gray);
                dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(), dotDrawable.getMinimumHeight());
                useStoreView.setCompoundDrawables(dotDrawable, null, null, null);
                useStoreView.setText("所有门店通用");
                useStoreView.setTextSize(11);
                useStoreView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.coupon_padding_10));
                listUseStore.addView(useStoreView);
            }

            int isPay = info.getIs_pay();
            //立即购买
            if (isPay != 1) {
                btnNowBuy.setEnabled(false);
                btnNowBuy.setBackgroundColor(getResources().getColor(R.color.gray_text));
            }
            //html
            String detailHref = info.getDetail_href();
            // The purchase details come from detail_href in the WebView; without a link the view
            // stays blank.
            if (!TextUtils.isEmpty(detailHref)) {
                webView.loadUrl(detailHref);
            }
        }

    }


    /**
     * Receives each cart price, both after the buy tap and after every popup change. The popup is
     * refreshed and opened only if it is not already showing, so repeated results update it in
     * place. The isFinishing check stops it from showing on a closing activity.
     */
    @Override
    public void getOrderSettlement(OrderSettlement info) {
        if (mSubmitOrderPopupwindown != null && !isFinishing()) {
            mSubmitOrderPopupwindown.initData(info);
            if (!mSubmitOrderPopupwindown.isShowing()) {
                mSubmitOrderPopupwindown.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Called with the new order's trade id once onSubmit's order request succeeds.
     */
    @Override
    public void submitOrderSuc(String tradeId) {
        //关闭弹框
        if (mSubmitOrderPopupwindown != null && !isFinishing()) {
            if (mSubmitOrderPopupwindown.isShowing()) {
                mSubmitOrderPopupwindown.dismiss();
            }
        }
        // Pay type 1 hands the trade id to PayDetailActivity. Any other type opens
        // Config.STORE_PAY_URL in X5WebViewActivity, which receives no trade id.
        if (mPayType == 1) {
            Intent intent = new Intent(this, PayDetailActivity.class);
            intent.putExtra("tradeId", tradeId);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", Config.STORE_PAY_URL);
            launchActivity(bundle, X5WebViewActivity.class);
        }
    }

    @Override
    public void dataEmpty() {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the false case acts, by hiding the tip. Tips are shown directly with
        // showProgressTips before the load and submit requests.
        if (!isloading)
            dismissProgressTips();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(CouponDetialConstract.Prestener presenter) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The buy tap does not open the popup itself; getOrderSettlement opens it when the
            // price arrives.
            case R.id.btnNowBuy:
                //弹出SubmitOrderPopupwindown
                mCouponDetialPrestener.setMenuTrolly(mCardId, mBuyCount, mCouponCode, mQuantity, mCouponId, mPayType);
                break;
            case R.id.tvMore:
                // The notes screen receives the whole loaded card under the key
                // cardCouponManageInfo.
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardCouponManageInfo", mCardCouponManageInfo);
                launchActivity(bundle, CouponPurchaseNotesActivity.class);
                break;
        }
    }


    /**
     * Each of the four popup callbacks stores one changed value and re-prices the cart with all
     * current values. For example, changing the count to 3 sends num 3 with the coupon id and pay
     * type chosen earlier.
     */
    @Override
    public void onNumChange(int num) {
        mBuyCount = num;
        mCouponDetialPrestener.setMenuTrolly(mCardId, mBuyCount, mCouponCode, mQuantity, mCouponId, mPayType);
    }

    @Override
    public void onSelectConpon(int id) {
        mCouponId = id;
        mCouponDetialPrestener.setMenuTrolly(mCardId, mBuyCount, mCouponCode, mQuantity, mCouponId, mPayType);
    }

    @Override
    public void onPayType(int type) {
        // The pay type picked here also decides which pay screen submitOrderSuc opens.
        mPayType = type;
        mCouponDetialPrestener.setMenuTrolly(mCardId, mBuyCount, mCouponCode, mQuantity, mCouponId, mPayType);
    }

    @Override
    public void onChangeCoupon(String code) {
        mCouponCode = code;
        mCouponDetialPrestener.setMenuTrolly(mCardId, mBuyCount, mCouponCode, mQuantity, mCouponId, mPayType);
    }


    /**
     * The order carries card, count, coupon id and pay type; the coupon code and quantity go only
     * with cart requests.
     */
    @Override
    public void onSubmit() {
        showProgressTips("正在提交");
        mCouponDetialPrestener.setMenuOrder(mCardId, mBuyCount, mCouponId, mPayType);
    }


    /**
     * Horizontal list of the card's service items, each showing a logo, its title with a count,
     * and a gift badge.
     */
    class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

        private List<ServiceProjectItemInfo> mServiceProjectItemInfoList;

        //前景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        class ViewHolder extends RecyclerView.ViewHolder {

            PolygonImageView ivCoupon;
            TextView tvCouponName;
            ImageView ivSend;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCoupon = (PolygonImageView) itemView.findViewById(R.id.ivCoupon);
                tvCouponName = (TextView) itemView.findViewById(R.id.tvCouponName);
                ivSend = (ImageView) itemView.findViewById(R.id.ivSend);
            }
        }

        public CouponAdapter(List<ServiceProjectItemInfo> serviceProjectItemInfoList) {
            mServiceProjectItemInfoList = serviceProjectItemInfoList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.list_item_detial_coupon, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ServiceProjectItemInfo info = mServiceProjectItemInfoList.get(position);
            String url = info.getShow_logo_url();
            // Glide loads the logo with the application context and shows ic_refreshing if loading
            // fails.
            Glide.with(CouponDetialActivity.this.getApplicationContext())
                    .load(url)
                    .error(R.drawable.ic_refreshing)
                    .into(holder.ivCoupon);
            String tempTitle = info.getTitle();
            int num = info.getService_nums();
            // The count suffix is coloured red. For example, title Wash with 3 services gives
            // Washx3, and the span runs from 4 to 6, covering x3.
            String title = tempTitle + "x" + num;
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            builder.setSpan(redSpan, tempTitle.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCouponName.setText(builder);
            // The badge is set in both branches because rows are recycled and would otherwise keep
            // an earlier row's visibility.
            if (info.getIs_gift() == IS_GIFT_YES) {
                holder.ivSend.setVisibility(View.VISIBLE);
            } else {
                holder.ivSend.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mServiceProjectItemInfoList != null ? mServiceProjectItemInfoList.size() : 0;
        }
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//使用当前WebView加载下一个页面，而不会跳出当前APP
            // Returning true marks the URL as handled here, so the WebView does not act on it
            // again.
            return true;
        }

    }



    /**
     * Releases the WebView that initWebview built. It is taken out of llPurchaseNotes before
     * destroy(), and the field is nulled so later calls skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
