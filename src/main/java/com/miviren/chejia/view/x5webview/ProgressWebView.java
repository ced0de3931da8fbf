/*
 * WebView that draws its own thin horizontal progress bar and hides it once a page reports full
 * progress. Every constructor runs init, which adds the bar, sets up the settings and user agent,
 * exposes a JsInterfaceObj to page scripts under the name "app", and installs the chrome client
 * that moves the bar. Scroll changes go to two optional listener types. Cookies from the app's
 * persistent OkHttp store can be copied into the platform CookieManager for a URL. Custom bridge
 * bundles are kept in a map keyed by block name and method name.
 */
package com.miviren.chejia.view.x5webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miviren.chejia.R;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.PersistentCookieStore;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class ProgressWebView extends WebView {

	private static final String UA = "/android_runon";
    private ProgressBar progressbar;


    /**
     * Stays null until the first addJavascriptBridge call; keys look like "block" + block name +
     * "-method" + method name, and the values are SecurityJsBridgeBundle objects.
     */
    private Map<String, Object> mJsBridges;
    /**
     * Created by initWebViewSetting while the view is being built; setJsCallBack passes callbacks
     * into it.
     */
    private JsInterfaceObj mJsInterfaceObj;
    
    private OnWebviewScrollChanged mOnWebviewScrollChanged;
    
    
    
    private static final String TAG = ProgressWebView.class.getName();

    public ProgressWebView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    /**
     * The bar must exist before the chrome client is installed, because onProgressChanged uses
     * progressbar directly.
     */
    private void init() {
        progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The height of 5 is in pixels, not dp; the width fills the view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        progressbar.setLayoutParams(layoutParams);
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.web_progressbar));
        // The bar is added as a child view of the WebView itself.
        addView(progressbar);


        initWebViewSetting();


        WebChromeClient mWebChromeClient = new ProgressWebChromeClient();

        setWebChromeClient(mWebChromeClient);

        // Remote debugging of page contents is switched on only on API 19 and above, and only when
        // the app is marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
    }
    
    
    public void setOnWebviewScrollChanged(OnWebviewScrollChanged onWebviewScrollChanged){
    	this.mOnWebviewScrollChanged = onWebviewScrollChanged;
    }
    
    
    
    public interface OnWebviewScrollChanged{
    	/**
    	 * 滚动的回调
    	 * @param l  当前滚动位置的X坐标
    	 * @param t  当前滚动位置的Y坐标
    	 * @param oldl  滚动之前位置的X坐标
    	 * @param oldt  滚动之前位置的Y坐标
    	 */
    	public void scrollChanged(int l, int t, int oldl, int oldt);
    }




	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// On a press while scrollY is at or above the top (<= 0), the page is moved to y = 1. On a
		// release at exactly y = 0, it is moved to -1. Both moves happen before normal WebView
		// handling, and each scrollTo can raise onScrollChanged and reach the listeners.
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(getScrollY()<=0)
				scrollTo(0,1);
			break;
		case MotionEvent.ACTION_UP:
			if (getScrollY() == 0)
				scrollTo(0,-1);
			break;
		}
		
		return super.onTouchEvent(ev);
	}
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	// The two listener slots are checked separately and either may be null;
    	// OnWebviewScrollChanged is called before OnWebViewScrollChangedListener.
    	if(mOnWebviewScrollChanged!=null)
    		mOnWebviewScrollChanged.scrollChanged(l, t, oldl, oldt);
    	if(mOnWebViewScrollChangedListener!=null)
    		mOnWebViewScrollChangedListener.onWebViewScrollChanged(l, t, oldl, oldt);
    }

    /**
     * An inner, non-static class, so it can reach the outer view's progressbar.
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            Log.e(TAG,"onReceivedTitle title : "+title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A value of 100 hides the bar. Any other value shows a hidden bar again and sets it,
            // e.g. 40 shows the bar at 40 of its default maximum of 100.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }


    /**
     * Sets up and returns the view's settings; init ignores the returned value.
     */
    private WebSettings initWebViewSetting(){
        LogUtil.e(TAG,"初始化 initWebViewSetting ... ");

        WebSettings webSetting = getSettings();

        String ua = webSetting.getUserAgentString();
        // Appends "/android_runon_" and the app version name, e.g. version name "2.1" turns the
        // default agent U into U + "/android_runon_2.1"; if the default agent is empty, the suffix
        // alone becomes the agent.
        if( StringUtils.isNotEmpty(ua) ) {
            ua = ua + "/android_runon_" + AppUtil.getVersionName(getContext());
        }else{
            ua = "/android_runon_" + AppUtil.getVersionName(getContext());
        }

        LogUtil.e("test","ua : "+ua);
        webSetting.setUserAgentString(ua);

        webSetting.setAllowFileAccess(true);

        // 支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        // 支持多窗口
        webSetting.setSupportMultipleWindows(true);

        // 支持LocalStorage
        webSetting.setDomStorageEnabled(true);
        // 支持js调用
        webSetting.setJavaScriptEnabled(true);
        //	地理定位支持
        webSetting.setGeolocationEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // setJsCallBack depends on this object; it exists from construction on, since every
        // constructor calls init.
        mJsInterfaceObj = new JsInterfaceObj(getContext());
        //接口注入运行的程序中
        addJavascriptInterface(mJsInterfaceObj, "app");

        return webSetting;
    }


    /**
     * Copies each cookie in the app's persistent store into the platform CookieManager under the
     * given url. CookieSyncManager.createInstance has to run before the getInstance().sync() calls
     * below.
     */
    public void synCookies(Context context, String url) {

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);


        PersistentCookieStore mPersistentCookieStore = NetHelper.getInstance(context).getPersistentCookieStore() ;

        // With a null store nothing is copied; the manager is still left set to accept cookies.
        if( mPersistentCookieStore!=null ) {
            List<Cookie> cookies = mPersistentCookieStore.getCookies();

            LogUtil.e(TAG, "cookies : "+cookies.size());

            for (Cookie cookie : cookies) {
                // Each cookie becomes "name=value; domain=" plus its own domain, e.g. name sid and
                // value abc start as "sid=abc; domain="; path, expiry and flags are not included
                // in the string.
                String cookieString = cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain();

                LogUtil.e(TAG, "cookie : " + cookie.name());

                cookieManager.setCookie(url, cookieString);
                // sync is called once per cookie, inside the loop.
                CookieSyncManager.getInstance().sync();
            }
        }

    }

    /**
     * 判断是不是指定的 js blcok
     */
    private boolean isMsgPrompt(String url){
        // True only for a non-null url that starts with "local_js_bridge::"; a null url gives
        // false.
        boolean isPrompt = false;

        if( url!=null && url.startsWith("local_js_bridge::") ){
            isPrompt = true;
        }

        return isPrompt;
    }


    private boolean onJsPromptBlock(String methodName, String blockName){
        boolean isOnCallMethod = false;

        // Built the same way as in addJavascriptBridge, e.g. block "pay" and method "open" give
        // "blockpay-methodopen". On a match, that bundle's onCallMethod runs and true is returned;
        // with no map or no match, the result is false.
        String mapKey = "block"+blockName+"-method"+methodName;

        if( mJsBridges!=null && mJsBridges.containsKey(mapKey) ){
            ((SecurityJsBridgeBundle) mJsBridges.get(mapKey)).onCallMethod();
            isOnCallMethod = true;
        }

        return isOnCallMethod;
    }
    

    /**
     * 增加客户自定义的Js
     * @param jsBridgeBundle
     */
    public void addJavascriptBridge(SecurityJsBridgeBundle jsBridgeBundle){
        // Created on the first call with an initial capacity of 5; a null bundle still creates the
        // map but adds nothing to it.
        if( mJsBridges==null ){
            mJsBridges = new HashMap<String, Object>(5);
        }

        if( jsBridgeBundle!=null ) {
            String mapKey = "block" + jsBridgeBundle.getJsBlockName() + "-method" + jsBridgeBundle.getMethodName();

            // A bundle with the same block and method names replaces the one stored earlier.
            mJsBridges.put(mapKey, jsBridgeBundle);
        }
    }

    /**
     * WebView 滚动监听
     */
     public interface OnWebViewScrollChangedListener{
         void onWebViewScrollChanged(int l, int t, int oldl, int oldt);
     }

    /**
     * Second, separate scroll listener slot; onScrollChanged calls it after
     * OnWebviewScrollChanged.
     */
    private OnWebViewScrollChangedListener mOnWebViewScrollChangedListener;

    public void setOnWebViewScrollChangedListener(OnWebViewScrollChangedListener onWebViewScrollChangedListener) {
        this.mOnWebViewScrollChangedListener = onWebViewScrollChangedListener;
    }


    public void setJsCallBack( JsInterfaceObj.ICallBack iCallBack ){

        // A null callback is ignored, and any callback set earlier stays in place.
        if( iCallBack!=null ) {
            mJsInterfaceObj.setICallBack(iCallBack);
        }

    }

    /**
     * Every method has an empty body, so a subclass can override only the callbacks it handles and
     * leave the rest as no-ops.
     */
    public static class SimpleJsCallBackListener implements JsInterfaceObj.ICallBack{

        @Override
        public void getSearchUrl(String searchUrl){
        }

        @Override
        public void selectBoundStore() {

        }

        @Override
        public void currentCityName(String cityName) {

        }

        @Override
        public void callArticleDetail(String artcleId) {

        }

        @Override
        public void changeTitle(String newTitle) {

        }

        @Override
        public void callMap(String info) {

        }

        @Override
        public void applyStore(int applyCode) {

        }

        @Override
        public void walletApplyStore(int applyCode) {

        }

        @Override
        public void search() {

        }

        @Override
        public void login() {

        }

        @Override
        public void runonPay(String orderCode) {

        }

        @Override
        public void runonPayWay(String orderCode, String paywayType) {

        }

        @Override
        public void callALiGoodsDetail(String goodsId) {

        }

        @Override
        public void callStoreManage() {

        }

        @Override
        public void callRoadSideService() {

        }

        @Override
        public void callQRCode(String qrCode) {

        }

        @Override
        public void recommendStore() {

        }

        @Override
        public void goodsComment(String orderId, String goodsInfo, String goodsId, String display) {

        }

        @Override
        public void additionalComment(String orderId, String goodsInfo, String goodsId, String display) {

        }

        @Override
        public void storeDetial(String shopId) {

        }

        @Override
        public void skipSearch(String keyWord) {

        }

        @Override
        public void applyForAftermarket(int aftermarketType, int orderId) {

        }

        @Override
        public void aftermarketMessage(int orderId) {

        }

        @Override
        public void singleChat(String userToken) {

        }

        @Override
        public void storeDetailShare(String shareInfo) {

        }

        @Override
        public void userCarShare(String shareInfo) {

        }

        @Override
        public void insurance(int insuranceCompany) {

        }

        @Override
        public void editFinance(String type) {

        }

        @Override
        public void copyText(String text) {

        }

        @Override
        public void goback() {

        }

        @Override
        public void mesPush(String channel) {

        }

        @Override
        public void selectMembers(String selectedUserId) {

        }

        @Override
        public void messageList() {

        }
        @Override
		public void backHomeView(String url) {
        	
		}
    }

}
