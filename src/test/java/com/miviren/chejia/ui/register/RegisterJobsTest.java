/*
 * Drives the car-owner registration, password-reset and picture-code screens under Robolectric
 * against the stub server, checking that each screen hands off to the next through the intent it
 * starts. Each step clicks a real view, then passes TestServer.waitUntil the condition that must
 * hold before the test goes on, such as the screen finishing or StubServer holding a code. next()
 * then builds the following screen from the intent just started. SMS and picture codes are read
 * back from StubServer, by phone number or by this device's IMEI, so the test types exactly what
 * was issued. The flows that create or change a password end by logging in through TestServer and
 * checking UserInfoDb.
 */
package com.miviren.chejia.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.stubserver.StubServer;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.login.LoginJobsTest;
import com.miviren.chejia.ui.piccode.LoginPictureCodeActivity;
import com.miviren.chejia.ui.piccode.PictureCodeActivity;
import com.miviren.chejia.ui.piccode.RegisterAccountExistActivity;
import com.miviren.chejia.ui.piccode.ResetPictureCodeActivity;
import com.miviren.chejia.ui.reset.ResetPasswordActivity;
import com.miviren.chejia.ui.reset.ResetPasswordFinishActivity;
import com.miviren.chejia.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Car-owner registration (and its "already registered" branch), password reset, the picture-code screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * Application context, used only to ask UserInfoDb whether a login took effect.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Key under which StubServer's picture codes are looked up for this device, in
     * answerPictureCode and in the picture-code test.
     */
    private final String imei = String.valueOf(AppUtil.getIMEI(RuntimeEnvironment.getApplication()));

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test begins right after a TestServer restart.
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestServer.settle();
    }

    /**
     * Sets the text directly, with no key events; a view that is not an EditText fails with
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, brought up with the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next one; if nothing was started, the null fails on the line below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong hand-off fail with both names in the message.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building the screen with the very intent that was started carries its extras over;
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void answerPictureCode() throws Exception {
        // Waits for a dialog that has the code input, then holds it in a local, so a later dialog
        // can't change which one receives the code.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_code_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picture code must have been issued for this IMEI before it can be typed in; callers
        // do their own waiting after the confirm click.
        TestServer.waitUntil(() -> StubServer.lastPictureCode(imei) != null);
        ((EditText) dialog.findViewById(R.id.et_code_input)).setText(StubServer.lastPictureCode(imei));
        dialog.findViewById(R.id.txt_dialog_confirm).performClick();
    }

    @Test
    public void j7_registerCarOwnerInThreeSteps() throws Exception {
        final RegisterActivity one = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A new number, with the agreement box ticked, so the click below is expected to lead
        // straight to the SMS-code screen.
        type(one, R.id.et_register_phone, "13811112222");
        ((CheckBox) one.findViewById(R.id.register_agreement_checkBox)).setChecked(true);
        one.findViewById(R.id.btn_register_get_vcode).performClick();
        TestServer.waitUntil(one::isFinishing); // a new number from a device with no failed attempt: no picture code

        // Consuming this intent here means step three's next() sees only what step two starts.
        final RegisterGetVcodeActivity two = next(one, RegisterGetVcodeActivity.class);
        // The SMS code is read from the stub by phone number, so the value typed is exactly the
        // one sent.
        TestServer.waitUntil(() -> StubServer.lastSmsCode("13811112222") != null);
        type(two, R.id.et_register_vcode_input, StubServer.lastSmsCode("13811112222"));
        two.findViewById(R.id.btn_register_get_vcode_next).performClick();
        TestServer.waitUntil(two::isFinishing);

        final RegisterFinishActivity three = next(two, RegisterFinishActivity.class);
        type(three, R.id.et_register_password, "newpass1");
        type(three, R.id.et_register_confirm_password, "newpass1");
        three.findViewById(R.id.btn_register_finish).performClick();
        TestServer.waitUntil(three::isFinishing);
        // Only the class of the screen reached is checked; the login screen itself is not used
        // further.
        next(three, LoginActivity.class);

        // Logging in with the password chosen in step three shows that the account was created
        // with it.
        TestServer.login("13811112222", "newpass1");
        assertTrue(UserInfoDb.isLogin(context));
    }

    @Test
    public void j7_alreadyRegisteredOffersLoginOrReset() throws Exception {
        // The agreement box is left unticked, and this number is the one the reset test logs in
        // with.
        final RegisterActivity one = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(one, R.id.et_register_phone, "13800000001");
        one.findViewById(R.id.btn_register_get_vcode).performClick();
        // peek does not consume the intent and is used instead of isFinishing, because the
        // register screen stays open and is typed into again below.
        TestServer.waitUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        RegisterAccountExistActivity exist = next(one, RegisterAccountExistActivity.class);
        assertTrue(exist.getWindow().isFloating()); // a dialog over the register screen
        exist.findViewById(R.id.txt_register_to_reset).performClick();
        // Choosing reset closes the floating screen at once, so no wait is needed.
        assertTrue(exist.isFinishing());
        next(exist, ResetPasswordActivity.class);

        // after that failed attempt, the device's next number needs a picture code first
        type(one, R.id.et_register_phone, "13811113333");
        ((CheckBox) one.findViewById(R.id.register_agreement_checkBox)).setChecked(true);
        // The same register screen is reused, so the earlier failed attempt counts for this
        // device.
        one.findViewById(R.id.btn_register_get_vcode).performClick();
        answerPictureCode();
        // The register screen finishes only after the picture code has been answered.
        TestServer.waitUntil(one::isFinishing);
        next(one, RegisterGetVcodeActivity.class);
    }

    @Test
    public void j9_resetForgottenPassword() throws Exception {
        final ResetPasswordActivity one = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(one, R.id.reset_username_et, "13800000001");
        one.findViewById(R.id.get_reset_vcode_btn).performClick();
        TestServer.waitUntil(() -> StubServer.lastSmsCode("13800000001") != null);
        // A code of all zeros is taken to be wrong, which leads to the wrong-SMS-code toast
        // awaited below.
        type(one, R.id.reset_vcode_txt, "000000");
        one.findViewById(R.id.reset_next_btn).performClick();
        TestServer.waitForToast("短信验证码错误");
        // after the failed attempt, the next one asks for a picture code
        type(one, R.id.reset_vcode_txt, StubServer.lastSmsCode("13800000001"));
        // This tap only brings up the picture-code dialog.
        one.findViewById(R.id.reset_next_btn).performClick();
        answerPictureCode();
        // After the answer is confirmed and the test settles, a second tap on next submits the
        // right SMS code and moves on.
        TestServer.settle();
        one.findViewById(R.id.reset_next_btn).performClick();
        TestServer.waitUntil(one::isFinishing);

        // The reset-finish screen gets the phone from the intent that reset started.
        final ResetPasswordFinishActivity two = next(one, ResetPasswordFinishActivity.class);
        type(two, R.id.et_reset_finish_password, "changed9");
        type(two, R.id.et_reset_finish_confirm_password, "changed9");
        two.findViewById(R.id.btn_reset_finish).performClick();
        TestServer.waitUntil(two::isFinishing);
        next(two, LoginActivity.class);

        // Logging in with the new password shows that the reset replaced the old one.
        TestServer.login("13800000001", "changed9");
        assertTrue(UserInfoDb.isLogin(context));
    }

    @Test
    public void u5_pictureCodeScreenChecksTheCode() throws Exception {
        // The login picture-code screen is built with no intent extras.
        final LoginPictureCodeActivity a = Robolectric.buildActivity(LoginPictureCodeActivity.class).setup().get();
        assertTrue(a.getWindow().isFloating()); // a dialog, as are the register and reset ones
        TestServer.waitUntil(() -> StubServer.lastPictureCode(imei) != null);
        // A one-digit answer is taken to be wrong here, which leads to the picture-code-error
        // toast.
        type(a, R.id.et_code_input, "0");
        a.findViewById(R.id.txt_dialog_confirm).performClick();
        TestServer.waitUntil(() -> "图形验证码错误".equals(TestServer.latestToast()));
        // Still the latest code for this IMEI, since the wait on 153 made sure one was issued.
        type(a, R.id.et_code_input, StubServer.lastPictureCode(imei));
        a.findViewById(R.id.txt_dialog_confirm).performClick();
        TestServer.waitUntil(a::isFinishing);
        // A second screen built in the same test, so a fresh picture code may be issued for the
        // same IMEI before it is read.
        final PictureCodeActivity reg = Robolectric.buildActivity(PictureCodeActivity.class).setup().get();
        assertTrue(reg.getWindow().isFloating());
        // started by intent, so no listener is set: a correct code still closes it
        TestServer.waitUntil(() -> StubServer.lastPictureCode(imei) != null);
        type(reg, R.id.et_code_input, StubServer.lastPictureCode(imei));
        reg.findViewById(R.id.txt_dialog_confirm).performClick();
        TestServer.waitUntil(reg::isFinishing);
        // The reset variant is only checked to open as a floating window.
        assertTrue(Robolectric.buildActivity(ResetPictureCodeActivity.class).setup().get().getWindow().isFloating());
        // Lets work started by the last screens finish before the test ends.
        TestServer.settle();
    }
}
