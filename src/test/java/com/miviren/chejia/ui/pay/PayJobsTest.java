/*
 * Pays an order as owner 13800000001 against the test server. Each test first places a
 * service-package order through the app's own network service and reads the trade_id from the
 * answer. It then opens PayDetailActivity or a web page for that trade. Pay modes are chosen by
 * clicking rows found by their displayed name. The online branch ends in a failure toast followed
 * by a fresh pay-mode query, and the quick-payment branch ends in X5WebViewActivity started with
 * the trade's URL.
 */
package com.miviren.chejia.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.bean.PayType;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay an order. Alipay (native SDK) stays unpaid here; the quick-payment mode opens its H5. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Application used to build intents, form maps and the network service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("13800000001", "owner123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** A service-package order placed as CouponDetialPrestener places it. */
    private String placeOrder() throws Exception {
        // The order is card 1, quantity 1, coupon 0 and buy_pay 1.
        JSONObject json = new JSONObject();
        json.put("card_id", 1);
        json.put("num", 1);
        json.put("coupon_id", 0);
        json.put("buy_pay", 1);
        // Builds the form map for the setMenuOrder call from the JSON above.
        Map<String, String> form = new RequestContent(app).addParam("setMenuOrder", json);
        // The call is executed on the test thread and its body read as a string.
        String body = NetHelper.getInstance(app).getNetService().setMenuOrder(form).execute().body();
        // trade_id is read from inside record; if either key is missing, a JSONException fails the
        // test.
        return new JSONObject(body).getJSONObject("record").getString("trade_id");
    }

    private View row(ListView list, String name) {
        // Each row view is built fresh through the adapter with no recycled view, then matched on
        // its pay-type name. What is returned is the inner payListAdapter view, the one the test
        // clicks.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.order_pay_type_name_value)).getText().toString())) {
                return v.findViewById(R.id.payListAdapter);
            }
        }
        // If no row carries that name, the test fails with the name in the message.
        throw new AssertionError("no pay mode " + name);
    }

    @Test
    public void j23_payAnOrder() throws Exception {
        String tradeId = placeOrder();
        Intent intent = new Intent(app, PayDetailActivity.class).putExtra("tradeId", tradeId);
        final PayDetailActivity a = Robolectric.buildActivity(PayDetailActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.payListView);
        // Both pay modes must have loaded before anything is checked.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        // The order total shows as 299.00, with two decimals.
        assertEquals("299.00", ((TextView) a.findViewById(R.id.order_product_price_tv)).getText().toString());

        // quick payment: the H5 for this trade
        row(list, "快捷支付").performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(Config.QUICK_PAYMENT_URL + tradeId, h5.getStringExtra("url"));

        // Alipay: the order is signed by the server, the SDK is asked, and nothing is paid here
        row(list, "在线支付").performClick();
        // Waits for any toast, then reads tvMsg from its custom view, so the toast must be built
        // from a custom layout.
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("支付失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString());
        assertFalse(a.isFinishing());
        // Queries the order's pay modes again; the answer must still carry code 1000 after the
        // failed attempt.
        Map<String, String> form = new RequestContent(app).addParam("orderPayModeList", new JSONObject().put("trade_id", tradeId));
        HasValueResultInfo<PayType> still = NetHelper.getInstance(app).getNetService().orderPayModeList(form).execute().body();
        assertEquals(1000, still.getCode());
    }

    @Test
    public void j23_pagesAskForPaymentThroughTheBrowser() throws Exception {
        String tradeId = placeOrder();
        // Opens a web page under HOME_URL so that its app bridge can be called.
        Intent page = new Intent(app, X5WebViewActivity.class).putExtra("url", Config.HOME_URL + "order?runon_payWay");
        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class, page).setup().get();
        JsInterfaceObj js = (JsInterfaceObj) shadowOf((WebView) web.findViewById(R.id.x5WebView)).getJavascriptInterface("app");

        // runon_pay must start PayDetailActivity with this trade id in the tradeId extra.
        js.runon_pay(tradeId);
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(tradeId, pay.getStringExtra("tradeId"));

        // a pay mode chosen on the page (pay type, then order code): quick payment opens its page at once
        js.runon_payWay("19", tradeId);
        pay = shadowOf(web).getNextStartedActivity();
        assertEquals(tradeId, pay.getStringExtra("tradeId"));
        // Building PayDetailActivity from that intent is enough: during setup it starts the
        // quick-payment page without any click.
        PayDetailActivity a = Robolectric.buildActivity(PayDetailActivity.class, pay).setup().get();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(Config.QUICK_PAYMENT_URL + tradeId, h5.getStringExtra("url"));
    }
}
