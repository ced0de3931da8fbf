/*
 * Drives the three repair-shop registration screens under Robolectric against the stub server,
 * then logs in as the new shop and checks what was stored. Helpers stand in for the user at each
 * kind of sub-screen. next() builds the screen an activity just started. pickFirstRow() runs a
 * for-result picker and feeds its result back. addPhoto() walks the photo popup, gallery, crop and
 * upload chain, answering each request in the order the screen makes it. Setup restarts TestServer
 * and grants gallery read permission before any screen is built.
 */
package com.miviren.chejia.ui.repairshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.stubserver.StubServer;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Register a repair shop in 3 steps: account, company (category pickers, licence photo), contact and door photo. */
@RunWith(RobolectricTestRunner.class)
public class RepairRegisterJobsTest {

    @Before
    public void startServer() throws Exception {
        // Each test begins right after a TestServer restart.
        TestServer.restart();
        // the user lets the app read the gallery (the camera is never asked for)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestServer.settle();
    }

    /**
     * Sets the text directly; a view that is not an EditText fails with ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Removes the intent from the shadow's queue; if nothing was started, the null fails on
        // the line below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The same intent is reused, so the extras passed between registration steps reach the new
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen a click started for a result, taps its first row and hands its result back. */
    private static void pickFirstRow(Activity from, int openId, int listId) {
        from.findViewById(openId).performClick();
        // The click must start an activity for a result; the recorded request carries the intent
        // the answer is matched to.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The picker class is found from the intent's component name, so any picker screen can be
        // driven the same way.
        Activity picker = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(listId);
        // Child 0 is the first row laid out by setup(); an empty list makes this fail with
        // NullPointerException.
        list.getChildAt(0).performClick();
        // Hands the picker's code and data back through the original intent, so the caller's
        // onActivityResult gets the request code it used.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is unchecked, so a class that is not an Activity is not caught here but
            // only when it is built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an unchecked one, so the helpers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Photo button → popup "from album" → gallery → crop → upload screen → back with the uploaded picture. */
    private static void addPhoto(Activity a, int buttonId) throws Exception {
        a.findViewById(buttonId).performClick();
        // The popup is read from a private field by its exact name; renaming that field breaks
        // this helper.
        PopupWindow popup = ReflectionHelpers.getField(a, "mSelectPhotosPopupWindow");
        assertTrue(popup.isShowing());
        // The first line of the popup is the album choice; it starts the gallery request fetched
        // below.
        popup.getContentView().findViewById(R.id.btn_select_first_line).performClick();
        // A real 8×8 PNG in the cache directory, so the gallery, crop and upload steps all point
        // at a file that exists.
        File png = new File(a.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Requests are taken in the order the screen makes them: gallery, then crop, then upload.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop result names the same file as its output through uCrop's extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));
        Intent uploadIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        final UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, uploadIntent).setup().get();
        upload.findViewById(R.id.btnConfirm).performClick();
        // The upload screen finishes only after the stub server has taken the picture.
        TestServer.waitUntil(upload::isFinishing);
        // Passing the upload screen's own result back is what adds the uploaded picture to the
        // calling screen.
        shadowOf(a).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }

    @Test
    public void j8_registerRepairShopInThreeSteps() throws Exception {
        final RepairRegisterActivity one = Robolectric.buildActivity(RepairRegisterActivity.class).setup().get();
        type(one, R.id.register_username_et, "newshop");
        type(one, R.id.register_password_et, "shop1234");
        type(one, R.id.register_confirm_et, "shop1234");
        type(one, R.id.register_phone_et, "13833334444");
        one.findViewById(R.id.register_get_vcode_btn).performClick();
        TestServer.waitUntil(() -> StubServer.lastSmsCode("13833334444") != null);
        type(one, R.id.register_vcode_et, StubServer.lastSmsCode("13833334444"));
        // performClick toggles the box, so this ticks it only because it starts unticked.
        one.findViewById(R.id.register_agreement_checkBox).performClick();
        one.findViewById(R.id.register_next_btn).performClick();
        // Step one finishes only after the stub server has accepted the account and SMS code.
        TestServer.waitUntil(one::isFinishing);

        final RepairRegisterSecondActivity two = next(one, RepairRegisterSecondActivity.class);
        // The categories, read from a private field, must arrive before the pickers are opened
        // below.
        TestServer.waitUntil(() -> !((List<?>) ReflectionHelpers.getField(two, "categoryInfos")).isEmpty());
        type(two, R.id.register_company_name_et, "新修理厂");
        type(two, R.id.register_business_licence_et, "91330000123456");
        type(two, R.id.register_corporation_name_et, "张三");
        type(two, R.id.register_corporation_ID_et, "330102199001011234");
        pickFirstRow(two, R.id.txt_register_category_open, R.id.category_recycler_view);
        // The second picker is opened from the row filled by the first pick.
        pickFirstRow(two, R.id.txt_register_category_open_next, R.id.next_category_recycler_view);
        assertEquals("综合维修", ((TextView) two.findViewById(R.id.txt_register_category_open_next)).getText().toString());
        addPhoto(two, R.id.register_business_photo);
        // The licence photo must be added before this tap.
        two.findViewById(R.id.btn_repair_register_to_next).performClick();
        TestServer.waitUntil(two::isFinishing);

        final RepairRegisterThirdActivity three = next(two, RepairRegisterThirdActivity.class);
        type(three, R.id.register_contact_user_name_et, "李四");
        type(three, R.id.register_contact_phone_et, "13833334444");
        three.findViewById(R.id.register_contact_address_et).performClick();
        // Tapping the address field opens a city wheel, kept in a private field by this exact
        // name.
        PopupWindow cities = ReflectionHelpers.getField(three, "cityPopWindow");
        assertTrue(cities.isShowing());
        // Confirms whatever the wheel shows first; the assertion below only requires that some
        // address text was filled in.
        cities.getContentView().findViewById(R.id.tvWheelConfirm).performClick();
        assertFalse(((TextView) three.findViewById(R.id.register_contact_address_et)).getText().toString().trim().isEmpty());
        type(three, R.id.register_contact_street_et, "文一路1号");
        // Each pass runs the full photo chain, adding one door photo.
        for (int i = 0; i < 3; i++) {
            addPhoto(three, R.id.registerAddImage);
        }
        ((ViewGroup) three.findViewById(R.id.gvFlowLayout)).getChildAt(1).findViewById(R.id.ivProductDeleteImage).performClick();
        three.findViewById(R.id.btn_repair_register_finish).performClick();
        TestServer.waitUntil(three::isFinishing);
        // The finish screen's button is clicked right away, without building anything else.
        next(three, RepairRegFinishActivity.class).findViewById(R.id.btnRegisterToMainClick).performClick();

        // The start is read from the application's shadow rather than from an activity's.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // the shop owner now logs in to a finished shop with what was typed and picked
        TestServer.login("newshop", "shop1234");
        // The user saved by TestServer.login holds the shop data as the server returned it.
        User user = UserInfoDb.getUser(RuntimeEnvironment.getApplication());
        assertEquals(0, user.getStatus());
        assertEquals("新修理厂", user.getStore_name());
        assertEquals(101, user.getCompany_info().getBusiness_cate_subid());
        assertFalse(TextUtils.isEmpty(user.getCompany_info().getBusiness_url()));
        assertEquals("文一路1号", user.getCompany_info().getCata_address());
        // Three photos added, one deleted: 2 remain.
        assertEquals(2, user.getCompany_door_info().size());
    }
}
