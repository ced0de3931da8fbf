/*
 * Hosts a web search page in a ProgressWebView, with a search bar in the top view. The start URL
 * and search URL come from intent extras. Through JS callbacks the page can replace the search
 * URL, ask for login, or open a store or an Alibaba item, and links with certain markers open in a
 * separate X5WebViewActivity. mTempUrl tracks the last finished page, so pull-to-refresh and a
 * successful login return the user to it. Back, from the bar or the key, walks web history before
 * closing.
 */
package com.miviren.chejia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.andview.refreshview.XRefreshView;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.mall.SearchCommodityActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.x5webview.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

public class X5WebViewSearchActivity extends BaseActivity{

    private static final String TAG = X5WebViewSearchActivity.class.getName();
    /**
     * Request code for the login started by the page's JS; onActivityResult matches it.
     */
    private final int LOGIN_CODE = 10;

    private TopView mTopView;
    private ProgressWebView mProgressWebView;

    /**
     * Start URL from the extras. It is empty when the "url" extra is absent, and null when the
     * intent has no extras at all.
     */
    private String mUrl;
    /**
     * Passed to SearchCommodityActivity. It starts from the extras and is replaced whenever the
     * page calls getSearchUrl.
     */
    private String mSearchUrl;
    /**
     * URL of the last page that finished loading; null until the first page finishes.
     */
    private String mTempUrl;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5webview_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        mTopView = getTopView(false);


        Bundle bundle = getIntent().getExtras();
        // Without extras the top view is left unconfigured, and mUrl and mSearchUrl stay null.
        if (bundle != null){
            mUrl = bundle.getString("url", "");
            mSearchUrl = bundle.getString("searchUrl", "");

            if (mTopView != null){
                mTopView.setTapViewBgRes(R.color.white);
                mTopView.setTitleVisible(false);
                mTopView.setSearchViewVisiable(true);
                mTopView.setFocusable(false);

                mTopView.setOnLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mProgressWebView is assigned further down in initView, but this runs
                        // only on a later click, when the field is already set.
                        if (mProgressWebView.canGoBack()){
                            mProgressWebView.goBack();
                        }else {
                            finish();
                        }
                    }
                });

                mTopView.setOnSearchListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity
                                .class);
                        intent.putExtra("searchUrl", mSearchUrl);
                        startActivity(intent);
                    }
                });
            }
        }

        mProgressWebView = (ProgressWebView) findViewById(R.id.webView);
        mProgressWebView.synCookies(this, mUrl);

        mProgressWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.e(TAG, "shouldOverrideUrlLoading s : " + s );


                // A URL containing any of these markers opens in a new X5WebViewActivity, and
                // returning true keeps this WebView from loading it. For example, "…?open_newVC=1"
                // opens a new screen, while a plain link loads here.
                boolean isOpenNewVc = s.contains("open_newVC");
                boolean isEdit = s.contains("CJ_edit");
                boolean isShare = s.contains("CJ_share");

                if (isOpenNewVc || isEdit || isShare){
                    // 需要新开Activity
                    Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", s);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // This is the page that refresh and a successful login later reload.
                mTempUrl = s;
                Log.e(TAG, "onPageFinished s : " + s);
            }
        });

        mProgressWebView.setJsCallBack(new ProgressWebView.SimpleJsCallBackListener() {
            @Override
            public void login() {
                super.login();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // The result comes back in onActivityResult with LOGIN_CODE.
                startActivityForResult(intent, LOGIN_CODE);
            }

            @Override
            public void search() {
                super.search();
                LogUtil.e(TAG, "搜索 search .... ");

                Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity
                        .class);
                intent.putExtra("searchUrl", mSearchUrl);
                startActivity(intent);
            }

            @Override
            public void getSearchUrl(String searchUrl) {
                super.getSearchUrl(searchUrl);
                LogUtil.e(TAG, "搜索 getSearchUrl .... ");
                // Later searches from both the bar and the JS search callback use this value.
                mSearchUrl = searchUrl;
            }

            @Override
            public void storeDetial(String storeId) {
                super.storeDetial(storeId);
                LogUtil.e("test", "storeDetial id : " + storeId);
                Bundle bundle = new Bundle();
                if(!TextUtils.isEmpty(storeId)){
                    // Integer.valueOf throws NumberFormatException for a non-numeric id, and
                    // nothing here catches it. An empty id opens StoreDetailActivity with no
                    // storeId extra.
                    bundle.putInt("storeId", Integer.valueOf(storeId));
                }
                Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void callALiGoodsDetail(String itemId) {
                super.callALiGoodsDetail(itemId);
                // Opens the item's Alibaba detail page with automatic open type and the isv_code
                // extra. The trade callback only logs the result.
                AlibcBasePage alibcBasePage = new AlibcDetailPage(itemId);
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
                Map<String, String> exParams = new HashMap<>();
                exParams.put("isv_code", "appisvcode");
                AlibcTrade.show(X5WebViewSearchActivity.this, alibcBasePage, alibcShowParams, null,
                        exParams , new AlibcTradeCallback() {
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
        });

        final XRefreshView xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        // Enables pull-down refresh only; loading more at the bottom is turned off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                super.onRefresh();

                // Reloads the last finished page, or the start URL if none has finished yet.
                // stopRefresh runs right after loadUrl, so the indicator does not wait for the
                // page.
                mProgressWebView.loadUrl(TextUtils.isEmpty(mTempUrl) ? mUrl : mTempUrl);
                xRefreshView.stopRefresh();
            }
        });

        mProgressWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Only Back is consumed. Other keys return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (mProgressWebView.canGoBack()){
                mProgressWebView.goBack();
            }else {
                finish();
            }
            isBack = true;
        }
        return isBack;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult resultCode : " + resultCode + " requestCode : " +
                requestCode+ "mUrl : " + mUrl + " mTempUrl : " + mTempUrl);
        // A successful login reloads the last finished page. Any canceled result closes this
        // activity, for example leaving LoginActivity without signing in.
        if (resultCode == RESULT_OK){
            if (requestCode == LOGIN_CODE){
                mProgressWebView.loadUrl(mTempUrl);
            }
        }else if(resultCode == RESULT_CANCELED){
            finish();
        }

    }
}
