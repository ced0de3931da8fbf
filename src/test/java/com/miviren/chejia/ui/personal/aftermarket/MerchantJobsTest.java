/*
 * Robolectric tests that restart the TestServer, log in as a merchant account, start
 * PersonalMainActivity and drive its merchant dashboard fragment through clicks. One test checks
 * that there is a single merchant page with its company name and first grid item. It then switches
 * to the owner view and back, and follows the share, store-settings and salesman-call clicks to
 * the intents they start. The other test clicks each mapped grid item and three buttons, and
 * checks that each opens a web page with the expected Config URL. Fragments are looked up by a tag
 * equal to their class name. Started intents are popped from the activity shadow in click order.
 */
package com.miviren.chejia.ui.personal.aftermarket;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.PersonalInfoFragment;
import com.miviren.chejia.ui.personal.PersonalMainActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreQRActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreSettingActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Owner/merchant views and the merchant dashboard, the merchant H5 modules. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    /**
     * Recreated by setUp for each test; both tests read its fragments and the intents it starts.
     */
    private PersonalMainActivity main;

    @Before
    public void setUp() throws Exception {
        // Restart and login come before start, whose setup() runs the whole lifecycle, so the
        // activity is first created under this account.
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
        main = start(PersonalMainActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /**
     * Returns null when no fragment was added under the class's full name, which is why the
     * owner-view wait checks for null.
     */
    private Fragment fragment(Class<?> cls) {
        return main.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    @Test
    public void switchesBetweenMerchantAndOwnerViewsAndCallsTheSalesman() throws Exception {
        final Fragment merchant = fragment(AftermarketMainFragment.class);
        assertTrue(merchant.isVisible());
        // Counts every AftermarketMainFragment in the manager, not only the tagged one, so a
        // second merchant page stacked over the first fails the check.
        int pages = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AftermarketMainFragment) pages++;
        }
        assertEquals(1, pages); // no second merchant page over the first
        assertEquals("安途汽车服务中心（科技园店）", text(merchant.getView(), R.id.tvCompany));
        GridView grid = (GridView) merchant.getView().findViewById(R.id.lgvAfterMarket);
        assertEquals("门店管理", ((UserPermission) grid.getAdapter().getItem(0)).getCnname());

        merchant.getView().findViewById(R.id.btnSwitchOwners).performClick();
        // Switching views is polled rather than asserted at once, because the fragment transaction
        // need not be applied when the click returns.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment owner = fragment(PersonalInfoFragment.class);
                return owner != null && owner.isVisible() && !merchant.isVisible();
            }
        });
        fragment(PersonalInfoFragment.class).getView().findViewById(R.id.tvStore).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return merchant.isVisible() && !fragment(PersonalInfoFragment.class).isVisible();
            }
        });

        merchant.getView().findViewById(R.id.tvShare).performClick();
        // getNextStartedActivity pops the queue, so reading right after each click keeps each
        // assertion paired with its own click.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreQRActivity.class.getName(), share.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing storeId fails the check instead of passing by
        // default.
        assertEquals(1, share.getIntExtra("storeId", 0));
        merchant.getView().findViewById(R.id.tvCompany).performClick();
        assertEquals(StoreSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        merchant.getView().findViewById(R.id.rvCallContactSalesman).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null until some popup has been shown, hence the null check before isShowing.
                PopupWindow p = shadowOf(main.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            }
        });
        ListView phones = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listViewPhone);
        // row binds a fresh view for data position 0, skipping header rows.
        phones.performItemClick(row(phones, 0), 0, 0);
        Dialog call = ShadowDialog.getLatestDialog();
        // The number is taken from the confirm dialog rather than written in, so the dial URI is
        // checked against whatever row 0 offered.
        String phone = text(call.getWindow().getDecorView(), R.id.tvContent);
        call.findViewById(R.id.tvConfirm).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    @Test
    public void gridAndButtonsOpenTheMerchantH5Modules() throws Exception {
        Fragment merchant = fragment(AftermarketMainFragment.class);
        GridView grid = (GridView) merchant.getView().findViewById(R.id.lgvAfterMarket);
        // Grid items whose menu id is not a key here are not clicked.
        Map<Integer, String> urls = new LinkedHashMap<>();
        urls.put(5, Config.PACKAGE_ORDER_URL);
        urls.put(6, Config.SHOP_ORDER_URL);
        urls.put(7, Config.CLIENT_MANAGE_URL);
        urls.put(9, Config.DATA_STATISTICS_URL);
        urls.put(10, Config.BUSINESS_SETTLEMENT_URL);
        urls.put(11, Config.WITNESS_PO_CENTER_URL);
        urls.put(13, Config.INSURANCE_ORDER_LIST_URL);
        urls.put(19, Config.STORE_RESERVATION_RECORDE_URL);
        urls.put(40, Config.MAINTENTANCE_RECORD_URL);
        int opened = 0;
        // count unwraps a header adapter and gives 0 when the grid has no adapter, so an empty
        // grid leaves opened at 0.
        for (int i = 0; i < count(grid); i++) {
            int menu = ((UserPermission) grid.getAdapter().getItem(i)).getMenu_id();
            if (urls.containsKey(menu)) {
                grid.performItemClick(row(grid, i), i, i);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(urls.get(menu), next.getStringExtra("url"));
                opened++;
            }
        }
        // With nine keys, exactly nine grid items must match. A missing id gives fewer, and an id
        // shown twice gives more.
        assertEquals(urls.size(), opened);

        // These three buttons are checked only by their url extra, not by the activity class
        // started.
        merchant.getView().findViewById(R.id.tvRedPackage).performClick();
        assertEquals(Config.STORE_RED_PACKAGE_LIST_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        merchant.getView().findViewById(R.id.flMessage).performClick();
        assertEquals(Config.MARKETAFTER_MESSAGE_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        merchant.getView().findViewById(R.id.rvHelpCenter).performClick();
        assertEquals(Config.AFTERMARKET_HELP_CENTER_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
