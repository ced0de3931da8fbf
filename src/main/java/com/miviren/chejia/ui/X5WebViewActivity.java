/*
 * Hosts a web page in a ProgressWebView and turns that page into a native screen. The title bar's
 * right button and most screen behaviour are chosen from marker substrings in each finished page
 * URL. Launch extras supply the start URL and a latitude/longitude. The JavaScript bridge
 * callbacks open native screens, show share panels, edit the title bar or close the activity.
 * Results from those screens, from the camera or album, and from the share SDK come back through
 * onActivityResult or listeners, and usually reload the last finished URL (mTempUrl). Back
 * handling moves through setGoBack, the page's own goback() script and setFinish, in that order.
 */
package com.miviren.chejia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.City;
import com.miviren.chejia.bean.MapInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.share.ShareReturnContract;
import com.miviren.chejia.share.ShareReturnPresenter;
import com.miviren.chejia.ui.finance.loan.EditLoanProgressActivity;
import com.miviren.chejia.ui.find.article.ArticleDetialActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.mall.SearchCommodityActivity;
import com.miviren.chejia.ui.message.Customer;
import com.miviren.chejia.ui.message.MessageManageListActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.personal.aftermarket.collection.CollectionActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.personal.comment.EvaluationOfDryingActivity;
import com.miviren.chejia.ui.personal.refund.RefundActivity;
import com.miviren.chejia.ui.personal.refund.RefundDetialActivity;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.map.StoreLocationActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.CompressImageUtil;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.ScreenManager;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.x5webview.ProgressWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Besides being the activity, it serves as the view for the share-return and order-image
 * presenters, as the photo popup's selection listener and as the share panel's item listener, so
 * several flows call back into the same instance.
 */
public class X5WebViewActivity extends BaseActivity implements ShareReturnContract.View, SelectPhotosPopupWindow.OnSortTypeListener, TaobaoConstact.View, ShareManage.OnItemSelectListener {
    private static final String TAG = X5WebViewActivity.class.getName();

    private ProgressWebView x5WebView;
    private TopView mTopView;
    private LinearLayout mRootView;
    /**
     * Set only by the share callbacks when share_type is 3. onItemClick sends it to
     * ShareReturnPresenter before sharing, so the server learns of the share.
     */
    private String shareParams;
    /**
     * Output path returned by CameraUtil.takePicture. It is saved in onSaveInstanceState so the
     * camera result can still be found if the activity is recreated while the camera app is open.
     */
    private String imgPath;//拍照地址
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    /**
     * Tracks whether the page is in edit mode, so the same right button alternates between
     * edit_start() and edit_end().
     */
    private boolean isStartEdit = false; /*是否处于编辑状态*/
    /**
     * Every flag from here to isChejiaUrl, except isShowSearchView, is recomputed from the URL in
     * onPageFinished whenever mTopView is not null. Between loads they describe the last finished
     * page. The insurance() bridge call can also overwrite isSureBtn and isSetting.
     */
    private boolean isEdit; /*是否编辑*/
    private boolean isShare;/*是否分享*/
    private boolean isOpenImChat; /*聊天消息*/
    private boolean isStoreMemberContact; /*通讯录*/
    private boolean isStoreGroupManage; /*群管理*/
    private boolean isSetting;/*insurnace 设置*/
    private boolean isSureBtn;/*insurnace 确定*/
    private boolean isCompleteBtn;/*完成 */
    private boolean isCleanHistory;/*清空历史*/
    private boolean isStoreMemberRecall;/*商家*/
    private boolean isAliTradeList; /*淘宝订单*/
    private boolean isCardOrderSearch;/*订单搜索 卡券*/
    private boolean isGoodsOrderSearch;/*订单搜索 商品*/
    private boolean isUsedCarSearch; /*二手车*/
    /**
     * Becomes true on the first right-button tap on an order-search page. Nothing here sets it
     * back to false, so later order-search pages in this activity open with the search box already
     * visible.
     */
    private boolean isShowSearchView;/*显示搜索框*/
    private boolean isMsgMemberCompleteBtn;
    private boolean isStoreMemberSearch;/*车镀客商家会员 搜索*/
    private boolean isUnionApiOpen;/*淘宝授权*/
    private boolean isSendCoupon; /*消息优惠券列表*/
    private boolean issendCouponBtn; /*发送优惠券*/
    private boolean isJiFenMall; /*积分商城*/
    private boolean isMyPoints; /*我的积分*/
    private boolean isReservationTab; /*消费券使用*/
    private boolean isRedPackage; /*红包*/
    private boolean isFinish;
    private boolean isOrderinfo;
    private boolean isUsedCar;
    private boolean isRewardRulel; /*抽奖规则*/
    private boolean isUsedCarList;
    private boolean isHistory;
    private boolean isUserCard;
    private boolean isStoreMember;
    private boolean isStoreMemberList;
    private boolean isFavorite;
    private boolean isUserMyoffers;
    private boolean isOrderinfoCardOrder;
    private boolean isInsurance;
    private boolean isSettleDetail; /*结算明细*/
    private boolean isSetlist; /*来至交易流水*/
    private boolean isTaobaoWebview; /*淘宝订单*/
    private boolean isChejiaUrl;

    /**
     * Despite the name, holds the last list page seen for used cars, store members or settle
     * detail. setFinish reloads it when leaving one of their sub-pages.
     */
    private String mUsedCarUrl;
    /**
     * Null until the page reports a search URL through getSearchUrl; search() forwards whatever
     * value is current.
     */
    private String mSearchUrl;

    /**
     * Request codes for startActivityForResult. onActivityResult tells flows apart by these codes,
     * so they must stay distinct from each other and from CameraUtil's album and camera codes.
     */
    private final int LOGIN_CODE = 10;
    private final int COMMENT_CODE = 11;
    private final int REFOUND_CODE = 12;
    private final int FINANCE_CODE = 13;
    /**
     * Compared only when a result comes back cancelled while the order list is showing; it is
     * never passed to startActivityForResult here.
     */
    private final int ALIBC_CODE = 59994;
    private final int SELECT_CITY_CODE = 14;
    private final int TAOBAO_ORDER_UPLOAD_CODE = 15;
    /**
     * Set after a share completes, fails or starts from the panel. While true, a cancelled result
     * no longer closes the activity, because returning from a share app arrives as
     * RESULT_CANCELED.
     */
    private boolean isShareExit;
    /**
     * Set by onReceivedError. It stops setGoBack from handing back navigation to a page script
     * that may not have loaded. Only setGoBack's last branch and onDestroy clear it.
     */
    private boolean isWebviewLoadError = false;
    /**
     * Address of the last finished page. Refreshes, share results and edit results reload this;
     * mUrl is used only while it is still empty.
     */
    private String mTempUrl;
    /**
     * City shown in the subtitle on CJ_currentCity pages and sent to SelectCityActivity. The page
     * can replace it through currentCityName.
     */
    private String mCity = "厦门市";


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5webview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views and the photo popup are created before the listeners below, because the
        // right-button handler and the JS callbacks use them.
        mRootView = (LinearLayout) findViewById(R.id.llRootView);
        x5WebView = (ProgressWebView) findViewById(R.id.x5WebView);
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
        // The title bar can be null; every use of mTopView in the click handlers lies inside this
        // check, and onPageFinished checks it again.
        mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The on-screen back arrow follows the same path as the hardware back key.
                    setGoBack();
                }
            });
            // Each matching block below runs in order, and the flags are not exclusive. A URL
            // holding both CJ_edit and CJ_share toggles edit mode and then also opens the page's
            // share script.
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*编辑*/
                    if (isEdit) {
                        // Example: the first tap calls edit_start() and shows "完成" (done); the
                        // next calls edit_end() and restores "编辑" (edit).
                        if (!isStartEdit) {
                            x5WebView.loadUrl("javascript:edit_start()");
                            mTopView.setRightTxt("完成");
                            isStartEdit = true;
                        } else {
                            x5WebView.loadUrl("javascript:edit_end()");
                            mTopView.setRightTxt("编辑");
                            isStartEdit = false;
                        }
                    }
                    /*通讯录 */
                    if (isStoreMemberContact) {
                        x5WebView.loadUrl("javascript:menuWrap()");
                    }
                    /*群管理*/
                    if (isStoreGroupManage) {
                        x5WebView.loadUrl("javascript:menuWrap()");
                    }
                    /*消息*/
                    if (isOpenImChat) {
                        // If the IM session is up, the conversation list opens. Otherwise a login
                        // starts with the user id as both arguments, and IMIWxCallback stores the
                        // outcome, so the user must tap again once it succeeds.
                        Context mContext = getApplicationContext();
                        boolean isIMLogin = UserInfoDb.isIMLoginStatus(mContext);
                        if (isIMLogin) {
                            Intent intent = OpenIMManage.getInstance(getApplicationContext()).getYWIMKit().getConversationActivityIntent();
                            startActivity(intent);
                        } else {
                            showToast("通讯重连中");
                            String userId = UserInfoDb.getUserId(mContext);
                            OpenIMManage.getInstance(mContext).openIMLogin(userId, userId, new IMIWxCallback(mContext));
                        }

                    }
                    /*确定 / 完成*/
                    if (isSureBtn || isCompleteBtn || isMsgMemberCompleteBtn || isSendCoupon) {
                        if (isSendCoupon) {
                            x5WebView.loadUrl("javascript:formSubmit(2)");
                        } else if (isMsgMemberCompleteBtn) {
                            x5WebView.loadUrl("javascript:formSubmit(3)");
                        } else {
                            x5WebView.loadUrl("javascript:formSubmit()");
                        }
                    }
                    /*分享*/
                    if (isShare) {
                        x5WebView.loadUrl("javascript:appAndroidShare()");
                    }

                    if (isSetting) {
                        x5WebView.loadUrl("javascript:setUp()");
                    }
                    /*清空历史*/
                    if (isCleanHistory) {
                        // This runs on its own as well, so a URL with both CJ_completeBtn and
                        // cleanHistory calls formSubmit() twice on one tap.
                        x5WebView.loadUrl("javascript:formSubmit()");
                    }
                    /*商家召回*/
                    if (isStoreMemberRecall) {
                        x5WebView.loadUrl("javascript:menuWrap()");
                    }
                    /*淘宝订单*/
                    if (isAliTradeList) {
                        Log.e("test", "调用淘宝订单 ... ");
                        // The order list is shown through AlibcTrade.show with this activity's
                        // WebView and mWebViewClient, so pages it loads still reach the tel/sms
                        // handling and onPageFinished.
                        AlibcMyOrdersPage ordersPage = new AlibcMyOrdersPage(0, true);
                        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                        Map<String, String> exParams = new HashMap<>();
                        exParams.put("isv_code", "appisvcode");
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID",
                                null, null);
                        AlibcTrade.show(X5WebViewActivity.this, x5WebView, mWebViewClient, new WebChromeClient() {
                        }, ordersPage, showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onFailure(int i, String s) {
                                LogUtil.e(TAG, "onFailure ... i : " + i + " msg : " + s);
                            }

                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {
                                LogUtil.e(TAG, "onTradeSuccess ...tradeResult :  " + tradeResult.toString());
                            }
                        });
                    }
                    /*订单搜索卡券*/
                    if (isCardOrderSearch || isGoodsOrderSearch) {
                        // The first tap only reveals the search box. Later taps load the order URL
                        // with the typed keyword: "a b" becomes "&keyword=a%20b". The Config URL
                        // is joined with '&', so the result is well-formed only if that URL
                        // already has a query.
                        if (!isShowSearchView) {
                            mTopView.setTitleVisible(false);
                            mTopView.setCleanSearchLeftIcon();
                            mTopView.setSearchViewVisiable(true);
                            isShowSearchView = true;
                        } else {
                            String keyword = mTopView.getSearchKey();
                            String url = null;
                            if (isCardOrderSearch) {
                                /*卡券搜索*/
                                url = Config.PACKAGE_ORDER_URL + "&keyword=" + Uri.encode(keyword);
                            } else if (isGoodsOrderSearch) {
                                /*商品搜索*/
                                url = Config.SHOP_ORDER_URL + "&keyword=" + Uri.encode(keyword);
                            }
                            x5WebView.loadUrl(url);
                        }
                    }
                    /*车镀客商品会员搜索*/
                    if (isStoreMemberSearch) {
                        x5WebView.loadUrl("javascript:loadSearchUrl()");
                    }

                    /*抽奖规则*/
                    if (isRewardRulel) {
                        x5WebView.loadUrl("javascript:CJ_rewardRule()");
                    }

                    /*结算明细*/
                    if (isSettleDetail) {
                        x5WebView.loadUrl("javascript:CJ_settleDetail()");
                    }

                    /*二手车 搜索*/
                    if (isUsedCarSearch) {
                        x5WebView.loadUrl("javascript:usedCarSearch()");
                    }

                    /*淘宝上传订单*/
                    if (isTaobaoWebview) {
                        // The popup's choice returns through change(), which opens the album or
                        // camera; the image then continues in onActivityResult.
                        mSelectPhotosPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                    }

                    /*优惠券发送*/
                    if (issendCouponBtn) {
                        x5WebView.loadUrl("javascript:checksend()");
                    }

                }
            });
        }
        // Only pull-to-refresh is used; loading more by pulling up is turned off.
        XRefreshView xRefreshView = findViewById(R.id.xRefreshView);
        xRefreshView.setPullLoadEnable(false);
        // Without extras nothing is loaded, and neither the WebViewClient nor the JS bridge is
        // attached.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // url defaults to an empty string. lat and lng default to 0 and are captured by the
            // applyStore callbacks below.
            String mUrl = bundle.getString("url", "");
            double lat = bundle.getDouble("lat", 0);
            double lng = bundle.getDouble("lng", 0);
            // Cookies are synced for the start URL before the first load, so that request carries
            // the login session.
            x5WebView.synCookies(this, mUrl);
            x5WebView.setWebViewClient(mWebViewClient);
            // Bridge callbacks that change views post through runOnUiThread. The ones that only
            // start activities or store a field call straight through.
            x5WebView.setJsCallBack(new ProgressWebView.SimpleJsCallBackListener() {
                @Override
                public void login() {
                    super.login();
                    LogUtil.e(TAG, "x5WebView 重新登录 ... ");
                    /*本地数据库 重新登录*/
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // A successful login comes back as LOGIN_CODE, and onActivityResult re-syncs
                    // cookies for the current page.
                    startActivityForResult(intent, LOGIN_CODE);
                }

                @Override
                public void search() {
                    super.search();
                    Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity.class);
                    intent.putExtra("searchUrl", mSearchUrl);
                    startActivity(intent);
                }

                @Override
                public void runonPay(String tradeId) {
                    super.runonPay(tradeId);
                    Intent intent = new Intent(getApplicationContext(), PayDetailActivity.class);
                    intent.putExtra("tradeId", tradeId);
                    startActivity(intent);

                }

                @Override
                public void runonPayWay(String payId, String tradeId) {
                    super.runonPayWay(payId, tradeId);
                    Intent intent = new Intent(getApplicationContext(), PayDetailActivity.class);
                    intent.putExtra("tradeId", tradeId);
                    intent.putExtra("payId", payId);
                    startActivity(intent);
                }

                @Override
                public void getSearchUrl(String url) {
                    super.getSearchUrl(url);
                    // Stored so a later search() call can pass it to SearchCommodityActivity.
                    mSearchUrl = url;
                }

                @Override
                public void skipSearch(String url) {
                    super.skipSearch(url);
                    // The same address is sent as both "url" and "searchUrl" to the search web
                    // screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("searchUrl", url);
                    Intent intent = new Intent(getApplicationContext(), X5WebViewSearchActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void callALiGoodsDetail(String goodsId) {
                    super.callALiGoodsDetail(goodsId);
                    LogUtil.e(TAG, "callALiGoodsDetail goodsId : " + goodsId);
                    // Opens the goods detail page from the trade SDK, outside this WebView; the
                    // callback results are only logged.
                    AlibcBasePage detailPage = new AlibcDetailPage(goodsId);
                    AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", null, null);
                    AlibcTrade.show(X5WebViewActivity.this, detailPage, showParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(TradeResult tradeResult) {
                            LogUtil.e(TAG, "onTradeSuccess ... ");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtil.e(TAG, "onFailure ... code : " + code + " msg : " + msg);
                        }
                    });
                }

                @Override
                public void goodsComment(String goodsId, String skuId, String sellerId, String oId) {
                    super.goodsComment(goodsId, skuId, sellerId, oId);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodsId);
                    bundle.putString("skuId", skuId);
                    bundle.putString("sellerId", sellerId);
                    bundle.putString("oId", oId);
                    bundle.putBoolean("isAdditionalComment", false);
                    // Comment and follow-up comment share this screen and differ only by
                    // isAdditionalComment. A RESULT_OK with isRefresh true reloads mTempUrl.
                    launchActivityForResult(bundle, EvaluationOfDryingActivity.class, COMMENT_CODE);
                }

                @Override
                public void additionalComment(String goodsId, String skuId, String sellerId, String oId) {
                    super.additionalComment(goodsId, skuId, sellerId, oId);
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", goodsId);
                    bundle.putString("skuId", skuId);
                    bundle.putString("sellerId", sellerId);
                    bundle.putString("oId", oId);
                    bundle.putBoolean("isAdditionalComment", true);
                    launchActivityForResult(bundle, EvaluationOfDryingActivity.class, COMMENT_CODE);
                }

                @Override
                public void aftermarketMessage(int id) {
                    super.aftermarketMessage(id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("aftermarketId", id);
                    bundle.putBoolean("isApplyRefound", false);
                    // The detail screen gets only the after-sale id, with isApplyRefound false.
                    // applyForAftermarket opens RefundActivity instead, with order and goods ids
                    // and the flag true, under the same request code.
                    launchActivityForResult(bundle, RefundDetialActivity.class, REFOUND_CODE);
                }

                @Override
                public void applyForAftermarket(int orderId, int goodsId) {
                    super.applyForAftermarket(orderId, goodsId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId", orderId);
                    bundle.putInt("goodsId", goodsId);
                    bundle.putBoolean("isApplyRefound", true);
                    launchActivityForResult(bundle, RefundActivity.class, REFOUND_CODE);
                }

                @Override
                public void singleChat(String tribeId) {
                    super.singleChat(tribeId);
                    LogUtil.e(TAG, "singleChat tribeId : " + tribeId);
                    Context mContext = getApplicationContext();
                    boolean isIMLogin = UserInfoDb.isIMLoginStatus(mContext);
                    // Same IM check as the title-bar chat button: chat with tribeId only when the
                    // session is up, otherwise reconnect and ask the user to retry.
                    if (isIMLogin) {
                        Intent intent = OpenIMManage.getInstance(mContext).getYWIMKit().getChattingActivityIntent(tribeId, "YOUR_OPENIM_APP_KEY");
                        startActivity(intent);
                    } else {
                        showToast("通讯重连中");
                        String userId = UserInfoDb.getUserId(mContext);
                        OpenIMManage.getInstance(mContext).openIMLogin(userId, userId, new IMIWxCallback(mContext));
                    }

                }

                @Override
                public void storeDetailShare(String shareInfo) {

                    // Gson throws on malformed JSON, and an empty string is ignored. share_type 3
                    // also keeps share_param and registers this activity as the item listener, so
                    // onItemClick can report the share. Other types share without reporting.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(shareInfo)) {
                                Gson gson = new Gson();
                                ShareData mShareData = gson.fromJson(shareInfo, ShareData.class);
                                if (mShareData.getShare_type() == 3) {
                                    UMWeb mWebShare = new UMWeb(mShareData.getShare_url());
                                    mWebShare.setTitle(mShareData.getShare_title());
                                    mWebShare.setThumb(new UMImage(X5WebViewActivity.this, mShareData.getShare_image()));
                                    mWebShare.setDescription(mShareData.getShare_descr());
                                    shareParams = mShareData.getShare_param();
                                    ShareManage.getInstance().shareUrl(X5WebViewActivity.this, mWebShare, mUMShareListener);
                                    ShareManage.getInstance().setOnItemSelectListener(X5WebViewActivity.this);
                                } else {
                                    UMWeb mWebShare = new UMWeb(mShareData.getShare_url());
                                    mWebShare.setTitle(mShareData.getShare_title());
                                    mWebShare.setThumb(new UMImage(X5WebViewActivity.this, mShareData.getShare_image()));
                                    mWebShare.setDescription(mShareData.getShare_descr());
                                    ShareManage.getInstance().shareUrl(X5WebViewActivity.this, mWebShare, mUMShareListener);
                                }
                            }
                        }
                    });
                }

                @Override
                public void callMap(String data) {
                    // The JSON is parsed into MapInfo and passed as an extra, so MapInfo must be
                    // Serializable or Parcelable for putExtra to accept it; empty data is ignored.
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        MapInfo mapInfo = gson.fromJson(data, MapInfo.class);
                        Intent intent = new Intent(getApplicationContext(), StoreLocationActivity.class);
                        intent.putExtra("MapInfo", mapInfo);
                        startActivity(intent);
                    }
                }

                @Override
                public void callQRCode(String qrCode) {
                    // The scanned or page-supplied code is forwarded unchanged as
                    // intent_key_detail.
                    Intent intent = new Intent(getApplicationContext(), CollectionActivity.class);
                    intent.putExtra("intent_key_detail", qrCode);
                    startActivity(intent);
                }

                @Override
                public void copyText(String data) {
                    super.copyText(data);
                    // Copies through android.content.ClipboardManager.setText, which replaces the
                    // clipboard with plain text.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(data);
                    showToast("复制成功");
                }

                @Override
                public void insurance(int type) {
                    super.insurance(type);
                    // Type 1 shows a sure button and any other value shows a settings button. The
                    // two flags are set opposite so one tap calls only formSubmit() or setUp(),
                    // not both.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTopView.setBtnRightVisibility(true);
                            if (type == 1) {
                                mTopView.setRightTxt("确定");
                                isSureBtn = true;
                                isSetting = false;
                            } else {
                                mTopView.setRightTxt("设置");
                                isSetting = true;
                                isSureBtn = false;
                            }
                        }
                    });

                }

                @Override
                public void editFinance(String lid) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_detail", lid);
                    // Under FINANCE_CODE, a RESULT_OK with isRefresh true reloads the current
                    // page.
                    launchActivityForResult(bundle, EditLoanProgressActivity.class, FINANCE_CODE);
                }

                @Override
                public void userCarShare(String shareInfo) {

                    // Same parsing and share_type handling as storeDetailShare.
                    Log.e("test", "userCarShare shareInfo : " + shareInfo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(shareInfo)) {
                                Gson gson = new Gson();
                                ShareData mShareData = gson.fromJson(shareInfo, ShareData.class);
                                if (mShareData.getShare_type() == 3) {
                                    UMWeb mWebShare = new UMWeb(mShareData.getShare_url());
                                    mWebShare.setTitle(mShareData.getShare_title());
                                    mWebShare.setThumb(new UMImage(X5WebViewActivity.this, mShareData.getShare_image()));
                                    mWebShare.setDescription(mShareData.getShare_descr());
                                    shareParams = mShareData.getShare_param();
                                    ShareManage.getInstance().shareUrl(X5WebViewActivity.this, mWebShare, mUMShareListener);
                                    ShareManage.getInstance().setOnItemSelectListener(X5WebViewActivity.this);
                                } else {
                                    UMWeb mWebShare = new UMWeb(mShareData.getShare_url());
                                    mWebShare.setTitle(mShareData.getShare_title());
                                    mWebShare.setThumb(new UMImage(X5WebViewActivity.this, mShareData.getShare_image()));
                                    mWebShare.setDescription(mShareData.getShare_descr());
                                    ShareManage.getInstance().shareUrl(X5WebViewActivity.this, mWebShare, mUMShareListener);
                                }
                            }
                        }
                    });

                }

                @Override
                public void callArticleDetail(String artcleId) {
                    super.callArticleDetail(artcleId);
                    // Integer.valueOf throws NumberFormatException on a non-numeric id; an empty
                    // id opens nothing.
                    if (!TextUtils.isEmpty(artcleId)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("articleId", Integer.valueOf(artcleId));
                        launchActivity(bundle, ArticleDetialActivity.class);
                    }
                }

                @Override
                public void changeTitle(String title) {
                    super.changeTitle(title);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Overrides the title set from webView.getTitle() in onPageFinished
                            // until the next page finishes.
                            mTopView.setTitle(title);
                        }
                    });

                }

                @Override
                public void goback() {
                    super.goback();
                    // The page's own back request; setFinish chooses between reloading a list,
                    // stepping back in history and closing.
                    setFinish();
                }

                @Override
                public void currentCityName(String city) {
                    super.currentCityName(city);
                    /*提供给页面 全局使用*/
                    mCity = city;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(city)) {
                                mTopView.setSubTitle(city);
                            }
                        }
                    });
                }

                @Override
                public void selectMembers(String members) {
                    super.selectMembers(members);
                    // Returns the selection to the caller and closes, so this only makes sense
                    // when the activity was started for a result.
                    Intent intent = new Intent();
                    intent.putExtra("members", members);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void mesPush(String members) {
                    super.mesPush(members);
                    // The list stays null when members is empty; the Serializable cast of null
                    // passes, and MessageManageListActivity receives a null customerList.
                    List<Customer> customerList = null;
                    if (!TextUtils.isEmpty(members)) {
                        Gson gson = new Gson();
                        customerList = gson.fromJson(members, new TypeToken<List<Customer>>() {
                        }.getType());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customerList", (Serializable) customerList);
                    Intent intent = new Intent(getApplicationContext(), MessageManageListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void messageList() {
                    super.messageList();
                    // Same IM check as the chat button, but without the reconnect toast.
                    Context mContext = getApplicationContext();
                    boolean isIMLogin = UserInfoDb.isIMLoginStatus(mContext);
                    if (isIMLogin) {
                        Intent intent = OpenIMManage.getInstance(getApplicationContext()).getYWIMKit().getConversationActivityIntent();
                        startActivity(intent);
                    } else {
                        String userId = UserInfoDb.getUserId(mContext);
                        OpenIMManage.getInstance(mContext).openIMLogin(userId, userId, new IMIWxCallback(mContext));
                    }

                }

                @Override
                public void storeDetial(String id) {
                    super.storeDetial(id);
                    LogUtil.e("test", "storeDetial id : " + id);
                    Bundle bundle = new Bundle();
                    // storeId is put only for a non-empty id, so an empty id opens
                    // StoreDetailActivity with no storeId; a non-numeric id throws.
                    if (!TextUtils.isEmpty(id)) {
                        bundle.putInt("storeId", Integer.valueOf(id));
                    }
                    Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

                @Override
                public void backHomeView(String index) {
                    super.backHomeView(index);
                    LogUtil.e("test", "backHomeView index : " + index);
                    // Starts MainActivity, closes every X5WebViewActivity known to ScreenManager,
                    // then broadcasts the tab. "index" maps to 0, "shop" to 1, "my" to 3 with
                    // isChezhu; any other value sends the broadcast with no tab extra.
                    launchActivity(null, MainActivity.class);
                    ScreenManager.getScreenManager().finishActivity(X5WebViewActivity.class);
                    Intent intent = new Intent("MainActivity.TabChange");
                    if ("index".equals(index)) {
                        intent.putExtra("tab", 0);
                    } else if ("shop".equals(index)) {
                        intent.putExtra("tab", 1);
                    } else if ("my".equals(index)) {
                        intent.putExtra("tab", 3);
                        intent.putExtra("isChezhu", true);
                    }
                    sendBroadcast(intent);
                }

                @Override
                public void walletApplyStore(int id) {
                    LogUtil.e("test", "walletApplyStore id : " + id);
                    super.walletApplyStore(id);
                    Bundle bundle = new Bundle();
                    // type 1 marks a red-packet store list. applyStore uses type 2 with a
                    // write-off store id. Both pass the launch coordinates, which are 0 when the
                    // extras lacked them.
                    bundle.putBoolean("isFromRedPackage", true);
                    bundle.putInt("type", 1);
                    bundle.putInt("redPackageId", id);
                    bundle.putDouble("lat", lat);
                    bundle.putDouble("lng", lng);
                    launchActivity(bundle, BranchStoreListActivity.class);
                }

                @Override
                public void applyStore(int id) {
                    super.applyStore(id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("writeOffStoreId", id);
                    bundle.putInt("type", 2);
                    bundle.putDouble("lat", lat);
                    bundle.putDouble("lng", lng);
                    launchActivity(bundle, BranchStoreListActivity.class);
                }

            });
            // Loaded only after the client and bridge are attached, so the first page also runs
            // onPageFinished and can call the bridge.
            x5WebView.loadUrl(mUrl);
            xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh() {
                    super.onRefresh();
                    // On order-search pages the URL is rebuilt from the current search text.
                    // Before the box was ever shown this gives "&keyword=" with an empty key.
                    if (isCardOrderSearch || isGoodsOrderSearch) {
                        String keyword = mTopView.getSearchKey();
                        if (isCardOrderSearch) {
                            mTempUrl = Config.PACKAGE_ORDER_URL + "&keyword=" + Uri.encode(keyword);
                        } else {
                            mTempUrl = Config.SHOP_ORDER_URL + "&keyword=" + Uri.encode(keyword);
                        }
                    }
                    x5WebView.loadUrl(TextUtils.isEmpty(mTempUrl) ? mUrl : mTempUrl);
                    // The spinner is stopped right away rather than when loading ends.
                    xRefreshView.stopRefresh();
                }
            });
        }
    }

    /**
     * Held as a field because the order-list call in the right-button handler passes this same
     * client to the trade SDK.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Log.e("test", "shouldOverrideUrlLoading s : " + s);
            final String url = s;
            // Matches "tel:" anywhere in the URL. For "tel:5551234" the first four characters are
            // "tel:", so phone becomes "5551234" for the dialog. Returning true keeps the WebView
            // from loading the URL itself.
            if (url.contains("tel:")) {
                String tel = s.substring(0, 4);
                String phone = url.replace(tel, "");
                final CenterTipsDialog tipsDialog = new CenterTipsDialog(X5WebViewActivity.this);
                tipsDialog.show();
                tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                tipsDialog.setDialogContent(phone);
                tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(url);
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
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
                return true;
            } else if (url.contains("sms:")) {

                // The SMS dialog shows the whole URL, and ACTION_SENDTO hands it to a messaging
                // app.
                final CenterTipsDialog tipsDialog = new CenterTipsDialog(X5WebViewActivity.this);
                tipsDialog.show();
                tipsDialog.setDialogTitle(getString(R.string.is_send_sms_label));
                tipsDialog.setDialogContent(url);
                tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uriSMS = Uri.parse(url);
                        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, uriSMS);
                        startActivity(intentSMS);
                        tipsDialog.dismiss();
                    }
                });
                tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipsDialog.dismiss();
                    }
                });
                return true;
            } else {
                // Any other URL uses the default client, which returns false and lets the WebView
                // load it.
                return super.shouldOverrideUrlLoading(webView, s);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The flag stays set for later pages too, until setGoBack's final branch or onDestroy
            // clears it.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e(TAG, "onReceivedError errorCode : " + errorCode + " description : " + description + " failingUrl : " + failingUrl);
            isWebviewLoadError = true;

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LogUtil.e(TAG, "onPageFinished s : " + s);
            // Recorded first so every reload path targets this page, even when mTopView is null.
            mTempUrl = s;
            if (mTopView != null) {
                mTopView.setTitle(webView.getTitle());
                boolean isOpenNewVc = s.contains("open_newVC");
                // The bar is reset to a plain title with no right button before the flags are
                // derived, so buttons from the last page do not carry over.
                mTopView.setSearchViewVisiable(false);
                mTopView.setRightTxt("");
                mTopView.setRigthIcon(0);
                mTopView.setBtnRightVisibility(false);
                mTopView.setSubTitleVisible(false);
                // All checks are case-sensitive substring tests on the full URL. "cleanHistory"
                // sets isCleanHistory but not isHistory, because "history" is lowercase.
                // "runon_payWay" sets both isPay and isPayWay.
                isEdit = s.contains("CJ_edit");
                isShare = s.contains("CJ_share");
                boolean isPay = s.contains("runon_pay");
                boolean isPayWay = s.contains("runon_payWay");
                boolean isQCode = s.contains("CJ_callQRCode");
                isOpenImChat = s.contains("CJ_openImChat");
                isStoreMemberContact = s.contains("CJ_storeMemberContact");
                isStoreGroupManage = s.contains("CJ_storeGroupManage");
                isSureBtn = s.contains("CJ_sureBtn");
                isCompleteBtn = s.contains("CJ_completeBtn");
                isSetting = s.contains("CJ_setting");
                isCleanHistory = s.contains("cleanHistory");
                isStoreMemberRecall = s.contains("CJ_storeMemberRecall");
                isAliTradeList = s.contains("CJ_aliTradeList");
                isCardOrderSearch = s.contains("CJ_cardOrderSearch");
                isGoodsOrderSearch = s.contains("CJ_goodsOrderSearch");
                isStoreMemberSearch = s.contains("storeMemberSearch");
                isFinish = s.contains("CJ_finish");
                isOrderinfo = s.contains("orderinfo/index-init");
                isUsedCar = s.contains("usedcars/?target=open_newVC");
                isUsedCarList = s.contains("usedcars/clist");
                isRewardRulel = s.contains("CJ_rewardRule");
                isHistory = s.contains("history");
                isUserCard = s.contains("user/card-init");
                isStoreMember = s.contains("store_member/index-init");
                isStoreMemberList = s.contains("store_member/index-store_users");
                boolean isStoreMemberGroup = s.contains("store_member&c=index&a=group");
                isFavorite = s.contains("favorite");
                isUserMyoffers = s.contains("user/myoffers-init");
                isOrderinfoCardOrder = s.contains("orderinfo/card_order-init");
                isInsurance = s.contains("garage_insurance-init");
                // Local, like isOpenNewVc, isPay, isQCode and isStoreMemberGroup, because only
                // this method needs it.
                boolean isCurrentCity = s.contains("CJ_currentCity");
                isSettleDetail = s.contains("CJ_settleDetail");
                isUsedCarSearch = s.contains("CJ_usedCarSearch");
                isChejiaUrl = s.contains("chejia");
                isTaobaoWebview = s.contains("taobao");
                isMsgMemberCompleteBtn = s.contains("CJ_selectUserComplete");
                isSendCoupon = s.contains("CJ_sendCoupon");
                isSetlist = s.contains("statements/statements-setlist");
                issendCouponBtn = s.contains("CJ_sendBtn");
                isJiFenMall = s.contains("mall-member_club");
                isMyPoints = s.contains("my_points");
                isUnionApiOpen = s.contains("UnionAPI_Open");
                isReservationTab = s.contains("reservation/index-store_list?status");
                isRedPackage = s.contains("red_packet-init?status");

                /*会员分组页不按会员首页处理*/
                if (isStoreMemberGroup) {
                    isStoreMember = false;
                }
                /*记录列表页地址 , 返回时重新加载*/
                if (isUsedCar || isStoreMember || isSettleDetail) {
                    mUsedCarUrl = s;
                }

                // When none of these flags hold, the bar keeps the plain state set above. isPay is
                // not in this list, so a URL with only runon_pay gets no button. The blocks below
                // run in order and later text overwrites earlier text.
                if (isOpenNewVc || isEdit || isOpenImChat || isStoreMemberContact
                        || isStoreGroupManage || isShare || isSureBtn || isCompleteBtn
                        || isSetting || isPayWay
                        || isCleanHistory
                        || isStoreMemberRecall || isAliTradeList || isCardOrderSearch
                        || isGoodsOrderSearch || isStoreMemberSearch || isOrderinfo || isUsedCarList
                        || isRewardRulel || isQCode || isCurrentCity || isSettleDetail
                        || isUsedCarSearch || isTaobaoWebview || isMsgMemberCompleteBtn || isSendCoupon
                        || issendCouponBtn || isUnionApiOpen) {
                    String title = webView.getTitle();
                    mTopView.setTitle(title);
                    mTopView.setTitleVisible(true);
                    mTopView.setSearchViewVisiable(false);
                    mTopView.setRightTxt("");
                    mTopView.setBtnRightVisibility(false);
                    /*编辑 */
                    if (isEdit) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("编辑");
                    }
                    /*通讯录*/
                    if (isStoreMemberContact) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("联系");
                    }
                    if (isStoreGroupManage) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("管理");
                    }
                    /*聊天消息*/
                    if (isOpenImChat) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("聊天消息");
                    }
                    // The share icon is set apart from the text, so a page with CJ_edit and
                    // CJ_share shows both the "编辑" text and the share icon.
                    if (isShare) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRigthIcon(R.drawable.ic_product_list_share);
                    }
                    /*insurance*/
                    if (isSureBtn) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("确定");
                    }
                    if (isSetting) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("设置");
                    }

                    if (isCompleteBtn || isMsgMemberCompleteBtn || isSendCoupon) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("完成");
                    }

                    /*清空历史*/
                    if (isCleanHistory) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("清空");
                    }

                    /*商家召回*/
                    if (isStoreMemberRecall) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("召回");
                    }
                    /*淘宝订单*/
                    if (isAliTradeList) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("淘宝订单");
                    }
                    /*抽奖规则*/
                    if (isRewardRulel) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("抽奖规则");
                    }

                    /*优惠券发送*/
                    if (issendCouponBtn) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("发送");
                    }

                    /*订单搜索卡券 , 商品 , 二手车搜索*/
                    if (isCardOrderSearch || isGoodsOrderSearch || isUsedCarSearch) {
                        // The search box comes back only if the user opened it on an earlier
                        // search page; otherwise just the search icon shows.
                        if (isShowSearchView) {
                            mTopView.setTitleVisible(false);
                            mTopView.setSearchViewVisiable(true);
                        }
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRigthIcon(R.drawable.ic_product_search);
                    }

                    /*车镀客商家会员 搜索*/
                    if (isStoreMemberSearch) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRigthIcon(R.drawable.ic_product_search);
                    }

                    /*当前城市 公共城市选择 */
                    if (isCurrentCity) {
                        // The subtitle shows mCity and opens the city picker under
                        // SELECT_CITY_CODE. The page is then asked through getCurrentCity() for
                        // its own city, which arrives through currentCityName.
                        mTopView.setSubTitle(mCity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), SelectCityActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("cityName", mCity);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, SELECT_CITY_CODE);
                            }
                        });
                        x5WebView.loadUrl("javascript:getCurrentCity()");
                    }
                    /*结算明细*/
                    if (isSettleDetail) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("明细");
                    }
                    if (isTaobaoWebview) {
                        mTopView.setBtnRightVisibility(true);
                        mTopView.setRightTxt("上传");
                    }
                }
            }
        }
    };

    private void setGoBack() {
        // The first branch wins when a chejia URL loaded without error, even if the URL also
        // contains "taobao".
        LogUtil.e("test", "返回 isTaobaoWebview ： " + isTaobaoWebview + " isChejiaUrl : " + isChejiaUrl);
        /*车甲页面加载成功时交给 H5 处理返回 , 淘宝页面先回退历史 , 其余直接关闭页面*/
        if (!isWebviewLoadError && isChejiaUrl) {
            x5WebView.loadUrl("javascript:goback()");
        } else if (isUnionApiOpen || isTaobaoWebview) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        } else {
            // Only this branch clears the error flag. A page that failed to load is closed here,
            // or stepped back first when it was an authorisation or taobao page.
            isWebviewLoadError = false;
            finish();
        }
    }

    private void setFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // List sub-pages (used-car list, member list, set list) clear history and reload
                // the recorded list page, so a later back does not return to the sub-page.
                if (isUsedCarList || isStoreMemberList || isSetlist) {
                    x5WebView.clearHistory();
                    x5WebView.loadUrl(mUsedCarUrl);
                } else {
                    // Steps back only when history exists and the page is not one of the listed
                    // top-level pages. For example, CJ_finish in the URL always closes the
                    // activity.
                    if (x5WebView.canGoBack() && !isFinish && !isUsedCar && !isOrderinfo && !isHistory && !isUserCard
                            && !isStoreMember && !isFavorite && !isUserMyoffers && !isOrderinfoCardOrder
                            && !isInsurance && !isSettleDetail && !isReservationTab && !isRedPackage) {
                        x5WebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Result and error both reload the current page and set isShareExit. A cancel only logs, so a
     * cancelled share leaves isShareExit unchanged.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.e(TAG, "storeDetailShare 2 分享成功 ...");
            x5WebView.loadUrl(mTempUrl);
            isShareExit = true;
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.e(TAG, "storeDetailShare 2 失败 ...");
            x5WebView.loadUrl(mTempUrl);
            isShareExit = true;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.e(TAG, "storeDetailShare 2 取消分享 ...");
        }
    };

    @Override
    public void onItemClick(ShareAction shareAction, SHARE_MEDIA shareMedia) {
        // The share report is sent before the platform share starts, so it goes out whether or not
        // the user finishes sharing.
        if (!TextUtils.isEmpty(shareParams)) {
            ShareReturnPresenter mShareReturnPresenter = new ShareReturnPresenter(this, this);
            mShareReturnPresenter.shareReturn(shareParams);
        }
        // With a platform chosen, the share starts with mUMShareListener attached, so its result
        // later reloads the page.
        if (shareAction != null && shareMedia != null) {
            shareAction.setPlatform(shareMedia);
            shareAction.setCallback(mUMShareListener);
            shareAction.share();
            isShareExit = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is always consumed and sent to setGoBack. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            LogUtil.e(TAG, "onKeyDown 返回 .... ");
            setGoBack();
        }
        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode + "isAliTradeList : " + isAliTradeList);
        if (resultCode == Activity.RESULT_OK) {
            // Results from login, comment, refund, finance and city screens share this branch;
            // only LOGIN_CODE also re-syncs cookies.
            if (requestCode == LOGIN_CODE
                    || requestCode == COMMENT_CODE
                    || requestCode == REFOUND_CODE
                    || requestCode == FINANCE_CODE
                    || requestCode == SELECT_CITY_CODE) {
                /*重新登录后同步 cookie*/
                if (requestCode == LOGIN_CODE) {
                    x5WebView.synCookies(this, mTempUrl);
                }
                if (data != null) {
                    if (requestCode == SELECT_CITY_CODE) {
                        // The city is read as a Serializable City extra. Its name is shown as the
                        // right-button text and passed to the page through changeCurrentCity.
                        City city = (City) data.getSerializableExtra("city");
                        if (city != null) {
                            String cityName = city.getCityName();
                            Log.e("test", "onActivityResult cityName : " + cityName);
                            mTopView.setRightTxt(cityName);
                            x5WebView.loadUrl("javascript:changeCurrentCity('" + cityName +
                                    "')");
                        }
                    } else {

                        // Screens that changed data return isRefresh true so the current page is
                        // reloaded; a missing extra counts as false.
                        boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                        LogUtil.e(TAG, "onActivityResult isRefresh : " + isRefresh);
                        if (isRefresh) {
                            x5WebView.loadUrl(mTempUrl);
                        }
                    }

                }
            }
            /*case Camera*/
            else if (requestCode == CameraUtil.REQUEST_CODE_ALBUM || requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                String filePath = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // If permission is missing, it is requested and filePath stays null, so
                    // nothing more happens until the user picks again.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage), 100,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        if (data != null) {
                            Uri uri = data.getData();
                            filePath = CameraUtil.getRealFilePath(this, uri);
                        }
                    }

                }
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 101,
                                Manifest.permission.CAMERA);
                    } else {
                        // The camera result uses the path stored in change(), or the one restored
                        // after recreation, not anything in data.
                        filePath = imgPath;
                    }
                }
                if (!TextUtils.isEmpty(filePath)) {
                    final File file = new File(filePath);
                    // No scheduler is given, so the scaling and compression run on the thread that
                    // subscribes here.
                    Observable.create(new Observable.OnSubscribe<File>() {
                        @Override
                        public void call(Subscriber<? super File> subscriber) {
                            Bitmap bmpSrc = CompressImageUtil.ratio(file.getPath(), 480.0f, 800.0f);
                            // A null bitmap emits nothing, so neither the upload screen nor the
                            // error toast appears.
                            if (bmpSrc != null) {
                                String tmpName = "cache_" + file.getName();
                                // Example: a photo named "IMG_1.jpg" is written as
                                // "cache_IMG_1.jpg" under SDCARD_DIR/<package>/cache/, and the
                                // directory is created if missing.
                                String path = CameraUtil.SDCARD_DIR + File.separator + getPackageName() + File.separator + "cache" + File.separator;
                                File dir = new File(path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                try {
                                    File outFile = new File(path, tmpName);
                                    CompressImageUtil.compressAndGenImage(bmpSrc, outFile, 250);
                                    subscriber.onNext(outFile);
                                    subscriber.onCompleted();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }).subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("图片处理失败，请重试");
                        }

                        @Override
                        public void onNext(File file) {
                            Bundle bundle = new Bundle();
                            bundle.putString("filePath", file.getPath());
                            bundle.putString("upType", "tborder");
                            // The compressed copy, not the original, is uploaded; the upload
                            // screen returns under TAOBAO_ORDER_UPLOAD_CODE.
                            launchActivityForResult(bundle, UploadImageActivity.class, TAOBAO_ORDER_UPLOAD_CODE);
                        }
                    });
                }
            }
            else if (requestCode == TAOBAO_ORDER_UPLOAD_CODE){
                LogUtil.e(TAG, "淘宝订单图片上传成功!");
                if (data != null) {
                    // The saved image reference from the upload screen is sent to TaobaoPrestener,
                    // and uploadImgSuc shows the success toast.
                    UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (info != null){
                        TaobaoPrestener mTaobaoPrestener = new TaobaoPrestener(this, this);
                        mTaobaoPrestener.uploadTaoBaoOrderImage(info.getSave_pic());
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_CANCELED) {
                /*来自淘宝订单的返回*/
                if (isAliTradeList && requestCode == ALIBC_CODE) {
                    x5WebView.synCookies(this, mTempUrl);
                    x5WebView.loadUrl(mTempUrl);
                } else if (!isShareExit && requestCode != CameraUtil.REQUEST_CODE_ALBUM && requestCode != CameraUtil.REQUEST_CODE_CAMERA
                        && requestCode != TAOBAO_ORDER_UPLOAD_CODE) {
                    finish();
                }
            }
        }
    }


    @Override
    public void shareReturnStatus() {
        /*分享返回结果 , 刷新界面*/
        x5WebView.loadUrl(mTempUrl);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    /**
     * Presenter errors are shown as a toast; loading and presenter hooks are left empty.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These flags are reset along with the WebView so the activity holds no share or error
        // state after destroy.
        isUnionApiOpen = false;
        isWebviewLoadError = false;
        isShareExit = false;
        if (x5WebView != null) {
            // The WebView is detached from its parent and its history cleared before destroy(),
            // and the field is nulled so later callbacks do not reach it.
            x5WebView.removeAllViews();
            ((ViewGroup) x5WebView.getParent()).removeView(x5WebView);
            x5WebView.setTag(null);
            x5WebView.clearHistory();
            x5WebView.destroy();
            x5WebView = null;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera path is saved; page state and flags are rebuilt from the restored launch
        // intent.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when the field is still null, so a path set in this instance is not
        // overwritten.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    public void change(int status) {
        LogUtil.e("test", "status : " + status);
        // The album needs no permission here; the camera checks it first and returns early, so
        // imgPath keeps any earlier value.
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            /*选择图片*/
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            /*照片*/
            imgPath = CameraUtil.takePicture(this);
            Log.e("test", "imgPath : " + imgPath);
        }
    }

    @Override
    public void uploadImgSuc() {
        showToast("图片上传成功");
    }

    /**
     * Inner (non-static) class so onError can use the activity's showToast. The stored login
     * status decides whether the next chat tap opens chat or reconnects.
     */
    class IMIWxCallback implements IWxCallback {
        private Context mContext;

        public IMIWxCallback(Context context) {
            mContext = context;
        }

        @Override
        public void onSuccess(Object... objects) {
            LogUtil.e(TAG, "IM 登录 成功");
            // Marks the session as up, so the next chat tap opens the conversation directly.
            UserInfoDb.setIMLoginStatus(mContext, true);
        }

        @Override
        public void onError(int code, String s) {
            LogUtil.e(TAG, "IM 登录失败 ！ code : " + code + " s : " + s);
            // Marks the session as down, so the next chat action tries to log in again.
            UserInfoDb.setIMLoginStatus(mContext, false);
            showToast("通讯连接失败，请稍后重试！");
        }

        @Override
        public void onProgress(int i) {
            LogUtil.e(TAG, "onProgress i : " + i);
        }
    }
}
