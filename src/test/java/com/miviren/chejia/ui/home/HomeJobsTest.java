/*
 * Drives the Home tab's flows under Robolectric against a test server that is restarted before
 * each test. The flows are the web home page and its link routing, location and city picking, QR
 * scans that lead to binding, verification or payment, store switching, goods search, the
 * invitation code screen and an older scan-to-bind path. Most tests log in with a test account and
 * then build a screen. They act through views, the WebView's client and JavaScript object, or
 * activity results delivered through Robolectric shadows. They then check the next started intent,
 * the text a screen shows, or the selected store id and search history the app has saved. scan
 * runs the scanner round trip and returns whichever screen the scanned text leads to. bindResult
 * asserts that this screen is the binding result and builds it. storeInfo reads a store record by
 * calling the server API directly.
 */
package com.miviren.chejia.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.PlaceSetting;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.SelectCityActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.verification.bean.QRCodePay;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.X5WebViewSearchActivity;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.ui.mall.SearchCommodityActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.ui.home.bind.BindStoreActivity;
import com.miviren.chejia.ui.home.bind.BindStorePhoneActivity;
import com.miviren.chejia.ui.home.bind.BindStoreSuccessActivity;
import com.miviren.chejia.ui.home.bind.BindingStoreActivity;
import com.miviren.chejia.ui.personal.InvitationCodeActivity;
import com.miviren.chejia.ui.login.LoginJobsTest;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.andview.refreshview.XRefreshView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home tab: the H5 home page, locate me and pick a city, scan a store's QR and bind, switch store,
 * search goods; the unreachable invitation code and old scan-to-bind screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Robolectric's application, used as context for the request builder, the network helper, the
     * saved store id and the data directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Every test except j15 logs in after this restart, so each one chooses the account it
        // runs as.
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test whether it passed or failed, so requests a screen left pending are
        // dealt with before the next restart.
        TestServer.settle();
    }

    private static String loaded(Activity a) {
        // Reads the last URL handed to the screen's WebView through Robolectric's shadow, so
        // checks see what was asked to load, not what rendered.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void j10_browseHomePage() throws Exception {
        // Logging in before Home is built is what lets the session cookie for the home URL be
        // checked right after setup.
        TestServer.login("13800000001", "owner123");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertEquals(Config.HOME_URL, loaded(a));
        // The cookie for the home URL must hold a CJSID entry, which shows the app's session was
        // passed to the web page.
        assertTrue(CookieManager.getInstance().getCookie(Config.HOME_URL).contains("CJSID="));

        // a cart/edit link opens in its own X5 screen
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the WebView does not load the link itself. Instead an X5 screen
        // starts with the same URL in its url extra.
        assertTrue(client.shouldOverrideUrlLoading(web, Config.HOME_URL + "cart.html?CJ_edit=1"));
        Intent x5 = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), x5.getComponent().getClassName());
        assertEquals(Config.HOME_URL + "cart.html?CJ_edit=1", x5.getStringExtra("url"));

        // a partner page (its URL holds "meituan", the code's mark) stays here, with a back bar that returns home
        String meituan = Config.HOME_URL + "meituan/index.html";
        assertFalse(client.shouldOverrideUrlLoading(web, meituan));
        web.loadUrl(meituan);
        // shouldOverrideUrlLoading returned false, so the page is loaded in place. onPageFinished
        // is then called by hand to run the logic that shows the top bar and hides the search bar
        // for this page.
        client.onPageFinished(web, meituan);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlTopView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.top_search_layout).getVisibility());
        a.findViewById(R.id.btnBack).performClick();
        assertEquals(Config.HOME_URL, loaded(a));

        // pull to refresh and the login broadcast both reload the home page
        web.loadUrl(meituan);
        ((XRefreshView) a.findViewById(R.id.xRefreshView)).startRefresh();
        // The refresh reload is checked at once, straight after startRefresh. The broadcast below
        // is awaited instead, because its delivery is not immediate.
        assertEquals(Config.HOME_URL, loaded(a));
        web.loadUrl(meituan);
        a.sendBroadcast(new Intent(HomeActivity.REFRESH_ACTION));
        TestServer.waitUntil(() -> Config.HOME_URL.equals(loaded(a)));
    }

    private StoreInfo storeInfo(int id) throws Exception {
        JSONObject json = new JSONObject();
        json.put("store_id", id);
        // Wraps the store id in a JSON body named getStoreInfo through RequestContent, the same
        // request shape the app builds.
        Map<String, String> form = new RequestContent(context).addParam("getStoreInfo", json);
        // execute() is the synchronous Retrofit call, so the test thread blocks until the server
        // answers, and the record is taken from the body.
        HasValueResultInfo<StoreInfo> r = NetHelper.getInstance(context).getNetService().getStoreInfo(form).execute().body();
        return r.getRecord();
    }

    @Test
    public void j11_locateMeAndPickCity() throws Exception {
        TestServer.login("13800000001", "owner123");
        final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fired after setup, so the screen is already running when the first position arrives. The
        // city label must then equal the city from that fix.
        TestServer.firstFix();
        final TextView tvCity = (TextView) a.findViewById(R.id.home_top_left_choose_area_btn);
        TestServer.waitUntil(() -> PlaceSetting.city().equals(tvCity.getText().toString()));
        // the fix went up: the server now measures distances from here
        TestServer.waitUntil(() -> !storeInfo(1).getGeo().isEmpty());

        // Tapping the city label starts the city picker for a result, with the current city in the
        // cityName extra.
        tvCity.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PlaceSetting.city(), pick.intent.getStringExtra("cityName"));
        final SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
        // gvHotCity and mListCity are private fields that are set only once the picker has loaded,
        // so they are polled by reflection before use.
        TestServer.waitUntil(() -> ReflectionHelpers.getField(cities, "gvHotCity") != null);
        GridView hot = ReflectionHelpers.getField(cities, "gvHotCity");
        // a tap on the list's header (location, history, hot cities) picks no city
        TestServer.waitUntil(() -> ReflectionHelpers.getField(cities, "mListCity") != null);
        ListView all = (ListView) cities.findViewById(R.id.list_view);
        // Position 0 of the full list is the header described above, so the picker must stay open
        // after this tap.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        assertFalse(cities.isFinishing());
        // Hot city 1 finishes the picker. Its result code and intent are then handed back to Home
        // as the system would, which sets the label.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
        assertTrue(cities.isFinishing());
        shadowOf(a).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海市", tvCity.getText().toString());
    }

    /** Home's scan button → the scanner → the scanned text goes to scanQrcode; the answer picks the next screen. */
    private static Intent scan(HomeActivity a, String text) throws Exception {
        // The scan button must start the scanner for a result with Home's own request code. That
        // code is what routes the answer back when it is delivered below.
        a.findViewById(R.id.top_right_zxing_btn).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HomeActivity.HOME_SCANNER_REQUEST_CODE, scanner.requestCode);
        // Robolectric records a for-result start in both of its lists. Taking it from the plain
        // list as well drains it, so the intent returned at the end is the screen the scan leads
        // to, not the scanner again.
        assertEquals(scanner.intent, shadowOf(a).getNextStartedActivity());
        // Simulates the scanner finishing successfully, with the scanned text in scan_text_info.
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("scan_text_info", text));
        // peek waits without removing, then get removes and returns the same intent, so nothing is
        // left queued for the next scan.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static BindingStoreActivity bindResult(Intent next) {
        assertEquals(BindingStoreActivity.class.getName(), next.getComponent().getClassName());
        // The binding screen is built from the intent the scan produced, as the system would start
        // it.
        return Robolectric.buildActivity(BindingStoreActivity.class, next).setup().get();
    }

    @Test
    public void j12_j13_scanStoreQrBindsAndEntersStore() throws Exception {
        TestServer.login("merchant02", "merchant456");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // after login Home switches to the user's only store
        TestServer.waitUntil(() -> UserInfoDb.getSelectedStoreId(context) == 3);
        String qr = "chejia://store?type=2&store_id=1";
        BindingStoreActivity bound = bindResult(scan(a, qr));
        // The first scan of store 1 binds it, so the success tip and store 1's name appear.
        assertEquals(a.getString(R.string.bind_store_success), ((TextView) bound.findViewById(R.id.tvTips)).getText().toString());
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) bound.findViewById(R.id.tvBelongStoreName)).getText().toString());

        bound.findViewById(R.id.btnEnterStore).performClick();
        assertTrue(bound.isFinishing());
        // Entering the store finishes the binding screen and moves the selected store from 3 to 1,
        // which is confirmed by the toast.
        TestServer.waitUntil(() -> UserInfoDb.getSelectedStoreId(context) == 1);
        assertEquals("切换门店成功", TestServer.latestToast());

        BindingStoreActivity again = bindResult(scan(a, qr));
        // The same QR a second time gives the already-bound tip instead of success.
        assertEquals(a.getString(R.string.binded_store), ((TextView) again.findViewById(R.id.tvTips)).getText().toString());

        // another store's QR while bound: the result names the bound store, and 进入门店 stays with it
        BindingStoreActivity other = bindResult(scan(a, "chejia://store?type=2&store_id=2"));
        assertEquals(a.getString(R.string.binded_store), ((TextView) other.findViewById(R.id.tvTips)).getText().toString());
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) other.findViewById(R.id.tvBelongStoreName)).getText().toString());
        other.findViewById(R.id.btnEnterStore).performClick();
        // Nothing is expected to change, so there is no condition to wait on. Settling lets any
        // request finish first, and then the id must still be 1.
        TestServer.settle();
        assertEquals(1, UserInfoDb.getSelectedStoreId(context));
    }

    @Test
    public void j12_scanVoucherQrOpensVerification() throws Exception {
        TestServer.login("merchant01", "merchant123");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = scan(a, "chejia://verify?type=1&id=1001&sign=A1B2C3D4");
        // A voucher QR leads to the verification confirm screen with type 1 and a ScanQrcodeInfo
        // detail whose card id is checked.
        assertEquals(ServiceVerificationConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("1", ((ScanQrcodeInfo) next.getSerializableExtra("intent_key_detail")).getCard_id());
    }

    @Test
    public void j12_scanPayQrOpensPayment() throws Exception {
        TestServer.login("merchant01", "merchant123"); // the merchant's collection QR for 88.00
        Map<String, String> form = new RequestContent(context)
                .addParam("qrcodeOrderPay", new JSONObject().put("amount", 88).put("remark", "洗车"));
        // The merchant creates an order for 88 through the API. The owner then logs in and scans a
        // QR carrying that order id, and the payment screen must receive the same id.
        QRCodePay pay = NetHelper.getInstance(context).getNetService().qrcodeOrderPay(form).execute().body().getRecord();
        TestServer.login("13800000001", "owner123");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = scan(a, "chejia://pay?type=3&order_id=" + pay.getOrder_id());
        assertEquals(PayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pay.getOrder_id(), ((ScanQrcodeInfo) next.getSerializableExtra("intent_key_detail")).getOrder_id());
    }

    @Test
    public void j14_chooseCurrentStore() throws Exception {
        TestServer.login("merchant01", "merchant123");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Logging in as this merchant makes Home show a store picker dialog after setup, so the
        // dialog is awaited until it is showing.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rcyStore);
        assertEquals(2, list.getAdapter().getItemCount());
        // The picker lists two stores. Clicking the second laid-out row must close the dialog and
        // select store 2, which is confirmed by the toast.
        list.getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        TestServer.waitUntil(() -> UserInfoDb.getSelectedStoreId(context) == 2);
        assertEquals("切换门店成功", TestServer.latestToast());
    }

    @Test
    public void j15_searchGoods() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gets the object the page reaches as "app" and calls it as the page's JavaScript would,
        // which must open the search screen.
        JsInterfaceObj js = (JsInterfaceObj) shadowOf((WebView) home.findViewById(R.id.webView)).getJavascriptInterface("app");
        String searchUrl = Config.HOME_URL + "search.html";
        js.CJ_getSearchUrl(searchUrl);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchCommodityActivity.class.getName(), open.getComponent().getClassName());

        // a server hot word → the web results page for it
        final SearchCommodityActivity words = Robolectric.buildActivity(SearchCommodityActivity.class, open).setup().get();
        final GridView hot = (GridView) words.findViewById(R.id.gvCommodity);
        // Five hot words come from the server. Tapping word 0 closes the word screen and opens the
        // web results with that keyword encoded and appended as keywords.
        TestServer.waitUntil(() -> hot.getAdapter().getCount() == 5);
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertTrue(words.isFinishing());
        Intent results = shadowOf(words).getNextStartedActivity();
        assertEquals(X5WebViewSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(searchUrl + "?keywords=" + Uri.encode("机油"), results.getStringExtra("url"));
        X5WebViewSearchActivity page = Robolectric.buildActivity(X5WebViewSearchActivity.class, results).setup().get();
        // The results screen must load the exact URL it was given in its url extra.
        assertEquals(searchUrl + "?keywords=" + Uri.encode("机油"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // a result opens its store
        ((JsInterfaceObj) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("app")).CJ_callStoreDetail("2");
        // The store id comes from the page as the string "2" and must reach the store screen as
        // the int extra 2.
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("storeId", 0));

        // next time the keyword is in the history; a typed keyword searches too
        SearchCommodityActivity again = Robolectric.buildActivity(SearchCommodityActivity.class, open).setup().get();
        // A second search screen built from the same intent must list the keyword tapped earlier
        // first in its history.
        ListView history = (ListView) again.findViewById(R.id.lvSearchResult);
        assertEquals("机油", history.getAdapter().getItem(0));
        EditText edit = (EditText) again.findViewById(R.id.editSearch);
        edit.setText("轮胎");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The SEARCH editor action builds the same URL form from typed text.
        assertEquals(searchUrl + "?keywords=" + Uri.encode("轮胎"), shadowOf(again).getNextStartedActivity().getStringExtra("url"));
        // both keywords are stored, so they outlive the app's process
        String stored = new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/search_history.xml").toPath()), "UTF-8");
        // The stored file's text is passed as the assertion message, so a failure shows what was
        // saved.
        assertTrue(stored, stored.contains("机油") && stored.contains("轮胎"));
    }

    @Test
    public void u3_invitationCodeBindsStore() throws Exception {
        TestServer.login("merchant02", "merchant456");
        final InvitationCodeActivity a = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        EditText code = (EditText) a.findViewById(R.id.etInvitationCode);
        code.setText("CJ9999");
        a.findViewById(R.id.btnConfirm).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        // An unknown code must leave the screen open and show a dialog whose content reads the
        // error text.
        assertEquals("邀请码无效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());

        code.setText("CJ1001");
        a.findViewById(R.id.btnConfirm).performClick();
        TestServer.waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindingStoreActivity.class.getName(), next.getComponent().getClassName());
        // A valid code finishes the screen and opens the binding result with status 1.
        assertEquals(1, next.getIntExtra("status", 0));

        // bound now: another store's code answers the store the user is bound to
        code.setText("CJ1002");
        // The screen is already finishing but stays usable under Robolectric, so the same screen
        // is used to submit a second code.
        a.findViewById(R.id.btnConfirm).performClick();
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        next = shadowOf(a).getNextStartedActivity();
        // Status 3 means the result names the store the user is already bound to, not the store
        // whose code was entered.
        assertEquals(3, next.getIntExtra("status", 0));
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) bindResult(next).findViewById(R.id.tvBelongStoreName)).getText().toString());
    }

    @Test
    public void u6_oldScanToBindFlow() throws Exception {
        TestServer.login("13800000001", "owner123"); // bound to store 1
        final BindStoreSuccessActivity a = Robolectric.buildActivity(BindStoreSuccessActivity.class).setup().get();
        // The rescan button starts the scanner. Its intent is drained from the plain list, as scan
        // does, before the answer is delivered.
        a.findViewById(R.id.btnScanAgain).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(scanner.intent, shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("scan_text_info", "chejia://store?type=2&store_id=3"));
        // The answer to a scan of store 3 finishes this screen and opens the bind screen, which
        // warns that the user must unbind first.
        TestServer.waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BindStoreActivity.class.getName(), next.getComponent().getClassName());
        BindStoreActivity bind = Robolectric.buildActivity(BindStoreActivity.class, next).setup().get();
        assertEquals("您已绑定安途汽车服务中心（科技园店），若更换绑定新的门店，请先解绑！",
                ((TextView) bind.findViewById(R.id.tvBangStoreContent)).getText().toString());
        // Opening the binding starts the phone screen, which is built from that intent to read the
        // store it names.
        bind.findViewById(R.id.btnOpenBang).performClick(); // 开通绑定
        Intent open = shadowOf(bind).getNextStartedActivity();
        Activity phone = Robolectric.buildActivity(BindStorePhoneActivity.class, open).setup().get();
        // the unbind screen is for the store the user is bound to, which status 3 answers
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) phone.findViewById(R.id.tvBindStoreName)).getText().toString());
    }
}
