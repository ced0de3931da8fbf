/*
 * Runs the car owner's road-rescue flows against the test server, logged in as an owner. Covered
 * flows are browsing and filtering rescue stores, requesting rescue at the current place, dialling
 * store and insurer numbers, cancelling and deleting one's own orders, one-tap call for help, and
 * the history of finished orders. Rows and texts are awaited with the helpers from
 * PersonalJobsTest. assertDials() confirms the latest dialog and checks the next started activity
 * is a dial. markersAfterFirstFix() is shared with RescueJobsTest to read a map's markers after a
 * location fix. Host.resetSingletons() runs before the server restart and the login.
 */
package com.miviren.chejia.ui.assistance;

import static com.miviren.chejia.ui.personal.PersonalJobsTest.row;
import static com.miviren.chejia.ui.personal.PersonalJobsTest.rows;
import static com.miviren.chejia.ui.personal.PersonalJobsTest.waitForRow;
import static com.miviren.chejia.ui.personal.PersonalJobsTest.waitForText;
import static com.miviren.chejia.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.miviren.chejia.Host;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.assistance.bean.CallHelpInfo;
import com.miviren.chejia.ui.assistance.insurance.InsuranceReportListActivity;
import com.miviren.chejia.ui.assistance.my.AssistanceHistoryListActivity;
import com.miviren.chejia.ui.assistance.my.MyAssistanceActivity;
import com.miviren.chejia.ui.assistance.my.MyRescueListActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Road rescue for the car owner: rescue stores, a request, insurers' hotlines, my orders, one-tap call for help and its history. */
@RunWith(RobolectricTestRunner.class)
public class RoadRescueJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        TestServer.restart();
        TestServer.login("13800000001", "owner123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    private static PopupWindow latestPopup() {
        // Reads the most recent popup window through the application's shadow; before any popup
        // has been shown this can be null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays out a popup's content as the window would, so that its recycler binds its rows. */
    private static View laidOut(View content) {
        // The width is measured exactly at 1080 and the height at most 1920, then the view is laid
        // out at its measured size. A RecyclerView that was never laid out has bound no rows, so
        // findViewHolderForAdapterPosition would find nothing.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    private static void assertDials(Activity a, String tel) {
        // Expects a dialog with a tvConfirm button to be the latest one. It consumes the
        // activity's next started intent, so any intent started before the dial must already have
        // been taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());
    }

    /** The markers on a screen's map once the first location fix is in. */
    static List<?> markersAfterFirstFix(Activity a, int mapView) {
        // Triggers the first location fix before reading the map. The map's private "overlays"
        // field is read by reflection and returned as a raw list whose items the callers inspect
        // for a "position" field.
        TestServer.firstFix();
        return ReflectionHelpers.getField(((MapView) a.findViewById(mapView)).getMap(), "overlays");
    }

    @Test
    public void rescueStoresAreFilteredByProjectAndARowCallsOrRequestsRescue() throws Exception {
        // The store list is opened with a city and a position, which the tests pass as intent
        // extras.
        Intent intent = new Intent(app, RoadsideAssistanceListActivity.class).putExtra("city", "深圳市")
                .putExtra("lat", 22.54).putExtra("lng", 113.95);
        final Activity a = Robolectric.buildActivity(RoadsideAssistanceListActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.xListView);
        waitForRow(list, R.id.tvBranchStoreName, "安途汽车服务中心（福田店）");
        // Before any filter, the list holds two stores.
        assertEquals(2, rows(list).getCount());

        a.findViewById(R.id.tvTabAllProject).performClick();
        // Opening the project tab shows a popup, which may appear only after loading, so the test
        // waits until one is showing.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() != null && latestPopup().isShowing();
            }
        });
        ListView projects = (ListView) latestPopup().getContentView().findViewById(R.id.listData);
        // Choosing item 1 in the popup sets the tab's label to that project and reloads the list,
        // which then shrinks to a single store.
        shadowOf(projects).performItemClick(1);
        assertEquals("搭电", ((TextView) a.findViewById(R.id.tvTabAllProject)).getText().toString());
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 1;
            }
        });
        View store = row(list, R.id.tvBranchStoreName, "安途汽车服务中心（科技园店）");
        store.findViewById(R.id.tvAssistanceTel).performClick();
        assertDials(a, "0755-86000001");
        // The login state is switched off before tapping the call button, so the screen first
        // starts LoginActivity. It is switched back on and RESULT_OK is fed back, after which the
        // screen goes on to ReleaseRescueActivity with the store's id, 1.
        UserInfoDb.setLoginState(app, false);
        store.findViewById(R.id.tvAKeyCall).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        UserInfoDb.setLoginState(app, true);
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        Intent release = shadowOf(a).getNextStartedActivity();
        assertEquals(ReleaseRescueActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(1, release.getIntExtra("storeId", 0));
    }

    @Test
    public void areaFilterAndKeywordNarrowTheRescueStores() throws Exception {
        DBHelper.getIntance(app).createDataBase(); // as the app's start (SplashActivity) does
        Intent intent = new Intent(app, RoadsideAssistanceListActivity.class).putExtra("city", "深圳市");
        final Activity a = Robolectric.buildActivity(RoadsideAssistanceListActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.xListView);
        waitForRow(list, R.id.tvBranchStoreName, "安途汽车服务中心（科技园店）");
        a.findViewById(R.id.tvTabAllArea).performClick();
        ListView areas = (ListView) latestPopup().getContentView().findViewById(R.id.listData);
        // The area is found by its label, not by a fixed position, keeping the index of the last
        // match.
        int futian = -1;
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if ("福田区".equals(areas.getAdapter().getItem(i))) {
                futian = i;
            }
        }
        shadowOf(areas).performItemClick(futian);
        assertEquals("福田区", ((TextView) a.findViewById(R.id.tvTabAllArea)).getText().toString());
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 1 && row(list, R.id.tvBranchStoreName, "安途汽车服务中心（福田店）") != null;
            }
        });

        // A second list screen, opened with the city extra "城市", is used to check the keyword
        // search.
        Intent all = new Intent(app, RoadsideAssistanceListActivity.class).putExtra("city", "城市");
        Activity b = Robolectric.buildActivity(RoadsideAssistanceListActivity.class, all).setup().get();
        final ListView stores = (ListView) b.findViewById(R.id.xListView);
        waitForRow(stores, R.id.tvBranchStoreName, "安途汽车服务中心（科技园店）");
        TextView search = (TextView) b.findViewById(R.id.etSearch);
        search.setText("陈记");
        // The search is started through onEditorAction with IME_ACTION_SEARCH, as the keyboard's
        // search key would send it.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(stores).getCount() == 1 && row(stores, R.id.tvBranchStoreName, "陈记轮胎快修（天河店）") != null;
            }
        });
    }

    @Test
    public void rescueIsRequestedFromAStoreAtTheCurrentPlace() throws Exception {
        Intent intent = new Intent(app, ReleaseRescueActivity.class).putExtra("storeId", 1);
        final Activity a = Robolectric.buildActivity(ReleaseRescueActivity.class, intent).setup().get();
        // The phone field is filled in with the logged-in owner's number once the screen has
        // loaded.
        waitForText(a, R.id.etPhone, "13800000001");
        // The current-location field fills only after the first fix, so the wait comes after
        // firstFix().
        TestServer.firstFix();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) a.findViewById(R.id.etCurLocation)).getText().length() > 0;
            }
        });
        a.findViewById(R.id.tvRescueProject).performClick();
        // The project popup has to be laid out before its recycler has row views to tap.
        View popup = laidOut(latestPopup().getContentView());
        RecyclerView projects = (RecyclerView) popup.findViewById(R.id.rcyRecuePro);
        // Picking row 2 and confirming sets the project label to "拖车".
        projects.findViewHolderForAdapterPosition(2).itemView.performClick();
        popup.findViewById(R.id.tvConfirm).performClick();
        assertEquals("拖车", ((TextView) a.findViewById(R.id.tvRescueProject)).getText().toString());
        ((TextView) a.findViewById(R.id.etRemarksInfo)).setText("车停在路边");
        a.findViewById(R.id.btnCallHelp).performClick();
        waitForToast("发送成功，请耐心等待救援");

        // The sent order's row on the owner's list shows the same address text as the location
        // field, so that text is used to find it.
        String place = ((TextView) a.findViewById(R.id.etCurLocation)).getText().toString();
        Activity mine = Robolectric.buildActivity(MyRescueListActivity.class).setup().get();
        View order = waitForRow((ListView) mine.findViewById(R.id.xListView), R.id.tvAddr, place);
        assertEquals("拖车", ((TextView) order.findViewById(R.id.tvRescueProject)).getText().toString());
    }

    @Test
    public void insurerHotlineIsDialledAfterConfirming() throws Exception {
        Activity a = Robolectric.buildActivity(InsuranceReportListActivity.class).setup().get();
        // waitForRow returns the matching row, whose phone area is tapped to bring up the confirm
        // dialog.
        waitForRow((ListView) a.findViewById(R.id.xlInsuranceReport), R.id.tvPhone, "4008000012")
                .findViewById(R.id.flPhone).performClick();
        assertDials(a, "4008000012");
    }

    @Test
    public void rescueOrderIsCancelledFromTheListAndDeletedFromItsDetail() throws Exception {
        Activity a = Robolectric.buildActivity(MyRescueListActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.xListView);
        // Cancelling the towing order needs the dialog's confirmation, and the success toast comes
        // before the list refresh.
        waitForRow(list, R.id.tvRescueProject, "拖车").findViewById(R.id.tvCancelRescue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitForToast("订单取消成功");
        // After the refresh, the cancelled towing row shows a visible delete button.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View towing = row(list, R.id.tvRescueProject, "拖车");
                return towing != null && towing.findViewById(R.id.tvDelete).getVisibility() == View.VISIBLE;
            }
        });

        // The tyre-change row's phone button dials the store's number; tapping the row itself
        // opens MyAssistanceActivity.
        row(list, R.id.tvRescueProject, "换胎").findViewById(R.id.tvPhone).performClick();
        assertDials(a, "0755-86000001");
        row(list, R.id.tvRescueProject, "换胎").performClick();
        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAssistanceActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MyAssistanceActivity.class, detailIntent).setup().get();
        // For this order, the detail screen's cancel button reads "删除订单", and tapping it deletes
        // the order.
        waitForText(detail, R.id.tvCancelOrder, "删除订单");
        List<?> markers = markersAfterFirstFix(detail, R.id.myAssistanceMapView);
        assertEquals(2, markers.size()); // the order's place and its store, not the phone's
        // The first marker is the order's place; its latitude is 22.52 within 1e-6.
        assertEquals(22.52, ((LatLng) ReflectionHelpers.getField(markers.get(0), "position")).latitude, 1e-6);
        detail.findViewById(R.id.tvCancelOrder).performClick();
        waitForToast("删除成功");
    }

    @Test
    public void oneTapAssistanceDialsTheRescueHotline() throws Exception {
        final Activity a = Robolectric.buildActivity(RoadAssistanceActivity.class).setup().get();
        // The help button is tapped again on each check until a dialog exists.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                a.findViewById(R.id.btnRoadAssistanceCallHelp).performClick();
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertDials(a, "4008000000");

        // A call for help sends the whole address, which the owner's rescue list shows as sent.
        CallHelpInfo help = new CallHelpInfo();
        help.setRoadside_type_id(1);
        help.setRoadside_province("广东省");
        help.setRoadside_city("深圳市");
        help.setRoadside_area("南山区");
        help.setRoadside_address("广东省深圳市南山区科苑路15号");
        help.setLat(22.53);
        help.setLng(113.95);
        new RoadAssistancePresenter(app, null).roadsideCallHelp(help);
        Activity mine = Robolectric.buildActivity(MyRescueListActivity.class).setup().get();
        // The owner's rescue list then shows a row whose address is the full address that was
        // sent.
        waitForRow((ListView) mine.findViewById(R.id.xListView), R.id.tvAddr, "广东省深圳市南山区科苑路15号");
    }

    @Test
    public void rescueHistoryListsFinishedOrders() throws Exception {
        Activity a = Robolectric.buildActivity(AssistanceHistoryListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.xListView);
        // Tapping the history row starts MyAssistanceActivity. Only the finished tyre-change order
        // is listed; the towing order is absent.
        waitForRow(list, R.id.tvHistoryListName, "换胎").findViewById(R.id.historyLayout).performClick();
        assertEquals(1, rows(list).getCount());
        assertNull(row(list, R.id.tvHistoryListName, "拖车"));
        Intent detail = shadowOf(a).getNextStartedActivity();
        waitForText(Robolectric.buildActivity(MyAssistanceActivity.class, detail).setup().get(),
                R.id.tvAssistanceProject, "换胎");
    }
}
