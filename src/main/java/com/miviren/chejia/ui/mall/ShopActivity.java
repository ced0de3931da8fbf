/*
 * Hosts the mall web page in a ProgressWebView and turns page events into native screens. initView
 * wires the header buttons, a pull-to-refresh container, a WebViewClient that diverts certain
 * links, and a JavaScript callback listener. It then loads Config.MALL_URL and registers a
 * broadcast receiver. Header taps call JavaScript functions defined by the loaded page. The
 * receiver is released in onDestroy, and a REFRESH_ACTION broadcast re-syncs cookies and reloads
 * the mall page.
 */
package com.miviren.chejia.ui.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.X5WebViewSearchActivity;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.view.x5webview.ProgressWebView;

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ShopActivity.class.getName();
    private String mSearchUrl;
    private ProgressWebView mWebView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivMoreMenu:
                Log.e("test", "菜单 ... ");
                // Runs the page's own menuWrap function, so the menu comes from the web content
                // rather than from this activity.
                mWebView.loadUrl("javascript:menuWrap()");
                break;
            case R.id.tvSearchKey:
                // The search tap is handed to the page's android_url function instead of opening a
                // screen directly.
                mWebView.loadUrl("javascript:android_url()");
                break;
            case R.id.ivShopping:
                Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The cart opens in a separate web view activity, which receives the fixed cart
                // URL under the "url" extra.
                bundle.putString("url", Config.MALL_SHOPPING_URL);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.e(TAG, "initView .... ");
        isAginExit = true;
        ImageView ivMoreMenu = (ImageView) findViewById(R.id.ivMoreMenu);
        TextView tvSearchKey = (TextView) findViewById(R.id.tvSearchKey);
        ImageView ivShopping = (ImageView) findViewById(R.id.ivShopping);
        ivMoreMenu.setOnClickListener(this);
        ivShopping.setOnClickListener(this);
        tvSearchKey.setOnClickListener(this);

        final XRefreshView xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        // Only pull-down refresh is used here; loading more at the bottom is turned off.
        xRefreshView.setPullLoadEnable(false);

        mWebView = (ProgressWebView) findViewById(R.id.webView);
        // Cookies for the mall URL are synced before the first load, and the refresh broadcast
        // syncs them again.
        mWebView.synCookies(getApplicationContext(), Config.MALL_URL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading s : " + url);
                boolean handled;
                // For example, a link containing "open_newVC" opens in X5WebViewActivity with the
                // full URL. Returning true keeps this web view on its current page. Any other URL
                // goes to the default client handling.
                if (url.contains("CJ_edit") || url.contains("open_newVC")) {
                    //跳转到购物车页
                    Log.e(TAG, "shouldOverrideUrlLoading 跳转到购物车页 ... ");
                    Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    handled = true;
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                Log.e(TAG, "onPageFinished s : " + s);
            }
        });

        mWebView.setJsCallBack(new ProgressWebView.SimpleJsCallBackListener() {
            @Override
            public void search() {
                super.search();
                Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity.class);
                // mSearchUrl is still null here if the page has not yet called getSearchUrl.
                intent.putExtra("searchUrl", mSearchUrl);
                startActivity(intent);
            }

            @Override
            public void getSearchUrl(String url) {
                super.getSearchUrl(url);
                // The URL is stored so that a later search() call reuses the last URL the page
                // supplied.
                mSearchUrl = url;
                Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity.class);
                intent.putExtra("searchUrl", mSearchUrl);
                startActivity(intent);

            }

            @Override
            public void skipSearch(String url) {
                super.skipSearch(url);
                Intent intent = new Intent(getApplicationContext(), X5WebViewSearchActivity.class);
                Bundle b = new Bundle();
                b.putString("url", url);
                // The same URL is passed under both "url" and "searchUrl".
                b.putString("searchUrl", url);
                intent.putExtras(b);
                startActivity(intent);

            }

            @Override
            public void walletApplyStore(int redPackageId) {
                super.walletApplyStore(redPackageId);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromRedPackage", true);
                bundle.putInt("redPackageId", redPackageId);
                // Opens the branch store list, marked as coming from a red package and carrying
                // that package's id.
                launchActivity(bundle, BranchStoreListActivity.class);

            }
        });

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mWebView.loadUrl(Config.MALL_URL);
                // stopRefresh is called as soon as loadUrl starts, so the refresh indicator ends
                // before the page has finished loading.
                xRefreshView.stopRefresh();
            }
        });

        mWebView.loadUrl(Config.MALL_URL);

        mRefreshBroadcast = new RefreshBroadcast();
        // The receiver is registered once per initView and unregistered in onDestroy. The null
        // check there skips unregistering if registration never happened.
        registerReceiver(mRefreshBroadcast, new IntentFilter(REFRESH_ACTION));
    }

    public static final String REFRESH_ACTION = "com.miviren.chejia.ui.mall.ShopActivity.refresh";
    private RefreshBroadcast mRefreshBroadcast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefreshBroadcast != null) {
            unregisterReceiver(mRefreshBroadcast);
            mRefreshBroadcast = null;
        }
    }

    class RefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent whose action is not REFRESH_ACTION is ignored.
            if (REFRESH_ACTION.equals(intent.getAction())) {
                // Guards against a broadcast arriving before initView has assigned the web view.
                if (mWebView != null) {
                    mWebView.synCookies(getApplicationContext(), Config.MALL_URL);
                    mWebView.loadUrl(Config.MALL_URL);
                }
            }
        }
    }
}
