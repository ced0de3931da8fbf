/*
 * Drives ShopActivity, X5WebViewActivity and the chat entry against Robolectric's shadow WebView,
 * which records loads but renders nothing. open() builds the browser with a url extra, checks that
 * URL was loaded, and replays onPageFinished itself, since the title-bar buttons are set from URL
 * markers at that point. Page-side calls go straight to the JsInterfaceObj registered under "app",
 * and idle() runs the main looper so work those calls post reaches the UI before assertions. Tests
 * that need an account log in through TestServer.login and check the records the server keeps.
 */
package com.miviren.chejia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.ui.mall.ShopActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.view.x5webview.ProgressWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall tab, the in-app browser (X5WebViewActivity) and chat via OpenIM. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * The base for every page path used here. For example, if HOME_URL is X/h5/home/, then H5 is
     * X/h5/.
     */
    private static final String H5 = Config.HOME_URL.replace("home/", "");

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    private X5WebViewActivity open(String url) {
        Intent intent = new Intent(app, X5WebViewActivity.class).putExtra("url", url);
        X5WebViewActivity a = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        // The shadow records each loadUrl, so this confirms the activity loaded the url extra
        // unchanged.
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        // The shadow never fires page callbacks, so the test fires the one that sets the title
        // bar.
        pageFinished(a, url);
        return a;
    }

    private static ProgressWebView web(android.app.Activity a) {
        return (ProgressWebView) a.findViewById(R.id.x5WebView);
    }

    /** What the WebView reports once a page has loaded. */
    private static void pageFinished(X5WebViewActivity a, String url) {
        // Tests call this again with another URL to act as a navigation within the same activity;
        // the title bar is re-evaluated for the new URL.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
    }

    private static JsInterfaceObj js(X5WebViewActivity a) {
        // Tests call the bridge's methods directly, as the page's JavaScript would.
        return (JsInterfaceObj) shadowOf(web(a)).getJavascriptInterface("app");
    }

    private static String rightText(X5WebViewActivity a) {
        return ((TextView) a.findViewById(R.id.tvRight)).getText().toString();
    }

    private static String toastText() {
        // The app's toasts use a custom view with a tvMsg text, so the text is read from that
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    private static void idle() {
        // Runs everything posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j24_browseTheMall() throws Exception {
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ProgressWebView web = a.findViewById(R.id.webView);
        assertEquals(Config.MALL_URL, shadowOf(web).getLastLoadedUrl());
        // The more-menu icon runs the page's menuWrap() through a javascript: URL.
        a.findViewById(R.id.ivMoreMenu).performClick();
        assertEquals("javascript:menuWrap()", shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.ivShopping).performClick();
        // The cart icon opens the mall's shopping URL in the in-app browser rather than in this
        // view.
        Intent cart = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(Config.MALL_SHOPPING_URL, cart.getStringExtra("url"));

        // a page link that asks for a new page opens it in the in-app browser
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A URL containing open_newVC is taken over (true is returned) and started as a new
        // X5WebViewActivity with that URL.
        assertTrue(client.shouldOverrideUrlLoading(web, Config.MALL_URL + "goods?open_newVC"));
        assertEquals(Config.MALL_URL + "goods?open_newVC", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // the refresh broadcast reloads the mall
        app.sendBroadcast(new Intent(ShopActivity.REFRESH_ACTION));
        // The receiver runs on the main looper, so idling lets the reload happen before the check.
        idle();
        assertEquals(Config.MALL_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j25_titleBarButtonsByUrlMarkers() throws Exception {
        // The CJ_edit marker shows a right button labelled 编辑; each tap toggles between
        // edit_start() and edit_end() and swaps the label.
        X5WebViewActivity a = open(H5 + "user/car?CJ_edit");
        View right = a.findViewById(R.id.btnRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("编辑", rightText(a));
        right.performClick();
        assertEquals("javascript:edit_start()", shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("完成", rightText(a));
        right.performClick();
        assertEquals("javascript:edit_end()", shadowOf(web(a)).getLastLoadedUrl());

        // A new page with CJ_storeMemberRecall relabels the same button 召回 and points it at
        // menuWrap().
        pageFinished(a, H5 + "client/manage?CJ_storeMemberRecall");
        assertEquals("召回", rightText(a));
        right.performClick();
        assertEquals("javascript:menuWrap()", shadowOf(web(a)).getLastLoadedUrl());

        pageFinished(a, H5 + "order/all");
        // A URL with no marker hides the button.
        assertEquals(View.GONE, right.getVisibility());

        // the page names its city through the JS bridge, on the bridge's own thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen is laid out first
        JsInterfaceObj js = js(a);
        // FutureTask wraps the Runnable with a null result, and get() waits for the call to finish
        // on the other thread, rethrowing anything it threw.
        FutureTask<Void> bridge = new FutureTask<>(() -> js.CJ_currentCityName("成都"), null);
        new Thread(bridge).start();
        bridge.get();
        // The bridge's UI change is posted to the main thread; idling applies it before the
        // subtitle is read.
        idle();
        assertEquals("成都", ((TextView) a.findViewById(R.id.tvSubTitle)).getText().toString());
    }

    @Test
    public void j25_telLinkCopyTextAndGoBack() throws Exception {
        X5WebViewActivity a = open(H5 + "help/user");
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // tel: links are taken over and first shown in a confirm dialog with the bare number.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "tel:4008000000"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("4008000000", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        confirm.findViewById(R.id.tvConfirm).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Confirming starts ACTION_DIAL with the same tel: URI and closes the dialog.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008000000", dial.getDataString());
        assertFalse(confirm.isShowing());

        js(a).runon_copytext("CJ1001");
        // Idles after the bridge call so any posted work has run before the clipboard and toast
        // are read.
        idle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CJ1001", cm.getText().toString());
        assertEquals("复制成功", toastText());

        js(a).runon_goback();
        idle();
        // runon_goback finishes the browser once the looper runs.
        assertTrue(a.isFinishing());
    }

    @Test
    public void j26_taobaoItemAndOrdersReportFailureAndThePageStays() throws Exception {
        X5WebViewActivity a = open(H5 + "goods/list?CJ_aliTradeList");
        assertEquals("淘宝订单", rightText(a));
        // Both the 淘宝订单 button and the item call fail here; the page must stay open and nothing
        // may be started.
        a.findViewById(R.id.btnRight).performClick();
        js(a).CJ_callALiGoodsDetail("520000001");
        idle();
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j27_uploadATaobaoOrderScreenshot() throws Exception {
        // Logged in as the seeded account, whose uploads the server stores under user_id 1.
        TestServer.login("13800000001", "owner123");
        X5WebViewActivity a = open(H5 + "taobao/olist.html");
        assertEquals("上传", rightText(a));
        a.findViewById(R.id.btnRight).performClick();
        // The upload button opens a popup whose first line picks from the gallery.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_select_first_line).performClick(); // 从相册选择
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null); // backing out of the picker keeps the page
        assertFalse(a.isFinishing());

        File shot = new File(app.getCacheDir(), "order.png");
        FileOutputStream out = new FileOutputStream(shot);
        // A real 40x60 PNG as the picked image, for the app to read.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        idle();
        Intent upload = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("tborder", upload.getStringExtra("upType"));

        // The upload screen is built from the exact intent the browser asked for; confirming
        // uploads the image and finishes the screen.
        final UploadImageActivity u = Robolectric.buildActivity(UploadImageActivity.class, upload).setup().get();
        u.findViewById(R.id.btnConfirm).performClick();
        TestServer.waitUntil(u::isFinishing);
        // Robolectric does not pass results between activities, so the upload screen's result is
        // handed back to the browser by hand.
        shadowOf(a).receiveResult(upload, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null && "图片上传成功".equals(toastText()));
        // The server must now hold a taobao_orders row for user 1.
        assertNotNull(TestServer.serverRecord("taobao_orders", "user_id", "1"));
    }

    @Test
    public void j28_shareAPageAndEarnTheShareReward() throws Exception {
        TestServer.login("13800000001", "owner123");
        // A package named com.tencent.mobileqq is registered as installed before the share dialog
        // is opened.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        String page = H5 + "share/app?CJ_share";
        X5WebViewActivity a = open(page);
        // A share with share_type 3 and share_param app_1; after sharing, the server stores app_1
        // in the user's shared field.
        js(a).CJ_callShare("{\"share_type\":3,\"share_url\":\"" + H5 + "share/app\",\"share_title\":\"分享\","
                + "\"share_descr\":\"好帮手\",\"share_image\":\"" + H5 + "img/share.png\",\"share_param\":\"app_1\"}");
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvShareQQ).performClick();
        // Polls until user 1's record holds shared equal to app_1; has() guards get() while the
        // field is still absent.
        TestServer.waitUntil(() -> "app_1".equals(TestServer.serverRecord("users", "id", "1").has("shared")
                ? TestServer.serverRecord("users", "id", "1").get("shared").getAsString() : null));
        idle();
        // The browser is still on the shared page afterwards.
        assertEquals(page, shadowOf(web(a)).getLastLoadedUrl());

        // a later plain share (another user here) earns no reward: only a share type 3 reports back
        TestServer.login("merchant02", "merchant456");
        // A share_type 1 share with no share_param, made while logged in as merchant02.
        js(a).CJ_callShare("{\"share_type\":1,\"share_url\":\"" + H5 + "share/app\",\"share_title\":\"分享\"}");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareQQ).performClick();
        TestServer.settle();
        // merchant02 is user id 4 on the server, and its record must not have gained a shared
        // field.
        assertFalse(TestServer.serverRecord("users", "id", "4").has("shared"));
    }

    @Test
    public void j75_chatViaOpenIm() throws Exception {
        // Reflection reaches the private static mOpenIMManage field; nulling it makes the next
        // request build the kit for the user logged in below.
        Field single = OpenIMManage.class.getDeclaredField("mOpenIMManage");
        single.setAccessible(true);
        single.set(null, null); // the kit is made for the user logged in when it is first asked for
        TestServer.login("13800000001", "owner123");
        // With the IM status false, the first chat call logs in again instead of opening the chat.
        UserInfoDb.setIMLoginStatus(app, false);
        X5WebViewActivity a = open(H5 + "store/1?CJ_openImChat");

        // not logged in to IM: the app logs in again first
        js(a).CJ_singleChat("tribe_1");
        assertEquals("通讯重连中", toastText());
        // Waits until the relogin has stored its status as logged in.
        TestServer.waitUntil(() -> UserInfoDb.isIMLoginStatus(app));

        js(a).CJ_singleChat("tribe_1");
        // Once IM is logged in, the same call starts the CHATTING intent with the id as targetId.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.alibaba.mobileim.CHATTING", chat.getAction());
        assertEquals("tribe_1", chat.getStringExtra("targetId"));

        // Opens the conversation list. The page's CJ_openImChat marker labels the right button
        // 聊天消息, and that button opens the same list.
        js(a).CJ_messageList();
        assertEquals("com.alibaba.mobileim.CONVERSATION_LIST", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("聊天消息", rightText(a));
        a.findViewById(R.id.btnRight).performClick();
        assertEquals("com.alibaba.mobileim.CONVERSATION_LIST", shadowOf(a).getNextStartedActivity().getAction());
    }
}
