/*
 * Drives the store side of rescue orders through Robolectric screens, with the test server logged
 * in as a merchant, and checks each outcome by asking the server for the order's detail. tab()
 * switches the pager to a status page and finds the fragment whose "status" argument matches.
 * rowOf() waits until that page's list holds the order and builds its row, whose buttons the tests
 * tap. status() turns a detail request into a condition, so each tap is followed by a wait until
 * the server reports the expected status code.
 */
package com.miviren.chejia.ui.assistance;

import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.coupon.CardCouponJobsTest;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderInfo;
import com.miviren.chejia.ui.assistance.bean.StoreRescueInfo;
import com.miviren.chejia.ui.assistance.repair.TaskDetailActivity;
import com.miviren.chejia.ui.assistance.repair.TaskListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Handle rescue orders as a store: status tabs with row actions, and the push task list with the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RescueJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    private HasValueResultInfo<RepairRoadOrderInfo> order(int id) throws Exception {
        // Sends the detail request synchronously on the test thread with execute(), so the answer
        // reflects the server's state and not what any screen has cached.
        Map<String, String> form = new RequestContent(app).addParam("storeRescueOrderDetail", new JSONObject().put("roadside_id", id));
        return NetHelper.getInstance(app).getNetService().storeRescueOrderDetail(form).execute().body();
    }

    private Callable<Boolean> status(final int id, final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Fetches the order again on every check, so the condition turns true only after
                // the server has applied the change a tap asked for.
                return order(id).getRecord().getStatus() == status;
            }
        };
    }

    /**
     * Uses the same number as the pager page index and as the fragment's "status" argument. The
     * page is set without animation so its fragment exists before the search, and an
     * AssertionError is raised when no fragment carries that status.
     */
    private static ListView tab(FragmentActivity a, int status) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(status, false);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("status") == status) {
                return (ListView) f.getView().findViewById(R.id.xListView);
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /** The row of the order on the tab's list, once the list shows it. */
    private static View rowOf(final ListView list, final int id) throws Exception {
        // A one-element array lets the anonymous condition hand the found row back, because it can
        // only capture final locals.
        final View[] found = new View[1];
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Assumes the list wraps its data in a HeaderViewListAdapter, and reads from the
                // wrapped adapter so that index i is item i with header rows left out.
                ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (((StoreRescueInfo) adapter.getItem(i)).getRoadside_id() == id) {
                        // Builds a fresh row view, with no recycled view, through the adapter;
                        // taps on it run the adapter's own listeners.
                        found[0] = adapter.getView(i, null, list);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void storeAcceptsFinishesCancelsAndDeletesOrdersFromTheTabs() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(RescueManagementActivity.class).setup().get();
        View open = rowOf(tab(a, 1), 3);
        // The row's address text is the distance and the address joined by " | ".
        assertEquals("距1.7KM | 广东省深圳市南山区科苑南路8号", ((TextView) open.findViewById(R.id.tvAddr)).getText().toString());
        open.findViewById(R.id.tvAcceptRescue).performClick();
        // Accepting order 3 from the first tab moves it to status 2, so it then shows on the
        // pager's second tab next to order 2.
        TestServer.waitUntil(status(3, 2));

        ListView going = tab(a, 2);
        rowOf(going, 2).findViewById(R.id.tvConfirmRescue).performClick();
        TestServer.waitUntil(status(2, 5));
        rowOf(going, 3).findViewById(R.id.tvCancelRescue).performClick();
        // Cancelling asks for confirmation first; the request goes out only after the dialog's
        // confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        TestServer.waitUntil(status(3, 6));

        rowOf(tab(a, 4), 3).findViewById(R.id.tvDelete).performClick();
        // After the delete, the test waits until the detail request stops answering with code
        // 1000, the code it returned while the order existed.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return order(3).getCode() != 1000;
            }
        });

        rowOf(tab(a, 3), 1).findViewById(R.id.tvPhone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The phone button, once confirmed, starts an ACTION_DIAL intent with a tel: URI rather
        // than placing the call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void pushedTaskListOpensTheDetailWhereTheStoreRefuses() throws Exception {
        Activity list = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // Takes the first data row before settling, then checks that the list still holds exactly
        // one row once pending loads finish, so the waiting order is not listed twice.
        View task = row((ListView) list.findViewById(R.id.xListView), 0);
        TestServer.settle();
        assertEquals(1, CardCouponJobsTest.rows((ListView) list.findViewById(R.id.xListView)).getCount()); // the one waiting order, once
        task.findViewById(R.id.assTaskLayout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The tapped task hands its order id, 3, to the detail screen under "intent_key_id".
        assertEquals(3, next.getIntExtra("intent_key_id", 0));

        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, next).setup().get();
        final TextView address = (TextView) detail.findViewById(R.id.tvCarOwnerAddress);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return address.getText().toString().contains("科苑南路8号");
            }
        });
        assertTrue(((TextView) detail.findViewById(R.id.tvCarOwnerPhone)).getText().toString().contains("13800000001"));
        List<?> markers = RoadRescueJobsTest.markersAfterFirstFix(detail, R.id.taskDetailMapView);
        assertEquals(2, markers.size()); // the owner's place and the store, not the phone's
        // The first marker is the owner's place; its latitude is read from the marker's private
        // "position" field and compared within 1e-6.
        assertEquals(22.525, ((LatLng) ReflectionHelpers.getField(markers.get(0), "position")).latitude, 1e-6);
        detail.findViewById(R.id.tvRefuseOrder).performClick();
        // Refusing from the detail screen leaves order 3 with status 3 on the server.
        TestServer.waitUntil(status(3, 3));
    }
}
