/*
 * Runs the store-management screens under Robolectric against the test server, each test starting
 * on StoreManageListActivity. The tab helper switches the ViewPager to a named fragment's page,
 * lets the main looper run and returns that fragment's list; rowOf and waitRows then search and
 * poll those lists by store name so tests wait for server reloads. Tests close and reopen a
 * sub-store through its switch and confirm dialog, add a sub-store by answering each picker and
 * the logo upload, and view a store and then edit its name. Each child screen's result is
 * delivered back to its parent after waitFinished.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.answer;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.pickAndUpload;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.deliver;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.TestServer.latestToast;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFinished;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFor;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.personal.aftermarket.store.addstore.AddStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.displaystore.DisplayStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.editstore.EditStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.storelist.StoreManageListActivity;
import com.miviren.chejia.view.ShSwitchView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** List stores and open or close them, add a sub-store, view it and edit it. */
@RunWith(RobolectricTestRunner.class)
public class StoreManageJobsTest {

    /**
     * Set in setUp before every test; tab and waitRows read their lists from it.
     */
    private StoreManageListActivity list;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
        list = start(StoreManageListActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /**
     * tab uses a tag's position here as the pager page to select and also looks the tag up in the
     * fragment manager, so the order must match the pager's page order.
     */
    private static final String[] TABS = {"AllStoreListFragment", "OperationStoreListFragment",
            "StopOperationStoreListFragment"};

    private static AdapterView<?> tab(FragmentActivity a, String fragment) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpagerStoreList);
        // An unknown fragment name gives index -1.
        int index = java.util.Arrays.asList(TABS).indexOf(fragment);
        // The page is switched only when needed, without smooth scrolling, and the main looper is
        // run so the fragment has created its view before it is looked up by tag.
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(fragment);
        return (AdapterView<?>) f.getView().findViewById(R.id.xListView);
    }

    /**
     * Exact match on tvStoreName; -1 when no row has the name.
     */
    private static int rowOf(AdapterView<?> stores, String name) {
        for (int i = 0; i < count(stores); i++) {
            if (name.equals(text(row(stores, i), R.id.tvStoreName))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The present flag lets one helper wait either for a store to arrive in a tab or to leave it;
     * the tab is fetched again on each poll.
     */
    private void waitRows(final String fragment, final String name, final boolean present) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (rowOf(tab(list, fragment), name) >= 0) == present;
            }
        });
    }

    @Test
    public void closesThenReopensASubStoreAfterConfirming() throws Exception {
        final String futian = "安途汽车服务中心（福田店）";
        AdapterView<?> all = tab(list, "AllStoreListFragment");
        // The all-stores list must have loaded before rows are searched.
        waitFor(all, 2);
        waitRows("OperationStoreListFragment", futian, true);
        View row = row(all, rowOf(all, futian));
        assertEquals("营业中", text(row, R.id.tvState));
        // The switch does not act at once; it opens a confirm dialog, and confirming closes the
        // store.
        row.findViewById(R.id.shSwitchView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // A closed store moves to the stopped tab, leaves the operating tab and shows 已停业 on the
        // all-stores tab.
        waitRows("StopOperationStoreListFragment", futian, true);
        waitRows("OperationStoreListFragment", futian, false);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> a = tab(list, "AllStoreListFragment");
                int i = rowOf(a, futian);
                return i >= 0 && "已停业".equals(text(row(a, i), R.id.tvState));
            }
        });

        // cancelling the dialog changes nothing; confirming opens it again
        AdapterView<?> stopped = tab(list, "StopOperationStoreListFragment");
        View closed = row(stopped, rowOf(stopped, futian));
        closed.findViewById(R.id.shSwitchView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Cancelling leaves the switch off.
        assertEquals(false, ((ShSwitchView) closed.findViewById(R.id.shSwitchView)).isOn());
        closed.findViewById(R.id.shSwitchView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitRows("OperationStoreListFragment", futian, true);
        waitRows("StopOperationStoreListFragment", futian, false);
    }

    @Test
    public void addsASubStoreWithLogoAddressCategoryAndHours() throws Exception {
        AdapterView<?> all = tab(list, "AllStoreListFragment");
        waitFor(all, 2);
        list.findViewById(R.id.btnAadStore).performClick();
        final AddStoreActivity add = follow(list, AddStoreActivity.class);

        // logo: a gallery picture, cropped, goes to the upload screen (upload type "storelogo")
        add.findViewById(R.id.tvLogo).performClick();
        // pickAndUpload returns the upload type, which for the logo is storelogo, and the logo
        // view becomes visible afterwards.
        assertEquals("storelogo", pickAndUpload(add));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivStoreLogo).getVisibility());

        // the address picker (Baidu map) and the category / hours pickers answer as they do
        Intent addr = new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("area", "宝安区")
                .putExtra("street", "宝安大道100号").putExtra("lat", 22.55).putExtra("lng", 113.88);
        add.findViewById(R.id.flLocation).performClick();
        // answer gives the add screen this intent as the address picker's result; the category and
        // hours pickers below are answered the same way.
        answer(add, addr);
        add.findViewById(R.id.tvType1).performClick();
        answer(add, new Intent().putExtra("top_tittle_value", "汽车维修").putExtra("top_id_value", 1));
        add.findViewById(R.id.tvBusinessTime).performClick();
        answer(add, new Intent().putExtra("startTime", "09:00").putExtra("endTime", "19:00"));
        // The chosen hours are shown as start and end joined by a hyphen, here 09:00-19:00.
        assertEquals("09:00-19:00", text(add.getWindow().getDecorView(), R.id.tvBusinessTime));

        ((EditText) add.findViewById(R.id.editStoreName)).setText("安途汽车服务中心（宝安店）");
        ((EditText) add.findViewById(R.id.editBusinessPhone)).setText("0755-29000003");
        // Saving without the agreement checkbox is refused with a toast ending in 商户服务协议, and the
        // screen stays open.
        add.findViewById(R.id.btnSaveUpdate).performClick();
        assertTrue(latestToast().endsWith("商户服务协议"));
        ((CheckBox) add.findViewById(R.id.cbxProtocol)).setChecked(true);
        add.findViewById(R.id.btnSaveUpdate).performClick();
        waitFinished(add);
        deliver(list, add);
        // Once the result reaches the list, the new store appears on the all-stores tab.
        waitRows("AllStoreListFragment", "安途汽车服务中心（宝安店）", true);
    }

    @Test
    public void viewsASubStoreThenEditsItsName() throws Exception {
        AdapterView<?> all = tab(list, "AllStoreListFragment");
        waitFor(all, 2);
        row(all, rowOf(all, "安途汽车服务中心（福田店）")).findViewById(R.id.rlItem).performClick();
        final DisplayStoreActivity display = follow(list, DisplayStoreActivity.class);
        final View root = display.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安途汽车服务中心（福田店）".equals(text(root, R.id.tvStoreName));
            }
        });
        // 1/1 means the shown store has a single image.
        assertEquals("1/1", text(root, R.id.tvCurImgIndex));

        display.findViewById(R.id.tvEdit).performClick();
        final EditStoreActivity edit = follow(display, EditStoreActivity.class);
        final EditText name = (EditText) edit.findViewById(R.id.editStoreName);
        // The edit screen opens with the current name already filled in.
        assertEquals("安途汽车服务中心（福田店）", name.getText().toString());
        name.setText("安途汽车服务中心（福田旗舰店）");
        edit.findViewById(R.id.btnSaveUpdate).performClick();
        waitFinished(edit);
        // Delivering the result to the display screen makes it show the new name.
        deliver(display, edit);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安途汽车服务中心（福田旗舰店）".equals(text(root, R.id.tvStoreName));
            }
        });
    }
}
