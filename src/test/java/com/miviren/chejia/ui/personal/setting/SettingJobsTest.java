/*
 * Exercises the settings, password and bound-phone screens under Robolectric, logged in as an
 * owner account on a restarted test server before each test. Activities are built directly with
 * Robolectric, and the screen each one starts is read from its shadow. The password and phone
 * tests first give wrong input and wait for its toast, then repeat with the right input. They end
 * by clearing the local login state and logging in again with the new password or number, so a
 * successful login shows the server kept the change. SMS codes are read from the stub server, not
 * guessed.
 */
package com.miviren.chejia.ui.personal.setting;

import static com.miviren.chejia.TestServer.latestToast;
import static com.miviren.chejia.ui.personal.PersonalJobsTest.waitForText;
import static com.miviren.chejia.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.stubserver.StubServer;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, log out, password and bound phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * The application context is used for the cache directory and for reading UserInfoDb state.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("13800000001", "owner123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /**
     * Returns the class name of the next started activity; getNextStartedActivity consumes it, so
     * a second call sees the one after.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsTurnPushOffClearTheCacheAndOpenFeedback() throws Exception {
        // 4096 bytes written to the cache is 4096 / 1024 = 4 KB, which the settings screen shows
        // as 4.00KB.
        File junk = new File(app.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[4096]);
        out.close();
        final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitForText(a, R.id.tvCacheSize, "4.00KB");

        a.findViewById(R.id.shSwitchView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming the push switch dialog turns push off in UserInfoDb.
        assertFalse(UserInfoDb.isPushOnlineStatus(app));

        a.findViewById(R.id.rlCleanCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Clearing the cache resets the size text to 0K and deletes the file written above.
        waitForText(a, R.id.tvCacheSize, "0K");
        assertFalse(junk.exists());

        a.findViewById(R.id.rlFeekback).performClick();
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback opens the web screen with FACE_BACK_URL in its "url" extra.
        assertEquals(Config.FACE_BACK_URL, feedback.getStringExtra("url"));
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btnExit).performClick();
        // The logout confirm is a support AlertDialog, and its positive button does the logout.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // After logout the local login flag is cleared and the login screen is the next one
        // started.
        assertFalse(UserInfoDb.isLogin(app));
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOneThenLogsInAnew() throws Exception {
        final Activity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editOldPwd)).setText("wrong1");
        ((EditText) a.findViewById(R.id.editNewPwd)).setText("newpass88");
        ((EditText) a.findViewById(R.id.editConfirmPwd)).setText("newpass88");
        a.findViewById(R.id.btnComplete).performClick();
        // With the wrong old password the server answers 原密码错误; only the old password field is
        // then changed before trying again.
        waitForToast("原密码错误");

        ((EditText) a.findViewById(R.id.editOldPwd)).setText("owner123");
        a.findViewById(R.id.btnComplete).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals("密码修改成功，请重新登录", latestToast());
        assertEquals(LoginActivity.class.getName(), next(a));

        // The local login state is cleared so the next login goes through with the new password;
        // isLogin being true afterwards shows the server accepted it.
        UserInfoDb.setLoginState(app, false);
        TestServer.login("13800000001", "newpass88");
        assertTrue(UserInfoDb.isLogin(app));
    }

    @Test
    public void boundPhoneIsChangedAfterBothSmsCodes() throws Exception {
        Activity safe = Robolectric.buildActivity(AccoutSafeActivity.class).setup().get();
        // The bound phone is shown masked, with the middle four digits hidden.
        waitForText(safe, R.id.tvPhone, "138****0001");
        safe.findViewById(R.id.rlUpdateBindPwd).performClick();
        Intent step1 = shadowOf(safe).getNextStartedActivity();
        final Activity a = Robolectric.buildActivity(UpdateBindPhoneActivity.class, step1).setup().get();
        a.findViewById(R.id.tvSendCode).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.lastSmsCode("13800000001") != null;
            }
        });
        String code = StubServer.lastSmsCode("13800000001");
        ((EditText) a.findViewById(R.id.editCode)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btnNext).performClick();
        waitForToast("短信验证码错误");
        ((EditText) a.findViewById(R.id.editCode)).setText(code);
        a.findViewById(R.id.btnNext).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the first step has started the next screen, whose intent is
                // then used to build it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        final Activity b = Robolectric.buildActivity(BindPhoneNextStepActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        ((EditText) b.findViewById(R.id.editNewPhone)).setText("13600000009");
        b.findViewById(R.id.tvSendCode).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.lastSmsCode("13600000009") != null;
            }
        });
        ((EditText) b.findViewById(R.id.editCode)).setText(StubServer.lastSmsCode("13600000009"));
        b.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login screen is looked for on the application shadow rather than on a single
                // activity.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });

        UserInfoDb.setLoginState(app, false);
        TestServer.login("13600000009", "owner123");
        // Logging in with the new number and the old password, the stored user's mobile is the new
        // number.
        assertEquals("13600000009", UserInfoDb.getUser(app).getMobile());
    }
}
