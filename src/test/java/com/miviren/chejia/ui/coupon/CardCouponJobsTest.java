/*
 * Tests the merchant's service-package screens against the test server, logged in as a merchant:
 * listing, delisting, recycling and restoring, creating and editing, searching, and the sales and
 * buyer records. Each test taps views, waits for the next started activity or for a screen to
 * finish, and then checks the server's state through card() or search(). Those two helpers send
 * synchronous requests outside any screen. rows(), row(), finished(), datePicker() and findText()
 * are public or package-level helpers, and other test classes use them. handBack() stands in for
 * the platform's activity-result delivery between two built screens.
 */
package com.miviren.chejia.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.CardCouponManageListActivity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.coupon.buyrecord.BuyRecordListActivity;
import com.miviren.chejia.ui.coupon.chosestore.StoreChoseListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.SearchResultListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.edit.EditCouponActivity;
import com.miviren.chejia.ui.coupon.effectivetime.EffectiveTimeSettingActivity;
import com.miviren.chejia.ui.coupon.setting.ServiceProjectSettingActivity;
import com.miviren.chejia.ui.coupon.salesdetail.SalesDetailActivity;
import com.miviren.chejia.ui.coupon.search.SearchCardCouponActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.miviren.chejia.stubserver.StubServer;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import java.util.Map;
import java.util.concurrent.Callable;

/** Manage service packages, create/edit one, search them, sales and buyers. */
@RunWith(RobolectricTestRunner.class)
public class CardCouponJobsTest {

    /**
     * The application context, used to build the request forms for direct server queries.
     */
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

    public static ListAdapter rows(final ListView list) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter has more items than header and footer views together.
                // For example, one header plus one footer with a count of 3 means one data row.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        ListAdapter a = list.getAdapter();
        // Unwraps a HeaderViewListAdapter so that position 0 is the first data row, not a header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static View row(ListView list, int position) throws Exception {
        // Builds a fresh view for the data row at that position, with no recycled view; its
        // listeners are the adapter's own.
        return rows(list).getView(position, null, list);
    }

    static ListView listOf(FragmentActivity a, String fragmentTag, int id) {
        // findFragmentByTag returns null when no fragment has the tag, and the next line then
        // throws a NullPointerException. The fragment's view must also already exist.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return (ListView) f.getView().findViewById(id);
    }

    private CardCouponManageInfo card(int id) throws Exception {
        JSONObject json = new JSONObject().put("card_id", id);
        Map<String, String> form = new RequestContent(app).addParam("getCard", json);
        // Fetches one package by card_id with a synchronous call and returns the record as the
        // server now holds it.
        return NetHelper.getInstance(app).getNetService().getCard(form).execute().body().getRecord();
    }

    private CardCouponManageItem search(String keyword) throws Exception {
        JSONObject json = new JSONObject().put("keyword", keyword);
        Map<String, String> form = new RequestContent(app).addParam("getCardListInfo", json);
        // Searches packages by keyword with a synchronous call; tests take the first entry of the
        // result's data.
        return NetHelper.getInstance(app).getNetService().getCardListInfo(form).execute().body().getRecord();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void managePackagesDelistsFromTheOnSaleList() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(CardCouponManageListActivity.class).setup().get();
        ListView onSale = listOf(a, "OnSaleCardCouponListFragment", R.id.xListView);
        View first = row(onSale, 0);
        assertEquals("小保养套餐", text(first, R.id.tvCardCouponManageName));
        first.findViewById(R.id.btnSaleStatistics).performClick();
        Intent sales = shadowOf(a).getNextStartedActivity();
        assertEquals(SalesDetailActivity.class.getName(), sales.getComponent().getClassName());
        // The sales button opens SalesDetailActivity, passing the package id, 1, under
        // "intent_key_id".
        assertEquals(1, sales.getIntExtra("intent_key_id", 0));
        first.findViewById(R.id.btnOffTheShelf).performClick();
        // Delisting is checked on the server, where package 1 changes to status 2.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return card(1).getStatus() == 2;
            }
        });
    }

    @Test
    public void stockedPackageIsRecycledFromItsEditScreenAndRestoredFromTheBin() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(CardCouponManageListActivity.class).setup().get();
        row(listOf(a, "OnStoreCardCouponListFragment", R.id.xListView), 0).findViewById(R.id.btnEdit).performClick();
        final ShadowActivity shadow = shadowOf(a);
        // The edit screen can be started after a load, so the test waits until a started intent is
        // queued before taking it.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Activity edit = Robolectric.buildActivity(EditCouponActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals("精致洗车10次卡", ((EditText) edit.findViewById(R.id.etPackageName)).getText().toString());
        edit.findViewById(R.id.btnDeleteServicePackage).performClick();
        // Deletion is confirmed through the dialog's tvCreateSortConfirm button. The edit screen
        // then finishes, and the package's status on the server is 9.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCreateSortConfirm).performClick();
        TestServer.waitUntil(finished(edit));
        assertEquals(9, card(2).getStatus());

        ((ViewPager) a.findViewById(R.id.vpagerStoreList)).setCurrentItem(2, false);
        ListView bin = listOf(a, "RecycleBinCardCouponManageListFragment", R.id.xListView);
        View recycled = row(bin, 0);
        assertEquals("精致洗车10次卡", text(recycled, R.id.tvCardCouponManageName));
        recycled.findViewById(R.id.btnRecoverToStore).performClick();
        // Restoring from the bin sets package 2 back to status 2.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return card(2).getStatus() == 2;
            }
        });
    }

    @Test
    public void createPackageToStockThenEditIt() throws Exception {
        // With no intent extras, the edit screen creates a new package.
        final Activity a = Robolectric.buildActivity(EditCouponActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etPackageName)).setText("空调清洗套餐");
        ((EditText) a.findViewById(R.id.etSalePrice)).setText("88");
        ((EditText) a.findViewById(R.id.etMarketPrice)).setText("120");
        ((EditText) a.findViewById(R.id.etStoreAmount)).setText("30");
        a.findViewById(R.id.tvLimitStoreCount).performClick(); // only the chosen stores
        // The store-chooser intent is consumed here, so the next started intent read later is the
        // manage list.
        assertEquals(StoreChoseListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btnAddTOStoreHouse).performClick();
        TestServer.waitUntil(finished(a));
        assertEquals(CardCouponManageListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The created package is found by keyword on the server. It has status 2, the entered sale
        // price, and is_stores 1 from the limit-stores tap.
        CardCouponManageInfo created = search("空调清洗").getData().get(0);
        assertEquals(2, created.getStatus());
        assertEquals("88", created.getSales_price());
        assertEquals(1, created.getIs_stores());

        // Editing needs "intent_key_id" 2 and the package record under "intent_key_detail". Saving
        // with btnRight finishes the screen, and the new price is then on the server.
        Intent edit = new Intent(app, EditCouponActivity.class).putExtra("intent_key_id", 2)
                .putExtra("intent_key_detail", card(created.getId()));
        final Activity e = Robolectric.buildActivity(EditCouponActivity.class, edit).setup().get();
        assertEquals("空调清洗套餐", ((EditText) e.findViewById(R.id.etPackageName)).getText().toString());
        ((EditText) e.findViewById(R.id.etSalePrice)).setText("78");
        e.findViewById(R.id.btnRight).performClick();
        TestServer.waitUntil(finished(e));
        assertEquals("78", card(created.getId()).getSales_price());
    }

    /** Hands the result of a screen that the app started for a result back to the caller, once it has finished. */
    private static void handBack(Activity caller, Intent started, Activity screen) throws Exception {
        // Waits for the started screen to finish, then passes its result code and intent to the
        // caller's shadow, as the platform would on return.
        TestServer.waitUntil(finished(screen));
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps "select item" on a row of the package's items, picks the first service item and hands it back; its title. */
    private static String pickFirstServiceItem(Activity a, View item) throws Exception {
        item.findViewById(R.id.tvServiceProjectSelectProject).performClick();
        // The service-item screen is built from the exact intent the edit screen started, so
        // handBack can pair the result with that request.
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity setting = Robolectric.buildActivity(ServiceProjectSettingActivity.class, started).setup().get();
        ListView groups = (ListView) setting.findViewById(R.id.lvServiceProjectSetting);
        GridView grid = (GridView) row(groups, 0).findViewById(R.id.gvServiceProjectSetting);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The title is read before the tap, so the test can compare it with what the server later
        // stores.
        String title = ((TextView) cell.findViewById(R.id.rbServiceProjectSetting)).getText().toString();
        cell.findViewById(R.id.rbServiceProjectSetting).performClick();
        handBack(a, started, setting);
        return title;
    }

    @Test
    public void editedPackageGetsAServiceItemInANewRow() throws Exception {
        Intent edit = new Intent(app, EditCouponActivity.class).putExtra("intent_key_id", 2).putExtra("intent_key_detail", card(2));
        Activity e = Robolectric.buildActivity(EditCouponActivity.class, edit).setup().get();
        // Adding a row puts an empty item row at position 1, below the package's existing item,
        // and the picked service goes into that new row.
        e.findViewById(R.id.lyAddCordCouponServiceProject).performClick();
        ListView items = (ListView) e.findViewById(R.id.lvCordCouponServiceProject);
        String itemTitle = pickFirstServiceItem(e, items.getAdapter().getView(1, null, items));
        e.findViewById(R.id.btnRight).performClick();
        TestServer.waitUntil(finished(e));
        CardCouponManageInfo saved = card(2);
        assertEquals(1, saved.getIs_stores());
        // After saving, the existing item "精致洗车" stays first and the picked item follows it.
        assertEquals("精致洗车", saved.getItem_info().get(0).getTitle());
        assertEquals(itemTitle, saved.getItem_info().get(1).getTitle());
    }

    @Test
    public void newPackageWithAServiceItemAndValidityDaysIsListedAtOnce() throws Exception {
        final Activity a = Robolectric.buildActivity(EditCouponActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etPackageName)).setText("轮胎养护套餐");
        ((EditText) a.findViewById(R.id.etSalePrice)).setText("66");
        a.findViewById(R.id.lyAddCordCouponServiceProject).performClick();
        ListView items = (ListView) a.findViewById(R.id.lvCordCouponServiceProject);
        View item = items.getAdapter().getView(0, null, items);
        ((EditText) item.findViewById(R.id.etServiceProjectTimes)).setText("3");
        String itemTitle = pickFirstServiceItem(a, item);

        a.findViewById(R.id.etEffectiveTime).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity validity = Robolectric.buildActivity(EffectiveTimeSettingActivity.class, started).setup().get();
        // Choosing the days option and entering 30 makes the edit screen's validity field read "30
        // 天" once the result is handed back.
        validity.findViewById(R.id.rbEffectiveTimeSettingData).performClick();
        ((EditText) validity.findViewById(R.id.etEffectiveDays)).setText("30");
        validity.findViewById(R.id.btnRight).performClick();
        handBack(a, started, validity);
        assertEquals("30 天", ((TextView) a.findViewById(R.id.etEffectiveTime)).getText().toString());

        // Listing at once stores the package with status 1, coupons_type 2, term_days 30, and the
        // chosen item with 3 uses.
        a.findViewById(R.id.btnToGroundingNow).performClick();
        TestServer.waitUntil(finished(a));
        CardCouponManageInfo listed = search("轮胎养护").getData().get(0);
        assertEquals(1, listed.getStatus());
        assertEquals(2, listed.getCoupons_type());
        assertEquals(30, listed.getTerm_days());
        assertEquals(itemTitle, listed.getItem_info().get(0).getTitle());
        assertEquals(3, listed.getItem_info().get(0).getService_nums());
    }

    public static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Becomes true once the activity has called finish(), which the tests use as the
                // sign that a save or delete went through.
                return a.isFinishing();
            }
        };
    }

    @Test
    public void searchPackagesByKeywordShowsTheResults() throws Exception {
        Activity a = Robolectric.buildActivity(SearchCardCouponActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etSearchCouponKeyWord)).setText("洗车");
        a.findViewById(R.id.btnSearchCouponDoSearch).performClick();
        final ShadowActivity shadow = shadowOf(a);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(SearchResultListActivity.class, next).setup().get();
        // The result screen shows a count of "1" for the keyword, and its only row is the ten-wash
        // card.
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.tvSearchResultCount));
        final ListView list = (ListView) result.findViewById(R.id.xSearchListView);
        View row = row(list, 0);
        assertTrue(findText(row, "精致洗车10次卡"));
        row.findViewById(R.id.btnPutAway).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A fresh row view is built on each check, so the visibility reflects the
                // adapter's current data after the put-away request.
                return row(list, 0).findViewById(R.id.llOffTheShelf).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(findText(row(list, 0), "精致洗车10次卡"));
        // Putting the package away leaves it in the list, and package 2 has status 1 on the
        // server.
        assertEquals(1, card(2).getStatus());
    }

    @Test
    public void searchRefusesNoCriteriaAndAnInvertedPriceRange() throws Exception {
        Activity a = Robolectric.buildActivity(SearchCardCouponActivity.class).setup().get();
        // A search with no fields filled shows the "no criteria" toast and starts nothing.
        a.findViewById(R.id.btnSearchCouponDoSearch).performClick();
        assertEquals("请输入搜索条件", TestServer.latestToast());
        ((EditText) a.findViewById(R.id.etSearchCouponMinPrice)).setText("400");
        ((EditText) a.findViewById(R.id.etSearchCouponMaxPrice)).setText("300");
        a.findViewById(R.id.btnSearchCouponDoSearch).performClick();
        // A minimum price above the maximum is refused with the price-error string.
        assertEquals(a.getString(R.string.search_service_package_price_error), TestServer.latestToast());

        ((EditText) a.findViewById(R.id.etSearchCouponMinPrice)).setText("300");
        ((EditText) a.findViewById(R.id.etSearchCouponMaxPrice)).setText("400");
        a.findViewById(R.id.btnSearchCouponDoSearch).performClick();
        final ShadowActivity shadow = shadowOf(a);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        // With a valid 300 to 400 range, the search starts the next screen with "intent_key_id" 1.
        assertEquals(1, shadow.getNextStartedActivity().getIntExtra("intent_key_id", 0));
    }

    @Test
    public void salesShowTheStatisticsAndTheBuyersOfAMonth() throws Exception {
        Activity a = Robolectric.buildActivity(SalesDetailActivity.class,
                new Intent(app, SalesDetailActivity.class).putExtra("intent_key_id", 1)).setup().get();
        final TextView count = (TextView) a.findViewById(R.id.tvSalesDetailCount);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The statistics load asynchronously, so the test waits until the sold count reads
                // "2". Then the remaining count is 98 and the income text contains 578.
                return "2".equals(count.getText().toString());
            }
        });
        assertEquals("98", ((TextView) a.findViewById(R.id.tvSalesDetailSurplusCount)).getText().toString());
        assertTrue(text(a.getWindow().getDecorView(), R.id.tvSalesDetailActualIncome).contains("578"));
        a.findViewById(R.id.toBuyRecord).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity buyers = Robolectric.buildActivity(BuyRecordListActivity.class, next).setup().get();
        buyers.findViewById(R.id.tvBuyRecordTimeDetail).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects the fifth month. The positive button
        // applies the choice, and the list then shows that month's two buyers.
        datePicker(picker.getWindow().getDecorView()).updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) buyers.findViewById(R.id.xListView);
        assertEquals(2, rows(list).getCount());
        assertTrue(text(buyers.getWindow().getDecorView(), R.id.tvIncome).contains("578"));
        rows(list).getView(0, null, list).findViewById(R.id.toCustomerDetail).performClick();
        Intent order = shadowOf(buyers).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), order.getComponent().getClassName());
        // A buyer's detail opens X5WebViewActivity with a url extra pointing at that order's page.
        assertTrue(order.getStringExtra("url").contains("h5/order/C2024050"));

        // twelve buyers that month: pulling up loads the second page under the first
        JsonArray orders = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(StubServer.current(), "db"), "coll",
                ReflectionHelpers.ClassParameter.from(String.class, "card_orders"));
        for (int k = 0; k < 10; k++) {
            // Each copy is parsed again from the first order's text, so the ten additions are
            // separate elements, giving twelve orders in all.
            orders.add(new JsonParser().parse(orders.get(0).toString()));
        }
        final BuyRecordListActivity records = (BuyRecordListActivity) buyers;
        records.onRefresh();
        // A refresh shows only the first page of 10 rows; onLoadMore then appends the remaining 2,
        // for 12 in total.
        TestServer.waitUntil(() -> rows(list).getCount() == 10);
        records.onLoadMore();
        TestServer.waitUntil(() -> rows(list).getCount() == 12);
    }

    public static DatePicker datePicker(View v) {
        // Searches depth first and returns the first DatePicker found, or null when the tree holds
        // none.
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = datePicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    public static boolean findText(View v, String text) {
        // Returns true for the first TextView, in depth-first order, whose text contains the given
        // string as a substring; otherwise it returns false.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
