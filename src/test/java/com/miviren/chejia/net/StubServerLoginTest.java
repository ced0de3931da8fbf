/*
 * Sends login requests through the app's own RequestContent form builder and NetHelper service to
 * the TestServer and checks the result code in the reply. TestServer is restarted before each test
 * and settled after it. A correct password for the seeded account returns code 1000 with that
 * account's record. A wrong password, or a sign changed by one character, returns some other code.
 */
package com.miviren.chejia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.login.User;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own RequestContent and NetHelper reach the stand-in server, which checks passwords and signs. */
@RunWith(RobolectricTestRunner.class)
public class StubServerLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    private Map<String, String> loginForm(String password) throws Exception {
        JSONObject json = new JSONObject();
        json.put("account", "13800000001");
        json.put("password", password);
        // addParam puts the JSON under the "login" key and returns the form map, which includes a
        // "sign" entry; tamperedSignIsRefused reads that entry and overwrites it.
        return new RequestContent(context).addParam("login", json);
    }

    private HasValueResultInfo<User> login(Map<String, String> form) throws Exception {
        // execute() runs the call synchronously, so the parsed body is ready when this returns.
        return NetHelper.getInstance(context).getNetService().login(form).execute().body();
    }

    @Test
    public void seededOwnerLogsInAndWrongPasswordIsRefused() throws Exception {
        HasValueResultInfo<User> ok = login(loginForm("owner123"));
        assertEquals(1000, ok.getCode());
        assertEquals("13800000001", ok.getRecord().getMobile());

        // The same account with the wrong password must get any code other than the success code
        // 1000.
        assertNotEquals(1000, login(loginForm("wrong")).getCode());
    }

    @Test
    public void tamperedSignIsRefused() throws Exception {
        Map<String, String> form = loginForm("owner123");
        String sign = form.get("sign");
        // Swaps only the first character of the sign: '0' becomes '1', and anything else becomes
        // '0'. For example, "a3f…" turns into "03f…". The rest of the form stays exactly as it was
        // signed.
        form.put("sign", (sign.charAt(0) == '0' ? "1" : "0") + sign.substring(1));
        assertNotEquals(1000, login(form).getCode());
    }
}
