/*
 * Drives two map screens under Robolectric. The store test builds StoreLocationActivity from a
 * MapInfo extra, lets the first location fix arrive and taps navigation. It checks that the guide
 * intent starts at that fix, then opens the guide and checks that a second tap starts nothing. The
 * IM test opens IMLocationActivity with an area and street, runs the looper and counts the markers
 * left on the map.
 */
package com.miviren.chejia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.PlaceSetting;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.bean.MapInfo;
import com.miviren.chejia.im.IMLocationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The map screens: a BaiduNavi route to a store (the store page opens it), and an IM location on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the map's overlays by reading its private overlays field; the test uses this as the
     * number of markers drawn.
     */
    private static int markers(MapView map) {
        List<?> overlays = ReflectionHelpers.getField(map.getMap(), "overlays");
        return overlays.size();
    }

    @Test
    public void u8_navigateToAStoreWithBaiduNavi() {
        MapInfo store = new MapInfo();
        store.setStore_name("安途汽车服务中心（科技园店）");
        store.setCata_address("广东省深圳市南山区科技园路1号");
        store.setLat(22.54);
        store.setLng(113.953);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the navi engine keeps its data there
        Intent intent = new Intent(app, StoreLocationActivity.class).putExtra("MapInfo", store);
        StoreLocationActivity a = Robolectric.buildActivity(StoreLocationActivity.class, intent).setup().get();
        TestServer.firstFix(); // first fix and the navi engine's start
        assertEquals("安途汽车服务中心（科技园店）", ((TextView) a.findViewById(R.id.tvStoreName)).getText().toString());

        a.findViewById(R.id.tvStoreMapNavigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the later check sees only
        // starts made after this point.
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationGuideActivity.class.getName(), guide.getComponent().getClassName());
        BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra(StoreLocationActivity.ROUTE_PLAN_NODE);
        assertEquals(PlaceSetting.lat(), (double) ReflectionHelpers.getField(start, "latitude"), 1e-6); // the route starts at the user's fix

        // while the guide is open a second one is not opened
        ActivityController<NavigationGuideActivity> open = Robolectric.buildActivity(NavigationGuideActivity.class, guide).setup();
        // The guide from the first tap is now running, so this tap must not queue another start.
        a.findViewById(R.id.tvStoreMapNavigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Takes the guide through pause, stop and destroy so it ends as a closed screen would.
        open.pause().stop().destroy();
    }

    @Test
    public void u9_showAnImLocationOnTheMap() {
        Intent intent = new Intent(app, IMLocationActivity.class).putExtra("eara", "深圳市").putExtra("street", "科技园路1号");
        IMLocationActivity a = Robolectric.buildActivity(IMLocationActivity.class, intent).setup().get();
        MapView map = a.findViewById(R.id.bmapView);
        shadowOf(Looper.getMainLooper()).idle(); // the address found, marked and looked up back
        // Exactly one overlay is expected after the address lookup, the marker for the found
        // place.
        assertEquals(1, markers(map));
        assertTrue(ReflectionHelpers.getField(map.getMap(), "status") != null);
    }
}
