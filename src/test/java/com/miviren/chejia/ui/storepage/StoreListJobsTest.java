/*
 * Robolectric tests that drive the store-list screens against TestServer, which is restarted
 * before each test and settled after it. j16 opens RecommendStoreActivity with a city and
 * coordinates. It narrows the list by area, then by service, then by keyword, reading the visible
 * stores through names after each step, and finally checks the intents that a row and its
 * reservation button start. branchList builds BranchStoreListActivity from any intent, collects
 * its store names and checks that a row opens the store detail. j17 feeds it the three intents
 * that lead to that screen.
 */
package com.miviren.chejia.ui.storepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.bean.FilterEntity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.home.HomeActivity;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.view.FilterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Recommended stores (filters, search, detail, reservation), the store list for a branch, red packet or write-off. */
@RunWith(RobolectricTestRunner.class)
public class StoreListJobsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** Names of the real store rows (the list pads short pages with invisible rows). */
    private static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StoreInfo s = (StoreInfo) adapter.getItem(i);
            if (!s.isInvalidData()) names.add(s.getStore_name());
        }
        return names;
    }

    private static final String KEJIYUAN = "安途汽车服务中心（科技园店）";
    private static final String FUTIAN = "安途汽车服务中心（福田店）";
    private static final String TIANHE = "陈记轮胎快修（天河店）";

    @Test
    public void j16_findRecommendedStores() throws Exception {
        // This has to run before buildActivity, because setup() runs the activity's lifecycle at
        // once.
        DBHelper.getIntance(RuntimeEnvironment.getApplication()).createDataBase(); // as SplashActivity does at start
        Intent intent = new Intent().putExtra("cityName", "深圳市").putExtra("lat", 22.54).putExtra("lng", 113.94);
        final RecommendStoreActivity a = Robolectric.buildActivity(RecommendStoreActivity.class, intent).setup().get();
        // The count is taken after the padding rows are removed, so two real store rows are
        // needed, however many rows the adapter holds.
        TestServer.waitUntil(() -> names(a.mRecommendStoreAdapter).size() == 2);
        assertEquals(2, a.mRecommendItemAdapter.getCount()); // the top ad row
        ((ListView) ReflectionHelpers.getField(a, "smoothListView")).performItemClick(null, 1, 1); // a header row
        // A null next-started activity shows that the click on this position opened no screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // area filter: 福田区
        FilterView filter = ReflectionHelpers.getField(a, "topFilterView");
        // Opening the area panel fills lv_right with the areas searched below.
        filter.findViewById(R.id.llArea).performClick();
        ListView areas = (ListView) filter.findViewById(R.id.lv_right);
        // futian stays -1 if no area matches, and -1 is then passed on to getView and
        // performItemClick. If several areas match, the last one wins.
        int futian = -1;
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if ("福田区".equals(((FilterEntity) areas.getAdapter().getItem(i)).getValue())) futian = i;
        }
        areas.performItemClick(areas.getAdapter().getView(futian, null, areas), futian, futian);
        // The list must equal exactly [FUTIAN], so a leftover store from before the filter keeps
        // the wait going.
        TestServer.waitUntil(() -> Arrays.asList(FUTIAN).equals(names(a.mRecommendStoreAdapter)));

        // service filter: 洗车美容 → 精致洗车 (a sub-type id), still in 福田区
        filter.findViewById(R.id.view_mask_bg).performClick(); // closes the area panel
        filter.findViewById(R.id.llService).performClick();
        ListView types = (ListView) filter.findViewById(R.id.lv_left);
        // Position 1 of the left list picks a service type, and the right list then holds that
        // type's sub-types, of which position 1 is chosen.
        types.performItemClick(null, 1, 1);
        ListView services = (ListView) filter.findViewById(R.id.lv_right);
        services.performItemClick(null, 1, 1);
        assertEquals("精致洗车", ((FilterEntity) services.getAdapter().getItem(1)).getValue());
        // There is no waitUntil here because the list is expected to stay the same. settle lets
        // pending requests finish, and then the plain assertion checks that the service filter
        // kept the single 福田 store.
        TestServer.settle();
        assertEquals(Arrays.asList(FUTIAN), names(a.mRecommendStoreAdapter));

        // keyword search
        EditText search = (EditText) a.findViewById(R.id.etSearch);
        search.setText("科技园");
        // setText alone starts no search; the editor action stands in for the keyboard's search
        // key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> Arrays.asList(KEJIYUAN).equals(names(a.mRecommendStoreAdapter)));

        // a row opens the store; its button opens the reservation page
        ListView list = (ListView) a.findViewById(R.id.smoothListView);
        // List position 3 lands on the one remaining store, id 1, past the rows above it. The
        // started intent must carry that id as storeId.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("storeId", 0));
        // getView builds a fresh row from adapter index 0, which counts no list header rows, only
        // to reach its reservation button.
        View row = a.mRecommendStoreAdapter.getView(0, null, list);
        row.findViewById(R.id.tvReservation).performClick();
        Intent reserve = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), reserve.getComponent().getClassName());
        // The url is the reservation constant with the store id appended, so store 1 gives
        // STORE_RESERVATION_URL followed by "1".
        assertEquals(Config.STORE_RESERVATION_URL + 1, reserve.getStringExtra("url"));
    }

    /**
     * Each call builds a new activity and consumes its next started activity. It therefore cannot
     * be used to inspect an intent the screen started earlier.
     */
    private static List<String> branchList(Intent intent) throws Exception {
        final BranchStoreListActivity a = Robolectric.buildActivity(BranchStoreListActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.xListView);
        // The wait ends only once the list has more than two rows.
        TestServer.waitUntil(() -> list.getAdapter().getCount() > 2);
        List<String> names = new ArrayList<>();
        // Position 0 is never read, and rows that are not StoreInfo are skipped. The names come
        // out in list order.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof StoreInfo) names.add(((StoreInfo) item).getStore_name());
        }
        // a row opens its store
        list.performItemClick(null, 1, 1);
        assertEquals(StoreDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return names;
    }

    @Test
    public void j17_storeListsForBranchRedPacketAndWriteOff() throws Exception {
        // red packet: Home's page calls CJ_walletApplyStore(id)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The interface registered under "app" on Home's WebView is fetched through the shadow, so
        // it can be called the way the page calls it.
        JsInterfaceObj js = (JsInterfaceObj) shadowOf((WebView) home.findViewById(R.id.webView)).getJavascriptInterface("app");
        js.CJ_walletApplyStore(1);
        Intent red = shadowOf(home).getNextStartedActivity();
        // The comparison uses sets, so order is ignored here, unlike in the write-off case below.
        assertEquals(new HashSet<>(Arrays.asList(KEJIYUAN, FUTIAN)), new HashSet<>(branchList(red)));

        // the branches of a store (StoreDetailActivity "其他分店" passes the owner's user id)
        assertEquals(Arrays.asList(TIANHE), branchList(new Intent().putExtra("userId", "4")));

        // the stores for a maintenance write-off (X5 CJ_applyStore)
        assertEquals(Arrays.asList(KEJIYUAN, FUTIAN), branchList(new Intent().putExtra("type", 2).putExtra("writeOffStoreId", 2)));
    }
}
