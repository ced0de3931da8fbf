package com.miviren.chejia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.TabHost;

import com.miviren.chejia.Host;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.find.FoundActivity;
import com.miviren.chejia.ui.home.HomeActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.mall.ShopActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start (first install, later start), a shared runon:// link, the main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.TabActivities.class})
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    // startUntil adds each name followed by a space, for example "SplashActivity
    // SplashGuideActivity ", and the assertions compare against that exact text, trailing space
    // included.
    private final StringBuilder shown = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Starts the intent and each screen the app opens after it (paging the guide to its last image and
     * tapping it, as a user does) until the app asks for the target; returns that intent.
     */
    private Intent startUntil(Intent intent, String target) throws Exception {
        // The target intent itself is never started here; the caller starts it.
        while (!name(intent).equals(target)) {
            Activity activity = Host.start(intent).get();
            shown.append(activity.getClass().getSimpleName()).append(' ');
            // Only the guide screen has viewPagerGuide; on other screens findViewById returns null
            // and the paging is skipped.
            ViewPager guide = (ViewPager) activity.findViewById(R.id.viewPagerGuide);
            if (guide != null) {
                // Jumps without animation to the last page (count - 1), the page whose tap moves
                // the app on.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                Host.idle();
                Host.tapShownPage(guide);
            }
            // Waits up to 30 seconds for the next activity the app asks to start.
            intent = Host.next(30000);
        }
        return intent;
    }

    @Test
    public void firstInstallPagesTheGuideThenShowsHome() throws Exception {
        Intent main = startUntil(Host.launcherIntent(), MainActivity.class.getName());
        ActivityGroup group = (ActivityGroup) Host.start(main).get();
        assertEquals("SplashActivity SplashGuideActivity ", shown.toString());
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        // The first start must write false; the default of true passed to getBoolean makes the
        // assertion fail if nothing was written.
        assertFalse(app.getSharedPreferences("isFirstInstallApp", 0).getBoolean("isFirstInstall", true));
    }

    @Test
    public void laterStartLogsIntoImAndOpensTheTabsDirectly() throws Exception {
        // Marks the guide as already seen and user 12 as logged in, so the splash goes straight to
        // MainActivity and performs the IM login.
        app.getSharedPreferences("isFirstInstallApp", 0).edit().putBoolean("isFirstInstall", false).commit();
        UserInfoDb.saveUserId(app, "12");
        UserInfoDb.setLoginState(app, true);
        Activity splash = Host.start(Host.launcherIntent()).get();
        assertEquals(MainActivity.class.getName(), name(Host.next(30000)));
        // Runs posted work, such as the IM login result, before the IM status is read.
        Host.idle();
        assertTrue(UserInfoDb.isIMLoginStatus(app));
        assertTrue(splash.isFinishing());
    }

    private Intent sharedLink(int type, String json) throws Exception {
        // NO_WRAP keeps the Base64 on one line, and Uri.encode escapes '+', '/' and '=' so the
        // data survives the query string intact.
        String data = Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("runon://share?type=" + type + "&open_data=" + Uri.encode(data)));
        link.setComponent(link.resolveActivity(app.getPackageManager()));
        // After MainActivity is started, the intent it asks for next is started, and that
        // activity's intent is returned.
        Host.start(startUntil(link, MainActivity.class.getName()));
        return Host.start(Host.next(1000)).get().getIntent();
    }

    @Test
    public void sharedLinkOpensTheStoreOrTheWebPage() throws Exception {
        Intent store = sharedLink(1, "{\"store_id\":1}");
        // A link start passes only through the splash, with no guide. This is checked before the
        // second link adds more names to shown.
        assertEquals("SplashActivity ", shown.toString());
        assertEquals(StoreDetailActivity.class.getName(), name(store));
        assertEquals(1, store.getExtras().getInt("storeId"));
        Intent web = sharedLink(5, "{\"href_url\":\"http://127.0.0.1:8086/h5/home/\"}");
        assertEquals(X5WebViewActivity.class.getName(), name(web));
        assertEquals("http://127.0.0.1:8086/h5/home/", web.getExtras().getString("url"));
    }

    @Test
    public void linksWithoutATypeOrWithBrokenDataStillOpenTheTabs() throws Exception {
        // Three malformed links: no query at all, a non-numeric type, and open_data "%%" (sent as
        // %25%25), which is not valid Base64. Each must still land on the Home tab.
        for (String query : new String[] {"", "?type=abc", "?type=1&open_data=%25%25"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("runon://share" + query));
            link.setComponent(link.resolveActivity(app.getPackageManager()));
            ActivityGroup group = (ActivityGroup) Host.start(startUntil(link, MainActivity.class.getName())).get();
            assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        }
    }

    @Test
    public void tabsSwitchAndMeAsksForLoginThenReturnsHome() throws Exception {
        // No login state is set in this test, so the Me tab cannot stay open.
        ActivityGroup group = (ActivityGroup) Host.start(new Intent(app, MainActivity.class)).get();
        TabHost tabs = (TabHost) group.findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ShopActivity);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof FoundActivity);
        // Tab 3 needs a login. Without one, the tab host goes back to tab 0 and the app asks for
        // LoginActivity, checked below.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        Host.idle();
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(LoginActivity.class.getName(), name(Host.start(Host.next(1000)).get().getIntent()));
    }
}
