/*
 * Drives LoginActivity and LoginActivity2 under Robolectric against the test server. Each test
 * builds a screen, types into its fields and clicks its buttons, then waits on TestServer until
 * the answer shows up as a toast, a dialog or the activity finishing. TestServer.restart runs
 * before each test and settle runs after it. Both password tests share one helper, which walks
 * through a rejected password, the picture-code dialog and a successful retry.
 */
package com.miviren.chejia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.stubserver.StubServer;
import com.miviren.chejia.utils.AppUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** SMS login, password login with the 1008 picture-code branch, the old password login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Application context for the UserInfoDb assertions, which read back what a successful login
     * stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test begins with a freshly restarted TestServer.
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, before the next test's restart.
        TestServer.settle();
    }

    /**
     * The cast is unchecked: the id must name an EditText in the activity's layout, or the call
     * fails with ClassCastException, or with NullPointerException if the id is absent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Scans every broadcast the Robolectric application recorded during this test. It returns true
     * on the first Intent whose action matches, and false if none matches or nothing was sent.
     */
    private static boolean broadcastSent(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            // Calling equals on the given action means an Intent with a null action compares as
            // false instead of throwing.
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void j5_smsCodeLogin() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.etPhone, "13800000001");
        // The test takes the send-code button turning disabled as the sign that the code request
        // was handled, and only then enters a code.
        click(a, R.id.tvSendCode);
        TestServer.waitUntil(() -> !a.findViewById(R.id.tvSendCode).isEnabled());
        // This code is not the one the stub issued, so login must fail with the SMS-code error
        // toast and the screen must stay open.
        type(a, R.id.etVerCode, "0000");
        click(a, R.id.btnLogin);
        TestServer.waitUntil(() -> "短信验证码错误".equals(TestServer.latestToast()));
        assertFalse(a.isFinishing());

        // The stub records the code it sent for each phone number, so the second attempt uses
        // exactly that code.
        type(a, R.id.etVerCode, StubServer.lastSmsCode("13800000001"));
        click(a, R.id.btnLogin);
        TestServer.waitUntil(a::isFinishing);
        // Success is checked four ways: the OK result code, the stored login with this mobile, and
        // the two refresh broadcasts.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserInfoDb.isLogin(context));
        assertEquals("13800000001", UserInfoDb.getMobile(context));
        assertTrue(broadcastSent("com.miviren.chejia.ui.home.HomeActivity.refresh"));
        assertTrue(broadcastSent("PersonalMainActivity.swicth"));
    }

    /** A wrong password, then the server asks for a picture code (1008): the dialog's code lets the login through. */
    private static void passwordLoginWithPictureCode(final Activity a) throws Exception {
        type(a, R.id.et_login_username, "13800000001");
        // The first attempt uses a wrong password and waits for its error toast. Only the retry
        // with the right password leads to the dialog.
        type(a, R.id.et_login_password, "wrong1");
        click(a, R.id.btn_login);
        TestServer.waitUntil(() -> "账号或密码错误".equals(TestServer.latestToast()));
        type(a, R.id.et_login_password, "owner123");
        click(a, R.id.btn_login);
        // The dialog must exist and also hold the code field, because getLatestDialog can at first
        // return null or a different dialog.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_code_input) != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog's picture (NetHelper.getUrl() + "chkcode/login/" + IMEI) is what makes the server's code
        final String imei = String.valueOf(AppUtil.getIMEI(a.getApplicationContext()));
        // The code exists only after the dialog's picture has been requested, so the test waits
        // for it before reading it.
        TestServer.waitUntil(() -> StubServer.lastPictureCode(imei) != null);
        ((EditText) dialog.findViewById(R.id.et_code_input)).setText(StubServer.lastPictureCode(imei));
        dialog.findViewById(R.id.txt_dialog_confirm).performClick();
        // Login is clicked again only after the dialog has closed, which the test takes to mean
        // confirm accepted the code.
        TestServer.waitUntil(() -> !dialog.isShowing());
        click(a, R.id.btn_login);
        TestServer.waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void j6_passwordLoginWithPictureCode() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        passwordLoginWithPictureCode(a);
        assertTrue(UserInfoDb.isLogin(context));
        // only a salted hash of the password is kept, never the password itself
        String[] kept = UserInfoDb.getPassword(context).split(":");
        // Recomputes PBKDF2 with HMAC-SHA1 over owner123, using the stored salt, 10000 iterations
        // and a 256-bit key. The assertion passes only if this hash equals the stored one.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                "owner123".toCharArray(), Base64.decode(kept[0], Base64.NO_WRAP), 10000, 256)).getEncoded();
        assertEquals(kept[1], Base64.encodeToString(hash, Base64.NO_WRAP));
    }

    @Test
    public void u4_oldPasswordLoginScreen() throws Exception {
        // The older screen is driven by the same helper, so it must expose the same field and
        // button ids.
        LoginActivity2 a = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        passwordLoginWithPictureCode(a);
        assertTrue(UserInfoDb.isLogin(context));
    }
}
