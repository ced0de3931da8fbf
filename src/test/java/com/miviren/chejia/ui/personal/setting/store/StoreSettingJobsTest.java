/*
 * Covers the store settings screen, the store QR screen and the choice of which merchants can see
 * the store, under Robolectric on a restarted test server with a merchant account. settingShowing
 * starts the settings screen and blocks until its visibility text matches, so tests begin from a
 * known state and can check what was saved by opening a fresh screen. In the visibility tests
 * child screens are followed, finished and their results delivered to the parent in order, from
 * the store picker to the visibility screen and from there to settings.
 */
package com.miviren.chejia.ui.personal.setting.store;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.deliver;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFinished;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFor;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.dialog.ShareDialog;
import com.miviren.chejia.ui.personal.aftermarket.store.editstore.EditStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.storesetting.AssureExchangeActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Store settings, the store QR, which merchants may see my store. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /**
     * The visibility label is filled from the server, so the screen is returned only after the
     * label equals the expected value.
     */
    private static StoreSettingActivity settingShowing(final String visibility) throws Exception {
        final StoreSettingActivity a = start(StoreSettingActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibility.equals(text(a.getWindow().getDecorView(), R.id.tvStoreVisible));
            }
        });
        return a;
    }

    @Test
    public void storeSettingsOpenEditPreviewQrAndAgreement() throws Exception {
        StoreSettingActivity a = settingShowing("所有商家可见");
        a.findViewById(R.id.tvStoreInfo).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditStoreActivity.class.getName(), edit.getComponent().getClassName());
        // getIntExtra falls back to 0, so reading 1 shows storeId was passed on to the edit
        // screen; the same holds for the preview.
        assertEquals(1, edit.getIntExtra("storeId", 0));
        a.findViewById(R.id.tvStorePreview).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("storeId", 0));
        a.findViewById(R.id.rlSecuredTransactions).performClick();
        follow(a, AssureExchangeActivity.class);
        a.findViewById(R.id.tvQRCode).performClick();
        assertEquals(1, follow(a, StoreQRActivity.class).getIntent().getIntExtra("storeId", 0));
    }

    @Test
    public void storeQrShowsInvitationCodeCopiesAndShares() throws Exception {
        Bundle b = new Bundle();
        b.putInt("storeId", 1);
        final StoreQRActivity qr = start(StoreQRActivity.class, b);
        final View root = qr.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安途汽车服务中心（科技园店）".equals(text(root, R.id.tvStoreName));
            }
        });
        assertEquals("CJ1001", text(root, R.id.tvStoreInvitationCode));
        // Copy puts the invitation code into the first item of the clipboard's primary clip.
        qr.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clip = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CJ1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        qr.findViewById(R.id.btnShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }

    @Test
    public void partialVisibilityPicksStoresAndIsSaved() throws Exception {
        StoreSettingActivity setting = settingShowing("所有商家可见");
        setting.findViewById(R.id.rlStoreVisible).performClick();
        final BusinessmenVisiableActivity visible = follow(setting, BusinessmenVisiableActivity.class);
        visible.findViewById(R.id.rlPartStoreVisiable).performClick();
        final SelectStoreListActivity select = follow(visible, SelectStoreListActivity.class);
        AdapterView<?> stores = (AdapterView<?>) select.findViewById(R.id.xlvStoreList);
        waitFor(stores, 1);
        // Stays -1 if no row has the title; the loop keeps the last matching row.
        int pos = -1;
        for (int i = 0; i < count(stores); i++) {
            if (text(row(stores, i), R.id.tvTitle).equals("陈记轮胎快修（天河店）")) {
                pos = i;
            }
        }
        row(stores, pos).performClick();
        // btnRight confirms the picked store and closes the picker.
        select.findViewById(R.id.btnRight).performClick();
        waitFinished(select);
        deliver(visible, select);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After one store is picked, the count label reads 1个.
                return "1个".equals(text(visible.getWindow().getDecorView(), R.id.tvStoreVisiableCount));
            }
        });
        visible.findViewById(R.id.btnRight).performClick();
        waitFinished(visible);
        deliver(setting, visible);
        // The settings screen shows 部分商家可见 right after the result is delivered, without a reload.
        assertEquals("部分商家可见", text(setting.getWindow().getDecorView(), R.id.tvStoreVisible));

        // read back from the server: a fresh settings screen, and the saved list of visible stores
        StoreSettingActivity again = settingShowing("部分商家可见");
        again.findViewById(R.id.rlStoreVisible).performClick();
        BusinessmenVisiableActivity visible2 = follow(again, BusinessmenVisiableActivity.class);
        assertEquals("1个", text(visible2.getWindow().getDecorView(), R.id.tvStoreVisiableCount));
        visible2.findViewById(R.id.rlPartStoreVisiable).performClick();
        SetStoreListIsVisibleActivity saved = follow(visible2, SetStoreListIsVisibleActivity.class);
        ListView list = (ListView) saved.findViewById(R.id.lvStoreList);
        waitFor(list, 1);
        assertEquals(1, count(list));
        assertEquals("陈记轮胎快修（天河店）", text(row(list, 0), R.id.tvTitle));
    }

    @Test
    public void ownStoreOnlyIsSavedFromDone() throws Exception {
        StoreSettingActivity setting = settingShowing("所有商家可见");
        setting.findViewById(R.id.rlStoreVisible).performClick();
        BusinessmenVisiableActivity visible = follow(setting, BusinessmenVisiableActivity.class);
        // Own-store visibility needs no store pick; pressing done saves it, and a fresh settings
        // screen shows 仅自己可见.
        visible.findViewById(R.id.rlOwnStoreVisiable).performClick();
        visible.findViewById(R.id.btnRight).performClick();
        waitFinished(visible);
        settingShowing("仅自己可见");
    }
}
