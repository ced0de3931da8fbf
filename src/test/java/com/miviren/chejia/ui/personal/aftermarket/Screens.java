package com.miviren.chejia.ui.personal.aftermarket;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small shared steps of the merchant job tests: start a screen, follow what it starts, read list rows. */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that {@code from} started last, with the intent it used. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but started " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the result of the finished activity back to the one that started it for a result. */
    public static void deliver(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    public static void waitFinished(final Activity a) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** A small PNG in the app's cache dir, as a gallery pick would give. */
    public static File picture(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "pic.png");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * After the screen showed its photo popup: picks "gallery", returns a picture from the gallery and
     * from the crop screen, then confirms the upload screen it opens and hands its result back.
     * Returns the upload type the screen asked for.
     */
    public static String pickAndUpload(Activity a) throws Exception {
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_select_first_line).performClick();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(a, new Intent().setData(Uri.fromFile(picture(a))));
        answer(a, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture(a))));
        String type = shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("upType");
        Activity upload = follow(a, UploadImageActivity.class);
        upload.findViewById(R.id.btnConfirm).performClick();
        waitFinished(upload);
        deliver(a, upload);
        return type;
    }

    /** Answers the activity that {@code a} started last for a result with RESULT_OK and {@code result}. */
    public static void answer(Activity a, Intent result) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    public static Adapter data(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(AdapterView<?> list) {
        Adapter a = data(list);
        return a == null ? 0 : a.getCount();
    }

    /** The bound row view of data position {@code pos} (without header rows). */
    public static View row(AdapterView<?> list, int pos) {
        return data(list).getView(pos, null, list);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void waitFor(final AdapterView<?> list, final int atLeast) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) >= atLeast;
            }
        });
    }

    public static void waitUntil(Callable<Boolean> c) throws Exception {
        TestServer.waitUntil(c);
    }
}
