/*
 * Checks the device-side stores under Robolectric. UserInfoDb keeps a saved user, a login flag and
 * a store id, and clearAll drops all three. The bundled city data, once imported through DBHelper,
 * answers county lookups by city name.
 */
package com.miviren.chejia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.miviren.chejia.ui.login.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the jobs keep on the device: the login in UserInfoDb, the cities in DBHelper/CityDb. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userInfoDbKeepsAndClearsALogin() {
        // Only user_id and mobile are set; the test reads mobile back after saving.
        User user = new Gson().fromJson("{\"user_id\":\"12\",\"mobile\":\"13800000001\"}", User.class);
        UserInfoDb.saveUser(context, user);
        UserInfoDb.setLoginState(context, true);
        UserInfoDb.saveStoreId(context, 3);

        assertTrue(UserInfoDb.isLogin(context));
        assertEquals("13800000001", UserInfoDb.getUser(context).getMobile());
        assertEquals(3, UserInfoDb.getStoreId(context));

        UserInfoDb.clearAll(context);
        assertFalse(UserInfoDb.isLogin(context));
        assertNull(UserInfoDb.getUser(context));
        assertEquals(0, UserInfoDb.getStoreId(context));
    }

    @Test
    public void cityDbReturnsTheCountiesOfACityFromTheShippedData() throws Exception {
        DBHelper.getIntance(context).createDataBase();
        // Calling createDataBase twice exercises the repeat start that the duplicate check below
        // guards.
        DBHelper.getIntance(context).createDataBase(); // a second start imports nothing twice

        List<String> counties = CityDb.getIntance().getCountyList(context, "成都市");
        assertTrue(counties.contains("武侯区"));
        // Equal sizes of the list and its set prove that no county appears twice.
        assertEquals(counties.size(), new java.util.HashSet<String>(counties).size());
        // An unknown city gives an empty list, not null.
        assertTrue(CityDb.getIntance().getCountyList(context, "不存在市").isEmpty());
    }
}
