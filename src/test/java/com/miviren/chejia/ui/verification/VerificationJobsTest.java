/*
 * Robolectric tests of a merchant's verification flows against TestServer, which is restarted
 * before each test, logged in as a merchant and settled after it. scan posts a scanQrcode request
 * straight through NetHelper's service and waits for the reply. verify runs scan and requires code
 * 1000. It then opens the confirm screen with the scanned record, fills in the fields that type
 * needs and confirms. When the confirm screen has finished, it builds the finish screen from the
 * intent that was started. The tests check shown text and started intents, with the row, rows and
 * finished helpers taken from CardCouponJobsTest. Within the first test the order matters: the
 * final rescan expects the code verified at the start to be rejected.
 */
package com.miviren.chejia.ui.verification;

import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.finished;
import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.coupon.CardCouponJobsTest;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponDetialActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationFinishActivity;
import com.miviren.chejia.ui.verification.search.KeyWordSearchActivity;
import com.miviren.chejia.ui.verification.soldout.SoldOutListActivity;
import com.miviren.chejia.ui.verification.soldout.SoldPackageDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** Verify by QR code (four kinds, once each), browse verification records, find them by keyword. */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {

    /**
     * This one application context is shared by request building, the network helper and every
     * intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        // Logging in before each test makes both the direct scan requests and the screens run as
        // this merchant.
        TestServer.login("merchant01", "merchant123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** The merchant's scan (AftermarketMainPresenter.scanQrcode): the scanned text and its type go to scanQrcode. */
    private HasValueResultInfo<ScanQrcodeInfo> scan(int type, String text) throws Exception {
        // The body is a JSON object holding the code's type and its scanned text as param_data.
        // RequestContent wraps it under the key scanQrcode into the form map.
        JSONObject json = new JSONObject().put("type", type).put("param_data", text);
        Map<String, String> form = new RequestContent(app).addParam("scanQrcode", json);
        // execute() runs the call synchronously on the test thread, not through a callback. On an
        // unsuccessful HTTP response body() is null, so callers would fail with a
        // NullPointerException.
        return NetHelper.getInstance(app).getNetService().scanQrcode(form).execute().body();
    }

    /** Confirms a scanned code on the confirm screen, as the scan result opens it, and returns the finish screen. */
    private Activity verify(int type, String text, String remark) throws Exception {
        HasValueResultInfo<ScanQrcodeInfo> scanned = scan(type, text);
        // The server's message becomes the failure text, so a rejected scan shows why it failed.
        // 1000 is the code this test treats as success.
        assertEquals(scanned.getMsg(), 1000, scanned.getCode());
        Intent intent = new Intent(app, ServiceVerificationConfirmActivity.class).putExtra("type", type)
                .putExtra("intent_key_detail", scanned.getRecord());
        Activity confirm = Robolectric.buildActivity(ServiceVerificationConfirmActivity.class, intent).setup().get();
        // Only type 1 takes a remark and only type 6 takes a new mileage and plate number. For
        // types 4 and 5, remark is passed as null and never read.
        if (type == 1) {
            ((EditText) confirm.findViewById(R.id.etServiceVerificationRemark)).setText(remark);
        }
        if (type == 6) {
            ((EditText) confirm.findViewById(R.id.etNewMileage)).setText("15000");
            ((EditText) confirm.findViewById(R.id.etCarNo)).setText("B12345");
        }
        confirm.findViewById(R.id.btnConfirmVerification).performClick();
        // The started intent is read only after finished(confirm) holds, so the confirm request's
        // reply has been handled first.
        TestServer.waitUntil(finished(confirm));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ServiceVerificationFinishActivity.class.getName(), next.getComponent().getClassName());
        // The finish screen is built from that same intent, so the extras the confirm screen put
        // in it reach it unchanged.
        return Robolectric.buildActivity(ServiceVerificationFinishActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This consumes the next started activity and throws a NullPointerException if nothing was
     * started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachKindIsVerifiedOnceAndLinksOn() throws Exception {
        Activity card = verify(1, "https://q.example/v?type=1&id=1001&sign=A1B2C3D4", "到店保养");
        assertEquals("小保养", text(card, R.id.tvVerificationServiceProject));
        card.findViewById(R.id.btnCheckRecode).performClick();
        assertEquals(SoldOutListActivity.class.getName(), started(card));
        // Package record 1 is opened directly, and its first row must show the remark typed in
        // verify. This ties the entered remark to the stored record.
        Activity record = Robolectric.buildActivity(SoldPackageDetailActivity.class,
                new Intent(app, SoldPackageDetailActivity.class).putExtra("intent_key_id", 1)).setup().get();
        View used = row((ListView) record.findViewById(R.id.xSoldDetailListView), 0);
        assertTrue(((TextView) used.findViewById(R.id.tvSoldOutDetailRemark)).getText().toString().contains("到店保养"));

        Activity coupon = verify(4, "https://q.example/v?type=4&id=2001&sign=OF2001AB", null);
        assertEquals("满200减20", text(coupon, R.id.tvVerificationServiceProject));
        coupon.findViewById(R.id.btnCheckRecode).performClick();
        Intent detail = shadowOf(coupon).getNextStartedActivity();
        assertEquals(CouponDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The coupon detail must open with id 1.
        assertEquals(1, detail.getIntExtra("id", 0));

        Activity red = verify(5, "https://q.example/v?type=5&id=3001&sign=RP3001CD", null);
        assertEquals("新人红包", text(red, R.id.tvVerificationServiceProject));
        red.findViewById(R.id.btnCheckRecode).performClick();
        assertEquals(X5WebViewActivity.class.getName(), started(red));

        Activity maintain = verify(6, "https://q.example/v?type=6&id=4001&sign=MT4001EF", null);
        assertEquals("常规保养", text(maintain, R.id.tvVerificationServiceProject));
        // For type 6 this field holds a date and time in the form digits-digits-digits hh:mm, not
        // a shop name.
        assertTrue(text(maintain, R.id.tvVerificationShopName).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // This is the same type and text that were verified at the start of this test. Since the
        // server is restarted per test, only that earlier verify makes the rescan fail, with a
        // message containing 已核销.
        HasValueResultInfo<ScanQrcodeInfo> again = scan(1, "https://q.example/v?type=1&id=1001&sign=A1B2C3D4");
        assertNotEquals(1000, again.getCode());
        assertTrue(again.getMsg(), again.getMsg().contains("已核销"));
    }

    @Test
    public void recordsShowPerTabAndOpenTheDetailWithItsOrderPage() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(SoldOutListActivity.class).setup().get();
        // The fragments are found by tag, and their views exist because setup() has attached them.
        // The first row of each tab must carry that tab's own order number.
        View notYet = a.getSupportFragmentManager().findFragmentByTag("NotVerificationListFragment").getView();
        View row = row((ListView) notYet.findViewById(R.id.xSoldOutListView), 0);
        assertTrue(((TextView) row.findViewById(R.id.tvSoldPackageNameAndNumber)).getText().toString().contains("C202405010001"));
        View inProgress = a.getSupportFragmentManager().findFragmentByTag("CanVerificationFragment").getView();
        row = row((ListView) inProgress.findViewById(R.id.xSoldOutListView), 0);
        assertTrue(((TextView) row.findViewById(R.id.tvSoldPackageNameAndNumber)).getText().toString().contains("C202405020002"));

        // The click goes to the row's inner llKeyWordSearchAdapter container, and that click
        // starts the detail.
        row.findViewById(R.id.llKeyWordSearchAdapter).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SoldPackageDetailActivity.class, next).setup().get();
        final TextView order = (TextView) detail.findViewById(R.id.tvSoldDetailOrderNumber);
        // The order number's arrival marks the detail as loaded. settle then lets the remaining
        // requests finish before the used-service rows are counted.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "C202405020002".equals(order.getText().toString());
            }
        });
        TestServer.settle();
        ListView used = (ListView) detail.findViewById(R.id.xSoldDetailListView);
        // Exactly one used-service row is expected, and it is 小保养.
        assertEquals(1, used.getAdapter().getCount());
        assertEquals("小保养", ((TextView) row(used, 0).findViewById(R.id.tvSoldOutDetailProject)).getText().toString());
        detail.findViewById(R.id.tvSoldDetailClick).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the last character of the order page url is checked.
        assertTrue(page.getStringExtra("url").endsWith("2"));
    }

    @Test
    public void aReusedRecordRowDropsTheRemarkOfTheRowBefore() throws Exception {
        // Verifying this second card code with a remark gives record 2 a used row with that remark
        // at index 1. Index 0, as noted below, has none.
        verify(1, "https://q.example/v?type=1&id=1004&sign=A3B4C5D6", "到店保养");
        Activity detail = Robolectric.buildActivity(SoldPackageDetailActivity.class,
                new Intent(app, SoldPackageDetailActivity.class).putExtra("intent_key_id", 2)).setup().get();
        ListView used = (ListView) detail.findViewById(R.id.xSoldDetailListView);
        // The view built for index 1 is kept so it can be handed back to the adapter as a recycled
        // row.
        View reused = row(used, 1);
        assertEquals("到店保养", ((TextView) reused.findViewById(R.id.tvSoldOutDetailRemark)).getText().toString());
        // Passing that view as convertView makes the adapter rebind it for index 0. Its remark
        // must then be cleared, not left over from index 1.
        CardCouponJobsTest.rows(used).getView(0, reused, used); // the first service has no remark
        assertEquals("", ((TextView) reused.findViewById(R.id.tvSoldOutDetailRemark)).getText().toString());
    }

    @Test
    public void keywordFindsARecordAndOpensItsDetail() throws Exception {
        Activity a = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etKeyWordSearchEdit)).setText("C202405010001");
        // The row helper reads the first result row after the search button is clicked.
        a.findViewById(R.id.tvKeyWordSearchClick).performClick();
        View row = row((ListView) a.findViewById(R.id.xKeyWordSearchListView), 0);
        assertTrue(((TextView) row.findViewById(R.id.tvSoldPackageNameAndNumber)).getText().toString().contains("C202405010001"));
        row.findViewById(R.id.llKeyWordSearchAdapter).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SoldPackageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail for this order number must open with record id 1.
        assertEquals(1, next.getIntExtra("intent_key_id", 0));

        ((EditText) a.findViewById(R.id.etKeyWordSearchEdit)).setText("C209912319999");
        a.findViewById(R.id.tvKeyWordSearchClick).performClick();
        final View noData = a.findViewById(R.id.llKeyWordSearchNoData);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, a.findViewById(R.id.xKeyWordSearchListView).getVisibility());
    }
}
