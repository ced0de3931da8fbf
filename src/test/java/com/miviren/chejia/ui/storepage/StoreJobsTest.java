/*
 * Exercises the customer side of the store page and what it leads to, under Robolectric against
 * the stub server. It covers store details and service-package tabs, following a store and
 * unbinding a bound one by SMS code, buying a package with a quantity, coupon and pay method,
 * claiming coupons, sharing, and map navigation. openStore() builds StoreDetailActivity for a
 * store id at a fixed position, then waits until the follow button carries a tag. Each outcome is
 * read from the next started intent, the latest toast, dialog or popup, or widget text, and
 * TestServer.waitUntil waits out the server's replies. Tests that need an account log in through
 * TestServer first, and every test starts right after a TestServer restart.
 */
package com.miviren.chejia.ui.storepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.map.NavigationGuideActivity;
import com.miviren.chejia.map.StoreLocationActivity;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.home.bind.BindStorePhoneActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.storepage.detail.CardCouponFragment;
import com.miviren.chejia.ui.storepage.detail.CouponDetialActivity;
import com.miviren.chejia.ui.storepage.detail.ReceiveOfferListActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store page (customer side), and sharing a store. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * The application whose shadow records popups, installed packages and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test begins right after a TestServer restart.
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestServer.settle();
    }

    static String toastText() {
        // The app's toasts carry their text in a custom view's tvMsg, so it is read from there;
        // with no toast shown yet this fails with NullPointerException. Being package-private and
        // static, it can be called from other classes in this package.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    private StoreDetailActivity openStore(int storeId) throws Exception {
        Intent intent = new Intent(app, StoreDetailActivity.class);
        // The store page reads the store id, latitude and longitude from these extras.
        intent.putExtra("storeId", storeId);
        intent.putExtra("lat", 22.54);
        intent.putExtra("lng", 113.95);
        final StoreDetailActivity a = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        // The follow button's tag is set only once the store has loaded, so the tests read the
        // page only after this.
        TestServer.waitUntil(() -> a.findViewById(R.id.tvAttention).getTag() != null);
        return a;
    }

    @Test
    public void j18_viewAStore() throws Exception {
        final StoreDetailActivity a = openStore(1);
        // Name, hours and image count come from the stub server's store 1; "1/2" shows the first
        // of two images.
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) a.findViewById(R.id.tvStoreDetailName)).getText().toString());
        assertEquals("08:00-20:00", ((TextView) a.findViewById(R.id.tvStoreDetailBusinessHours)).getText().toString());
        assertEquals("1/2", ((TextView) a.findViewById(R.id.ivStoreDetailImgCount)).getText().toString());
        // service-package tabs: "全部" + one per service type, and the on-sale package in the list
        TestServer.waitUntil(() -> {
            // The list sits in a page of the public view pager and is null until that page's view
            // exists.
            ListView list = a.vpagerStoreList.findViewById(R.id.xlvCardCoupon);
            return list != null && list.getAdapter().getCount() > 0;
        });
        TabLayout tabs = a.findViewById(R.id.tabStoreDetailCouponList);
        // One "all" tab plus one tab per service type: 1 + 3 = 4.
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        ListView list = a.vpagerStoreList.findViewById(R.id.xlvCardCoupon);
        // Store 1 has exactly one package on sale.
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row that can be inspected and
        // clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小保养套餐", ((TextView) row.findViewById(R.id.tvCardCouponName)).getText().toString());

        // a service-type tab lists that type's packages only: 轮胎 has none on sale here, 保养 has one
        a.vpagerStoreList.setCurrentItem(3);
        // cardPage looks the page up by the typeId argument of its fragment, not by its position
        // in the pager.
        final View tyres = cardPage(a, 3);
        // The refresh tip becomes visible when this type's list comes back empty.
        TestServer.waitUntil(() -> tyres.findViewById(R.id.tvRefreshTips).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) tyres.findViewById(R.id.xlvCardCoupon)).getAdapter().getCount());
        a.vpagerStoreList.setCurrentItem(1);
        final ListView care = cardPage(a, 1).findViewById(R.id.xlvCardCoupon);
        // Page 1 fills asynchronously, so the count is awaited rather than read at once.
        TestServer.waitUntil(() -> care.getAdapter().getCount() == 1);
        assertEquals("小保养套餐", ((CardCouponManageInfo) care.getAdapter().getItem(0)).getTitle());

        // Clicking row 0 opens the package detail with the package's id, 1, as cardId.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("cardId", 0));

        a.findViewById(R.id.llOnSaleGoods).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The on-sale goods page is a web page named after the store id.
        assertTrue(next.getStringExtra("url").endsWith("store1.html"));

        a.findViewById(R.id.tvStoreDetailOtherBranch).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(BranchStoreListActivity.class.getName(), next.getComponent().getClassName());
        // The branch list is opened with the id of the store's owner, given as a string.
        assertEquals("2", next.getStringExtra("userId"));

        a.findViewById(R.id.tvReservationService).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The booking URL ends with the store id, 1.
        assertTrue(next.getStringExtra("url").endsWith("1"));

        a.findViewById(R.id.ivStoreDetailPhone).performClick();
        // The phone icon opens a popup listing the store's numbers.
        PopupWindow phones = shadowOf(app).getLatestPopupWindow();
        assertTrue(phones.isShowing());
        ListView phoneList = findListView(phones.getContentView());
        // Clicking the first number starts a dial intent, not a call.
        phoneList.performItemClick(phoneList.getAdapter().getView(0, null, phoneList), 0, 0);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:0755-86000001", next.getDataString());
    }

    /** The page (CardCouponFragment) of the service type's tab. */
    private static View cardPage(StoreDetailActivity a, int typeId) {
        // Only fragments whose typeId argument matches are returned; a CardCouponFragment with no
        // arguments fails with NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardCouponFragment && f.getArguments().getInt("typeId") == typeId) return f.getView();
        }
        // Fails the test when no page of that type has been created yet.
        throw new AssertionError("no page for type " + typeId);
    }

    static ListView findListView(View v) {
        // Depth-first search that returns the first ListView found, the view itself included;
        // returns null if there is none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findListView(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void j19_followAStoreAndUnfollowWithPhoneAndSms() throws Exception {
        // This owner is bound to store 1 on the stub server.
        TestServer.login("13800000001", "owner123");
        // bound to store 1: following another store is refused until store 1 is unbound
        StoreDetailActivity other = openStore(3);
        final TextView follow = other.findViewById(R.id.tvAttention);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Any toast is enough to stop waiting; its text is checked next.
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(toastText().contains("请先解绑"));

        StoreDetailActivity bound = openStore(1);
        TextView followed = bound.findViewById(R.id.tvAttention);
        assertEquals("已关注", followed.getText().toString());
        assertEquals(View.VISIBLE, followed.getVisibility());
        // Tapping follow on the bound store opens the unbind screen instead of unfollowing.
        followed.performClick();
        Intent unbind = shadowOf(bound).getNextStartedActivity();
        assertEquals(BindStorePhoneActivity.class.getName(), unbind.getComponent().getClassName());

        final BindStorePhoneActivity b = Robolectric.buildActivity(BindStorePhoneActivity.class, unbind).setup().get();
        // The unbind screen shows the name of the store being unbound.
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) b.findViewById(R.id.tvBindStoreName)).getText().toString());
        ((EditText) b.findViewById(R.id.etBindStoreInputPhone)).setText("13800000001");
        b.findViewById(R.id.btnBindStoreGetVcode).performClick();
        // The SMS code is issued for the number typed on the unbind screen.
        TestServer.waitUntil(() -> StubServer.lastSmsCode("13800000001") != null);
        String code = StubServer.lastSmsCode("13800000001");
        Button next = b.findViewById(R.id.btnBindStoreNext);
        // a wrong code is refused and the screen stays
        ((EditText) b.findViewById(R.id.etBindStoreVcode)).setText(code.equals("111111") ? "222222" : "111111");
        // The wrong code on the line above is 111111, or 222222 when the issued code happens to be
        // 111111, so it never matches. Counting toasts first makes the wait react only to a new
        // one.
        final int before = ShadowToast.shownToastCount();
        next.performClick();
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals("短信验证码错误", toastText());
        // After the refusal the screen stays open.
        assertFalse(b.isFinishing());

        ((EditText) b.findViewById(R.id.etBindStoreVcode)).setText(code);
        // Next remains enabled after a refused attempt, so the right code can be sent.
        assertTrue(next.isEnabled());
        next.performClick();
        TestServer.waitUntil(b::isFinishing);
        // A successful unbind finishes the screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // now store 3 can be followed
        other = openStore(3);
        // A fresh store-3 page is built, since the first one still shows the earlier follow state.
        final TextView follow3 = other.findViewById(R.id.tvAttention);
        follow3.performClick();
        // The label turns to the followed text once the server accepts the follow.
        TestServer.waitUntil(() -> "已关注".equals(follow3.getText().toString()));
    }

    @Test
    public void j20_buyAServicePackage() throws Exception {
        // The buy popup tested below is reached here with a logged-in user.
        TestServer.login("13800000001", "owner123");
        Intent intent = new Intent(app, CouponDetialActivity.class);
        intent.putExtra("cardId", 1);
        final CouponDetialActivity a = Robolectric.buildActivity(CouponDetialActivity.class, intent).setup().get();
        final TextView title = a.findViewById(R.id.tvTilte);
        // The title is filled only after the package detail loads.
        TestServer.waitUntil(() -> "小保养套餐".equals(title.getText().toString()));
        assertEquals("299.00", ((TextView) a.findViewById(R.id.tvSalePrice)).getText().toString());

        a.findViewById(R.id.btnNowBuy).performClick();
        // The purchase popup is awaited until it is both created and showing.
        TestServer.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        final View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        final TextView total = pop.findViewById(R.id.tvMoneyTotal);
        assertEquals("￥299.00", total.getText().toString());
        pop.findViewById(R.id.ivAdd).performClick();
        // One tap on plus doubles the total: 2 × 299.00 = 598.00.
        TestServer.waitUntil(() -> "￥598.00".equals(total.getText().toString()));
        assertEquals("2", ((TextView) pop.findViewById(R.id.tvNum)).getText().toString());

        pop.findViewById(R.id.btnPay).performClick();
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen needs the trade id of the order the server created.
        assertNotNull(pay.getStringExtra("tradeId"));
    }

    /** Taps row i of a popup's list, as a finger would. */
    private static void tapRow(PopupWindow popup, int i) {
        // Builds a holder through the adapter and binds it at position i, so the click works
        // whether or not the list has laid out its rows; view type 0 is used for every row.
        RecyclerView list = popup.getContentView().findViewById(R.id.rcyCardCoupon);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, i);
        row.itemView.performClick();
    }

    @Test
    public void j20_aCouponLowersTheTotalAndPayAtStoreOpensTheStorePayPage() throws Exception {
        TestServer.login("13800000001", "owner123");
        Intent intent = new Intent(app, CouponDetialActivity.class);
        intent.putExtra("cardId", 1);
        final CouponDetialActivity a = Robolectric.buildActivity(CouponDetialActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> "小保养套餐".equals(((TextView) a.findViewById(R.id.tvTilte)).getText().toString()));
        a.findViewById(R.id.btnNowBuy).performClick();
        TestServer.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        final PopupWindow submit = shadowOf(app).getLatestPopupWindow();
        final TextView total = submit.getContentView().findViewById(R.id.tvMoneyTotal);
        TestServer.waitUntil(() -> "￥299.00".equals(total.getText().toString()));

        // Opens the offers popup, which becomes the latest popup that tapRow reads.
        submit.getContentView().findViewById(R.id.rlOffers).performClick();
        tapRow(shadowOf(app).getLatestPopupWindow(), 0); // the owner's 满200减20
        // The coupon takes 20 off: 299.00 − 20 = 279.00.
        TestServer.waitUntil(() -> "￥279.00".equals(total.getText().toString()));

        submit.getContentView().findViewById(R.id.rlPayMethod).performClick();
        PopupWindow methods = shadowOf(app).getLatestPopupWindow();
        tapRow(methods, 1); // 到店支付
        final TextView method = submit.getContentView().findViewById(R.id.tvPayMethod);
        // The submit popup's label shows the method picked.
        TestServer.waitUntil(() -> "到店支付".equals(method.getText().toString()));

        submit.getContentView().findViewById(R.id.btnPay).performClick();
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Paying at the store opens the store-pay web page, not the pay screen.
        assertEquals(Config.STORE_PAY_URL, next.getStringExtra("url"));
    }

    @Test
    public void j20_aStoreWithoutOnlinePayOffersPayAtStoreOnly() throws Exception {
        Intent intent = new Intent(app, CouponDetialActivity.class);
        // Package 4 belongs to a store without online payment, and no one is logged in yet.
        intent.putExtra("cardId", 4);
        final CouponDetialActivity a = Robolectric.buildActivity(CouponDetialActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> "轮胎更换工时包".equals(((TextView) a.findViewById(R.id.tvTilte)).getText().toString()));
        // The buy button is enabled before login; the login check happens on the click.
        assertTrue(a.findViewById(R.id.btnNowBuy).isEnabled());
        a.findViewById(R.id.btnNowBuy).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null); // buying needs login
        TestServer.login("13800000001", "owner123");
        // The same screen is reused after logging in.
        a.findViewById(R.id.btnNowBuy).performClick();
        TestServer.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow submit = shadowOf(app).getLatestPopupWindow();
        submit.getContentView().findViewById(R.id.rlPayMethod).performClick();
        RecyclerView methods = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rcyCardCoupon);
        // Only one pay method is listed for this store.
        assertEquals(1, methods.getAdapter().getItemCount());
        submit.getContentView().findViewById(R.id.btnPay).performClick(); // 立即支付 pays at the store
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The method is not picked by hand; the store-pay URL results anyway.
        assertEquals(Config.STORE_PAY_URL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void j21_receiveAStoresCoupons() throws Exception {
        // A merchant account is used to claim coupons from store 1.
        TestServer.login("merchant02", "merchant456");
        StoreDetailActivity store = openStore(1);
        store.findViewById(R.id.rlReceiveCoupon).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(ReceiveOfferListActivity.class.getName(), intent.getComponent().getClassName());

        final ReceiveOfferListActivity a = Robolectric.buildActivity(ReceiveOfferListActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.xListView);
        // More than two items means the header and footer plus at least one coupon.
        TestServer.waitUntil(() -> list.getAdapter().getCount() > 2);
        // header + one open coupon (+ footer)
        View row = null;
        // Header and footer rows return null from getItem, so the first non-null item is the
        // coupon.
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            if (list.getAdapter().getItem(i) != null) row = list.getAdapter().getView(i, null, list);
        }
        assertTrue(((TextView) row.findViewById(R.id.tvAvailable)).getText().toString().startsWith("满200"));
        row.findViewById(R.id.tvReceiveOffer).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The first claim succeeds.
        assertEquals("领取成功", toastText());
        // one per user: a second tap is refused by the server
        TestServer.waitUntil(() -> list.getAdapter().getCount() > 2);
        final int shown = ShadowToast.shownToastCount();
        row.findViewById(R.id.tvReceiveOffer).performClick();
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        // The server refuses a second claim by the same user.
        assertEquals("您已领取过该优惠券", toastText());
    }

    @Test
    public void j76_shareAStoreNeedsWeChatOrQqInstalled() throws Exception {
        // a browser closed after a share type 3 left its listener; a store's share must not reach it
        ShareManage.getInstance().setOnItemSelectListener((action, media) -> { throw new AssertionError("old listener"); });
        StoreDetailActivity store = openStore(1);
        store.findViewById(R.id.ivStoreDetailShare).performClick();
        // The share icon shows a dialog with the share choices.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvShareWeixin).performClick();
        // Picking a target closes the dialog even when the app is missing.
        assertFalse(share.isShowing());
        assertEquals("抱歉，您尚未安装微信", toastText());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Adding the WeChat package to the shadow package manager makes the app count as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        int toasts = ShadowToast.shownToastCount();
        store.findViewById(R.id.ivStoreDetailShare).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each tap builds a new dialog instead of reusing the closed one.
        assertNotSame(share, again);
        again.findViewById(R.id.tvShareWeixin).performClick();
        // With WeChat installed, no toast is shown.
        assertEquals(toasts, ShadowToast.shownToastCount());

        store.findViewById(R.id.ivStoreDetailShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareQQ).performClick();
        // QQ was never installed, so its choice shows the not-installed toast.
        assertEquals("抱歉，您尚未安装QQ", toastText());
    }

    @Test
    public void j22_navigateToAStoreOnTheMap() throws Exception {
        StoreDetailActivity store = openStore(1);
        // Tapping the address opens the store-location screen.
        store.findViewById(R.id.tvStoreDetailAddress).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreLocationActivity.class.getName(), intent.getComponent().getClassName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the navi engine keeps its data there
        Activity map = Robolectric.buildActivity(StoreLocationActivity.class, intent).setup().get();
        TestServer.firstFix(); // first fix and the navi engine's start
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) map.findViewById(R.id.tvStoreName)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tvStoreAddress)).getText().toString().contains("科技园路1号"));
        // The map view comes from the Baidu map SDK.
        com.baidu.mapapi.map.MapView mapView = map.findViewById(R.id.mvStoreMap);
        // The location point is read from a private field of the map by this exact name.
        Object point = ReflectionHelpers.getField(mapView.getMap(), "myLocationData");
        // 22.54 is the same latitude that openStore passed in the intent.
        assertEquals(22.54, (double) ReflectionHelpers.getField(point, "latitude"), 1e-6); // the point shows the store

        map.findViewById(R.id.tvStoreMapNavigation).performClick();
        // Runs the work posted to the main looper, so the navigation screen has been started
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationGuideActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
