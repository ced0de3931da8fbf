/*
 * Simulates the push SDK's pass-through broadcast and checks what the app does with the payload.
 * push() sends the broadcast and idles the looper, so the receiver has stored the type and param
 * in PushInfoDb before any assertion runs. startMain() then launches MainActivity through Host,
 * and on that start the stored values lead to the matching screen or tab. A JSON payload carries
 * mode_type and param, while a bare URL payload is opened in X5WebViewActivity. Each test resets
 * Host's singletons and restarts TestServer first.
 */
package com.miviren.chejia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import com.miviren.chejia.Host;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.PushInfoDb;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.find.FoundActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A push payload, delivered as the push SDK broadcasts it, is kept and opened on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.TabActivities.class})
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** The push SDK's broadcast of a pass-through message. */
    private void push(String payload) {
        // setPackage keeps the broadcast inside this app, so it reaches the app's receiver for the
        // SDK's message action; the extras below reproduce the fields of the SDK's broadcast.
        Intent intent = new Intent("com.igexin.sdk.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        // The payload travels as UTF-8 bytes, as the SDK sends it, not as a String extra.
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task1");
        intent.putExtra("messageid", "msg1");
        app.sendBroadcast(intent);
        // Delivery is queued, so idling runs the receiver before the caller checks PushInfoDb or
        // the activity state.
        Host.idle();
    }

    private ActivityController<Activity> startMain() {
        return Host.start(new Intent(app, MainActivity.class));
    }

    @Test
    public void j77_pushedStoreIsKeptClosesMainAndOpensOnTheNextStart() throws Exception {
        ActivityController<Activity> main = startMain();
        // Drains every intent the first start queued, so later Host.next calls see only what the
        // push causes.
        while (Host.next(0) != null) {
            // what the first start opened itself
        }
        // Stored as-is: type 10011 with param 3, which on the next start leads to
        // StoreDetailActivity with storeId 3.
        push("{\"mode_type\":10011,\"param\":3}");
        assertEquals(10011, PushInfoDb.getPushType(app));
        assertEquals(3, PushInfoDb.getPushParam(app));
        // A push that arrives while MainActivity is running makes it finish.
        assertTrue(main.get().isFinishing());
        // Tears down the finished activity, so the next startMain is a fresh start that reads the
        // stored push.
        Host.closeIfFinished(main);

        startMain();
        Intent store = Host.next(1000);
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(3, store.getExtras().getInt("storeId"));
        // The stored type drops to 0 once the store has opened, so a further start would open
        // nothing.
        assertEquals(0, PushInfoDb.getPushType(app)); // opened once only
    }

    @Test
    public void j77_pushedUrlOpensInTheBrowserAndFoundTypeSelectsTheFoundTab() throws Exception {
        // Not JSON: the raw string is treated as a URL and passed on the next start as the "url"
        // extra.
        push("http://127.0.0.1:8086/h5/message/user");
        startMain();
        Intent web = Host.next(1000);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8086/h5/message/user", web.getExtras().getString("url"));

        // Type 10030 opens no new activity; instead the next start selects a tab in MainActivity.
        push("{\"mode_type\":10030,\"param\":0}");
        ActivityGroup group = (ActivityGroup) startMain().get();
        TabHost tabs = (TabHost) group.findViewById(R.id.tabhost);
        // Index 2 is the tab hosting FoundActivity, as the next assertion confirms.
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof FoundActivity);
    }
}
