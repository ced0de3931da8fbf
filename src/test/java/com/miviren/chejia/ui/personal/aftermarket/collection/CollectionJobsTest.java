/*
 * Drives one collection run end to end under Robolectric against the test server. An H5 screen
 * calls the JS bridge's CJ_callQRCode, which leads to CollectionActivity; the amount screen is
 * then built from the intent CollectionActivity started for a result, filled in, and its result
 * handed back by hand. The test then moves the main looper's clock so the collection screen's
 * polling runs, sends the stub server's pay notice for the order id from that result, and waits
 * for the paid panel. Each test runs on a restarted, logged-in server that tearDown settles
 * afterwards.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Collect a payment by QR: set amount and remark, show the QR, poll until the customer has paid. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    @Test
    public void setsAmountAndRemarkThenSeesThePayment() throws Exception {
        // the merchant's H5 (here the settlement page) asks for the collection screen by JS CJ_callQRCode
        Bundle page = new Bundle();
        // The page URL goes in under the "url" key of the start bundle; here the page only serves
        // as a host for the JS bridge.
        page.putString("url", Config.BUSINESS_SETTLEMENT_URL);
        // The bridge object registered as "app" is taken from the shadow WebView and called
        // directly with a JSON body whose qrcode points at the API's qr endpoint.
        X5WebViewActivity h5 = start(X5WebViewActivity.class, page);
        ((JsInterfaceObj) shadowOf((WebView) h5.findViewById(R.id.x5WebView)).getJavascriptInterface("app"))
                .CJ_callQRCode("{\"qrcode\":\"" + Config.API_URL + "qr?text=store1\"}");
        final CollectionActivity collect = follow(h5, CollectionActivity.class);
        // The amount line stays hidden until an amount has been set.
        assertEquals(View.GONE, collect.findViewById(R.id.tvCollectionPayCount).getVisibility());
        // This starts the amount screen for a result; the intent is kept so the same request can
        // be matched when the result is handed back further down.
        collect.findViewById(R.id.tvCollectionRight).performClick();
        Intent request = shadowOf(collect).getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities itself, so the amount screen is built
        // here from the captured intent.
        final SetAmountOfMoneyActivity set = Robolectric.buildActivity(SetAmountOfMoneyActivity.class, request).setup().get();
        EditText amount = (EditText) set.findViewById(R.id.etInputMoneyCount);
        amount.setText("."); // a lone point is no amount yet
        // 60000 triggers the input_money_beyond_error dialog.
        amount.setText("60000");
        Dialog beyond = ShadowDialog.getLatestDialog();
        assertEquals(set.getString(R.string.input_money_beyond_error),
                ((TextView) beyond.findViewById(R.id.tvCommonContent)).getText().toString());
        // Confirming that dialog empties the field, as the next assertion checks.
        beyond.findViewById(R.id.tvConfirm).performClick();
        assertEquals("", amount.getText().toString());
        amount.setText("88.5");
        set.findViewById(R.id.tvAddRemarkInfo).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.tvAddRemarkContent)).setText("洗车费");
        remark.findViewById(R.id.tvAddRemarkConfirm).performClick();
        set.findViewById(R.id.btnSetMoneyCountFinish).performClick();
        // The result code and intent are read only after the screen has called finish, so the test
        // polls isFinishing first.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        Intent result = shadowOf(set).getResultIntent();
        // The result is delivered by hand because nothing in Robolectric routes it back to the
        // collection screen.
        shadowOf(collect).receiveResult(request, shadowOf(set).getResultCode(), result);
        assertEquals("88.5", ((TextView) collect.findViewById(R.id.tvCollectionPayCount)).getText().toString());
        assertEquals("洗车费", ((TextView) collect.findViewById(R.id.tvCollectionPayInfo)).getText().toString());
        // With an amount set, the right-hand button now reads 清除金额.
        assertEquals("清除金额", ((TextView) collect.findViewById(R.id.tvCollectionRight)).getText().toString());

        // not paid yet: a poll changes nothing; after the pay gateway's notice the next poll shows it
        final View paid = collect.findViewById(R.id.llPayResultInfo);
        // Advancing the clock 10 seconds lets any poll the collection screen posted with a delay
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertEquals(View.GONE, paid.getVisibility());
        // The order id comes back under intent_key_id and is the trade_id the stub's pay notice
        // expects.
        String orderId = result.getStringExtra("intent_key_id");
        // Opening the stream sends the GET to the stub's notify endpoint; only the request
        // matters, so the stream is closed at once.
        InputStream in = new URL("http://127.0.0.1:" + StubServer.current().port() + "/notify/pay?trade_id=" + orderId).openStream();
        in.close();
        // The clock moves again so the next poll can see the paid order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid.getVisibility() == View.VISIBLE;
            }
        });
    }
}
