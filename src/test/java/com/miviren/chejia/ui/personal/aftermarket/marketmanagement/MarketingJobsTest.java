/*
 * Drives the coupon-management screens under Robolectric against the test server, each test
 * starting on the coupon list reached from CouponManageActivity in setUp. The private helpers find
 * a row in the running tab by its money text and poll until that row shows an expected enable
 * label, so tests wait for server reloads instead of sleeping. One test switches a coupon off and
 * on and opens sharing, one creates a coupon through AddEditCouponActivity and then edits it, and
 * one opens a coupon's detail and its receive and use record pages. Child screens are awaited with
 * waitFinished and their results handed back to the list with deliver.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.deliver;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFinished;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFor;
import static com.miviren.chejia.TestServer.latestToast;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.dialog.ShareDialog;
import com.miviren.chejia.view.address.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Manage marketing coupons, create or edit one, see a coupon and its receive/use records. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    /**
     * Set in setUp before every test; all the row helpers read the running tab through it.
     */
    private CouponManageListActivity list;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
        CouponManageActivity entry = start(CouponManageActivity.class, null);
        entry.findViewById(R.id.llNowCreate).performClick();
        list = follow(entry, CouponManageListActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** The list of the "进行中" (running) tab. */
    private AdapterView<?> running() {
        // The page is matched against the view of the first fragment the fragment manager holds,
        // not picked by child index; if no page matches, the test fails with an AssertionError.
        ViewPager pager = (ViewPager) list.findViewById(R.id.vpagerCouponList);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page == list.getSupportFragmentManager().getFragments().get(0).getView()) {
                return (AdapterView<?>) page.findViewById(R.id.xListView);
            }
        }
        throw new AssertionError("no running tab");
    }

    /**
     * Linear scan comparing the tvMoney text exactly, so callers pass the text as the row shows
     * it, e.g. ￥20.0 including the sign and one decimal; returns -1 when no row matches.
     */
    private int rowOf(String money) {
        AdapterView<?> rows = running();
        for (int i = 0; i < count(rows); i++) {
            if (money.equals(text(row(rows, i), R.id.tvMoney))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each poll looks the running list up again, so a list replaced after a reload is still found;
     * true only once a row with that money exists and its tvEnabled text equals the label.
     */
    private void waitRow(final String money, final String enabledLabel) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int i = rowOf(money);
                return i >= 0 && enabledLabel.equals(text(row(running(), i), R.id.tvEnabled));
            }
        });
    }

    @Test
    public void disablesEnablesAndSharesACoupon() throws Exception {
        // While the row offers 停用 the coupon is on; after clicking flEnabled it offers 启用 and, as
        // asserted below, sharing is disabled.
        waitRow("￥20.0", "停用");
        // The row is looked up again before each click because the list can be rebuilt after every
        // reload.
        row(running(), rowOf("￥20.0")).findViewById(R.id.flEnabled).performClick();
        waitRow("￥20.0", "启用");
        assertEquals(false, row(running(), rowOf("￥20.0")).findViewById(R.id.flShare).isEnabled());
        row(running(), rowOf("￥20.0")).findViewById(R.id.flEnabled).performClick();
        waitRow("￥20.0", "停用");
        row(running(), rowOf("￥20.0")).findViewById(R.id.flShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Share opens only after the coupon is switched back on, and the shown dialog must be a
        // ShareDialog.
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }

    /**
     * The date and category pickers show as popup windows, read here as the latest one the
     * application shadow recorded.
     */
    private static PopupWindow popup(AddEditCouponActivity a) {
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    /** Picks a date in the wheel popup: today plus the given number of years. */
    private static void pickDate(AddEditCouponActivity a, int id, int yearsAhead) {
        a.findViewById(id).performClick();
        View pop = popup(a).getContentView();
        WheelView year = (WheelView) pop.findViewById(R.id.wheelFirst);
        // The year wheel moves forward by yearsAhead from its current item: 0 keeps the current
        // year, 1 picks next year, so the receive end lands after the start.
        year.setCurrentItem(year.getCurrentItem() + yearsAhead);
        pop.findViewById(R.id.tvWheelConfirm).performClick();
    }

    @Test
    public void createsACouponThenEditsIt() throws Exception {
        // Waiting for the seeded ￥20.0 coupon makes sure the list has loaded before a new coupon
        // is added.
        waitRow("￥20.0", "停用");
        list.findViewById(R.id.flAddCoupon).performClick();
        final AddEditCouponActivity add = follow(list, AddEditCouponActivity.class);
        ((EditText) add.findViewById(R.id.etCouponDenomination)).setText("30");
        ((EditText) add.findViewById(R.id.etConditionsOfUse)).setText("20");
        ((EditText) add.findViewById(R.id.editSharCopy)).setText("满300减30，快来领");
        // With use condition 20 against a denomination of 30 the form is refused with the
        // discounted_use_price_tips toast and stays open; 300 is entered next and accepted.
        add.findViewById(R.id.btnAddComplete).performClick();
        assertEquals(add.getString(R.string.discounted_use_price_tips), latestToast());
        ((EditText) add.findViewById(R.id.etConditionsOfUse)).setText("300");
        pickDate(add, R.id.tvReceiveStart, 0);
        pickDate(add, R.id.tvReceiveEnd, 1);
        // Choosing validity by days here is what the new row later shows as 有效时间：15天.
        add.findViewById(R.id.tvEffectiveDay).performClick();
        ((EditText) add.findViewById(R.id.etDays)).setText("15");
        add.findViewById(R.id.tvRestrictCategory).performClick();
        ListView kinds = (ListView) popup(add).getContentView().findViewById(R.id.listDatas);
        // Position 1 picks the second category in the popup, which the assertion below reads back
        // as 仅限服务套餐.
        kinds.performItemClick(row(kinds, 1), 1, 1);
        popup(add).getContentView().findViewById(R.id.tvConfirm).performClick();
        assertEquals("仅限服务套餐", text(add.getWindow().getDecorView(), R.id.tvRestrictCategory));
        ((EditText) add.findViewById(R.id.etCouponTotal)).setText("100");
        ((EditText) add.findViewById(R.id.etLimitedCollar)).setText("2");
        add.findViewById(R.id.tvEnabled).performClick();
        add.findViewById(R.id.btnAddComplete).performClick();
        waitFinished(add);
        // After the form finishes, its result is delivered to the list, which reloads until the
        // ￥30.0 row shows up.
        deliver(list, add);
        waitRow("￥30.0", "停用");
        View created = row(running(), rowOf("￥30.0"));
        assertEquals("有效时间：15天", text(created, R.id.tvEndTime));
        assertEquals("仅限服务套餐", text(created, R.id.tvType));

        // flUpdate opens the same add/edit screen for this coupon; its fields fill in
        // asynchronously, so the test waits for the denomination to start with 30 before
        // overwriting it.
        created.findViewById(R.id.flUpdate).performClick();
        final AddEditCouponActivity edit = follow(list, AddEditCouponActivity.class);
        final EditText money = (EditText) edit.findViewById(R.id.etCouponDenomination);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return money.getText().toString().startsWith("30");
            }
        });
        money.setText("40");
        edit.findViewById(R.id.btnAddComplete).performClick();
        waitFinished(edit);
        deliver(list, edit);
        waitRow("￥40.0", "停用");
        // The ￥30.0 row is gone, so saving the edit replaced the coupon rather than adding a
        // second one.
        assertEquals(-1, rowOf("￥30.0"));
    }

    /**
     * Depth-first walk collecting the text of every tvTips view under root, in child order,
     * including pages of the ViewPager that are not on screen.
     */
    private static List<String> tips(ViewGroup root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getId() == R.id.tvTips) {
                out.add(((android.widget.TextView) v).getText().toString());
            } else if (v instanceof ViewGroup) {
                out.addAll(tips((ViewGroup) v));
            }
        }
        return out;
    }

    @Test
    public void showsACouponAndItsReceiveAndUseRecords() throws Exception {
        waitRow("￥20.0", "停用");
        AdapterView<?> rows = running();
        int pos = rowOf("￥20.0");
        ((ListView) rows).performItemClick(row(rows, pos), pos + 1, pos + 1);
        CouponDetialActivity detail = follow(list, CouponDetialActivity.class);
        final View root = detail.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A loose contains check, since only the denomination matters here and the exact
                // formatting of tvMoney is not asserted.
                return text(root, R.id.tvMoney).contains("20");
            }
        });
        detail.findViewById(R.id.tvMore).performClick();
        final ReceivedDetialActivity records = follow(detail, ReceivedDetialActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the receive page and the use page each carry one tvTips, so the wait ends
                // when two texts are present.
                return tips((ViewGroup) records.findViewById(R.id.vpagerReceived)).size() == 2;
            }
        });
        List<String> t = tips((ViewGroup) records.findViewById(R.id.vpagerReceived));
        assertTrue(t.toString(), t.contains("总领取量1张，总领取人数1人"));
        assertTrue(t.toString(), t.contains("总使用量0张，总使用人数0人"));
    }
}
