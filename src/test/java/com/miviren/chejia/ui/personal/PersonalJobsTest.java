/*
 * Covers the car owner's personal screens under Robolectric against the test server. These are the
 * dashboard, bound stores, profile edits, used-car applications, reviews, refunds and returns, and
 * loan forms. Tests build each activity with setup(), act on its views, and pass control between
 * screens by hand. The next started intent is read from the shadow, the target activity is built
 * from it, and its result code and intent are fed back through receiveResult. Polling helpers wrap
 * TestServer.waitUntil, and pickAndUpload replays the gallery, cropper and upload steps.
 */
package com.miviren.chejia.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.finance.MyFinanceActivity;
import com.miviren.chejia.ui.finance.loan.EditLoanProgressActivity;
import com.miviren.chejia.ui.finance.perfect.LoanPerfectInfoActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.personal.aftermarket.usedcar.UsedCarDetialActivity;
import com.miviren.chejia.ui.personal.aftermarket.usedcar.UsedCarManageActivity;
import com.miviren.chejia.ui.personal.bingstore.OwnStoreListActivity;
import com.miviren.chejia.ui.personal.comment.EvaluationOfDryingActivity;
import com.miviren.chejia.ui.personal.refund.AgreeFragment;
import com.miviren.chejia.ui.personal.refund.BankListActivity;
import com.miviren.chejia.ui.personal.refund.FillInLogisticsActivtiy;
import com.miviren.chejia.ui.personal.refund.RefoundSucFragment;
import com.miviren.chejia.ui.personal.refund.RefoundingFragment;
import com.miviren.chejia.ui.personal.refund.RefundActivity;
import com.miviren.chejia.ui.personal.refund.RefundDetialActivity;
import com.miviren.chejia.ui.personal.refund.RefusedApplyFragment;
import com.miviren.chejia.ui.personal.refund.RefusedRefoundFragment;
import com.miviren.chejia.ui.personal.refund.SelectLogisticsCompanyActivity;
import com.miviren.chejia.ui.personal.setting.UpdateNiceNameActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The car owner's "me" screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * Application context for intents, the cache directory and UserInfoDb reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /**
     * The seeded car-owner account; tests needing another role log in themselves, and the finance
     * test logs in not at all.
     */
    private static void owner() throws Exception {
        TestServer.login("13800000001", "owner123");
    }

    /** The rows a list's own adapter holds (without the list's header and footer). */
    public static BaseAdapter rows(ListView list) {
        Object adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once it has headers or footers, and
        // unwrapping keeps positions aligned with the data. A null adapter fails the instanceof
        // check and comes back as null.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseAdapter) adapter;
    }

    /** The shown row of the list's own adapter whose text view id shows the text, or null (also before an adapter is set). */
    public static View row(ListView list, int id, String text) {
        BaseAdapter adapter = rows(list);
        // The adapter != null check in the loop condition yields null before any adapter is set.
        // Each row is built fresh with a null convertView, so the match is made on newly bound
        // views rather than the ones on screen.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView view = (TextView) row.findViewById(id);
            // Only a visible TextView counts, so a row holding the text in a hidden view is
            // skipped.
            if (view != null && text.equals(view.getText().toString()) && view.getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }

    public static View waitForRow(final ListView list, final int id, final String text) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls row() until a match exists.
                return row(list, id, text) != null;
            }
        });
        // The row is built once more to return it, so the caller gets a new view, not the one seen
        // during the wait.
        return row(list, id, text);
    }

    private static View visibleMark(View mark) {
        // Returns the tvMark view inside one of the dashboard's mark groups; callers assert its
        // visibility themselves.
        return mark.findViewById(R.id.tvMark);
    }

    /** A small picture in the app's cache, as the gallery would hand back. */
    private File picture() throws Exception {
        // System.nanoTime in the file name keeps repeated calls from sharing a file.
        File file = new File(app.getCacheDir(), "pick" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // An 8 by 8 ARGB bitmap compressed as PNG gives a small but valid image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * After the screen opened the gallery: picks a picture, answers the cropper if the screen opens it,
     * confirms the upload screen and hands its result back to the screen.
     */
    private void pickAndUpload(Activity a) throws Exception {
        // Storage and camera permissions are granted on the application shadow before any result
        // is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        File file = picture();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The screen must already have started an ACTION_PICK intent; otherwise this assertion
        // fails.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is RESULT_OK with the file's URI as the data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(a).getNextStartedActivity();
        // If the next start is not UploadImageActivity, it is treated as the cropper and answered
        // with UCrop.EXTRA_OUTPUT_URI pointing at the same file. After that, the upload screen
        // must be the next start.
        if (!UploadImageActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(file)));
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(UploadImageActivity.class.getName(), next.getComponent().getClassName());
        final Activity upload = Robolectric.buildActivity(UploadImageActivity.class, next).setup().get();
        upload.findViewById(R.id.btnConfirm).performClick();
        waitFinishing(upload);
        // The calling screen receives the upload screen's own result code and intent, as it would
        // on a real return.
        shadowOf(a).receiveResult(next, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }

    @Test
    public void dashboardShowsMaskedPhoneCountsAndUnreadDot() throws Exception {
        owner();
        final Activity a = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the unread dot, which the test treats as the sign that the dashboard
                // data has arrived.
                return a.findViewById(R.id.ivMessageCount).getVisibility() == View.VISIBLE;
            }
        });
        // Phone 13800000001 is shown as 138****0001, with the middle four digits masked.
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.tvPhone)).getText().toString());
        TextView received = (TextView) visibleMark(a.findViewById(R.id.markReceived));
        assertEquals(View.VISIBLE, received.getVisibility());
        assertEquals("1", received.getText().toString());
        assertEquals("4", ((TextView) visibleMark(a.findViewById(R.id.markRefundOrSale))).getText().toString());
        // A zero count keeps its mark INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, visibleMark(a.findViewById(R.id.markPendingPay)).getVisibility());
        a.findViewById(R.id.flSetting).performClick();
        assertEquals(com.miviren.chejia.ui.personal.setting.SettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundStoreListShowsTheStoreAndARowSwitchesToIt() throws Exception {
        owner();
        final Activity a = Robolectric.buildActivity(OwnStoreListActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.boundListView);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the bound-store list has at least one row.
                return list.getAdapter().getCount() > 0;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tvBoundStoreName)).getText().length() > 0);
        // Tapping a bound store must start MainActivity and finish the list.
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileTakesANewAvatarAndNickname() throws Exception {
        owner();
        Activity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("车主小王", ((TextView) a.findViewById(R.id.tvNiceName)).getText().toString());
        ((PersonalInfoActivity) a).change(1);
        pickAndUpload(a);
        TestServer.waitForToast("修改成功");
        // The stored avatar URL must now contain upload.
        assertTrue(UserInfoDb.getUser(app).getAvatar().contains("upload"));

        a.findViewById(R.id.rlSex).performClick();
        ListView sexes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listViewPhone);
        // Toasts are reset so the wait matches the sex change's toast and not the one left by the
        // avatar.
        ShadowToast.reset();
        // Item 1 of the popup list must store 女 as set_tip.
        shadowOf(sexes).performItemClick(1);
        TestServer.waitForToast("修改成功");
        assertEquals("女", UserInfoDb.getUser(app).getSet_tip());

        a.findViewById(R.id.rlNiceName).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The nickname screen is built from the started intent, and its result is fed back so the
        // profile shows and stores the new name.
        final Activity nick = Robolectric.buildActivity(UpdateNiceNameActivity.class, edit).setup().get();
        ((EditText) nick.findViewById(R.id.editNiceName)).setText("老王");
        nick.findViewById(R.id.btnRight).performClick();
        waitFinishing(nick);
        shadowOf(a).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("老王", ((TextView) a.findViewById(R.id.tvNiceName)).getText().toString());
        assertEquals("老王", UserInfoDb.getUser(app).getNickname());
    }

    @Test
    public void usedCarApplicationIsCancelledFromItsRow() throws Exception {
        // Logs in as 13900000002 rather than through owner(), opening the list in aftermarket
        // mode.
        TestServer.login("13900000002", "merchant123");
        Intent intent = new Intent(app, UsedCarManageActivity.class).putExtra("isFromAftermarket", true);
        final Activity a = Robolectric.buildActivity(UsedCarManageActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.xLvUsedCar);
        // The row whose option reads 取消申请 is cancelled through the confirm dialog. The same car's
        // option then reads 删除信息.
        waitForRow(list, R.id.btnOption, "取消申请").findViewById(R.id.btnOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        View cancelled = waitForRow(list, R.id.btnOption, "删除信息");
        assertEquals("紧凑型三厢轿车 2018款 1.5L 自动舒适版", ((TextView) cancelled.findViewById(R.id.tvUsedCarTitle)).getText().toString());

        // Its detail (the row under the list's header) deletes it, and the list reloads without it.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(UsedCarDetialActivity.class, detailIntent).setup().get();
        assertEquals("紧凑型三厢轿车 2018款 1.5L 自动舒适版", ((TextView) detail.findViewById(R.id.tvUsedCarTitle)).getText().toString());
        detail.findViewById(R.id.tvDeleteMsg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFinishing(detail);
        shadowOf(a).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the deletion, the data adapter must hold exactly one row, and none with this
        // title.
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 1;
            }
        });
        assertEquals(null, row(list, R.id.tvUsedCarTitle, "紧凑型三厢轿车 2018款 1.5L 自动舒适版"));
    }

    /** The list of a used-car tab (1 all, 2 in review, 3 published, 4 sold). */
    private static ListView usedCarTab(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.vpagerUsedCarList)).setCurrentItem(index - 1, false);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their index argument, not by page position. A matching
            // fragment without a view would throw here.
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) {
                return (ListView) f.getView().findViewById(R.id.xLvUsedCar);
            }
        }
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void ownersUsedCarApplicationsShowInTheirTabs() throws Exception {
        owner();
        FragmentActivity a = Robolectric.buildActivity(UsedCarManageActivity.class).setup().get();
        String[] cars = {"中型SUV 2016款 2.0L 自动两驱", "小型SUV 2019款 1.5L 手动精英版", "中型轿车 2015款 1.8T 自动豪华版",
                "微型两厢车 2016款 1.0L 手动"};
        // cars[tab - 1] is the title expected in that tab; for example, tab 3 must list 中型轿车 2015款
        // 1.8T 自动豪华版.
        for (int tab = 1; tab <= 4; tab++) {
            waitForRow(usedCarTab(a, tab), R.id.tvUsedCarTitle, cars[tab - 1]);
        }
    }

    private Intent review(boolean additional) {
        // The review screen is opened for goods, sku and order 1 and seller 2; additional chooses
        // between a first review and a follow-up.
        return new Intent(app, EvaluationOfDryingActivity.class).putExtra("goodsId", "1").putExtra("skuId", "1")
                .putExtra("sellerId", "2").putExtra("oId", "1").putExtra("isAdditionalComment", additional);
    }

    @Test
    public void reviewWithAPhotoIsPostedAndShownWhenAddingAReview() throws Exception {
        owner();
        final Activity a = Robolectric.buildActivity(EvaluationOfDryingActivity.class, review(false)).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.tvGoodsName);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses startsWith because the goods name is loaded later and may be longer than
                // this prefix.
                return name.getText().toString().startsWith("全合成机油");
            }
        });
        ((EditText) a.findViewById(R.id.editComment)).setText("机油不错，发货快");
        ((EvaluationOfDryingActivity) a).change(1);
        pickAndUpload(a);
        // The picture grid must hold 2 entries after one upload.
        assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.gvCommentImg)).getAdapter().getCount());
        a.findViewById(R.id.tvSubmit).performClick();
        waitFinishing(a);
        assertEquals("发布评论成功", TestServer.latestToast());
        // The finished screen's result must carry isRefresh=true.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isRefresh", false));

        // A follow-up review screen for the same order must show the first review's text in
        // tvChaseReview.
        Activity more = Robolectric.buildActivity(EvaluationOfDryingActivity.class, review(true)).setup().get();
        final TextView earlier = (TextView) more.findViewById(R.id.tvChaseReview);
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "机油不错，发货快".equals(earlier.getText().toString());
            }
        });
    }

    public static void waitForText(final Activity a, final int id, final String text) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = a.findViewById(id);
                // isShown requires the view and all of its ancestors to be visible. A missing
                // view, a non-TextView or different text keeps the wait going.
                return v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString());
            }
        });
    }

    public static void waitFinishing(final Activity a) throws Exception {
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void refundWithReasonAndProofIsAppliedThenRevoked() throws Exception {
        owner();
        // Opens a refund application for order 3 and goods 3.
        Intent intent = new Intent(app, RefundActivity.class).putExtra("orderId", 3).putExtra("goodsId", 3)
                .putExtra("isApplyRefound", true);
        final Activity a = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        waitForText(a, R.id.tvGoodsName, "全合成机油 5W-30 4L");
        // The screen must cap the returnable quantity, shown as 最多退2件.
        assertEquals("最多退2件", ((TextView) a.findViewById(R.id.tvReturnMaxNum)).getText().toString());
        a.findViewById(R.id.tvReason).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) reasons.getContentView().findViewById(R.id.listDatas);
        // Picks item 0 of the reason popup and confirms it, which must set tvReason.
        shadowOf(list).performItemClick(0);
        reasons.getContentView().findViewById(R.id.tvConfirm).performClick();
        assertEquals("尺寸或型号拍错", ((TextView) a.findViewById(R.id.tvReason)).getText().toString());
        ((EditText) a.findViewById(R.id.etReturnDescription)).setText("尺寸买错了");
        // tvBackupAccount is clicked before the bank name and number fields are filled.
        a.findViewById(R.id.tvBackupAccount).performClick();
        ((EditText) a.findViewById(R.id.etBankAccountName)).setText("王小明");
        ((EditText) a.findViewById(R.id.etBankNo)).setText("6225880012345678");
        a.findViewById(R.id.tvBankName).performClick();
        Intent bankIntent = shadowOf(a).getNextStartedActivity();
        Activity banks = Robolectric.buildActivity(BankListActivity.class, bankIntent).setup().get();
        waitForRow((ListView) banks.findViewById(R.id.lvBank), R.id.tvBankName, "丙银行").performClick();
        // The chosen bank comes back as the bank list's result and must show in tvBankName.
        shadowOf(a).receiveResult(bankIntent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("丙银行", ((TextView) a.findViewById(R.id.tvBankName)).getText().toString());

        RecyclerView proofs = (RecyclerView) a.findViewById(R.id.rcvUploadCertificate);
        // The first cell of the proof grid opens a popup, and its first-line button leads to the
        // gallery. After one upload, the adapter must hold 2 items.
        proofs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_select_first_line).performClick();
        pickAndUpload(a);
        assertEquals(2, proofs.getAdapter().getItemCount());

        a.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // below still returns it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RefundDetialActivity.class.getName(), detail.getComponent().getClassName());

        // The new case shows as applied, with the merchant's time left (the app's clock at the real time, as on a
        // phone) and the buyer's step in its log, and is revoked from there.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Activity d = Robolectric.buildActivity(RefundDetialActivity.class, detail).setup().get();
        waitForText(d, R.id.tvRefoundDesc, "尺寸买错了");
        assertTrue(((TextView) d.findViewById(R.id.tvTips)).getText().toString().startsWith("剩余06天23时"));
        ListView log = (ListView) d.findViewById(R.id.rlvNegotiationRecordDetial);
        TextView step = (TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.tvTitle);
        // The first log step's left drawable must come from icon_refound_self, checked through the
        // drawable shadow's resource id.
        assertEquals(R.drawable.icon_refound_self, shadowOf(step.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("尺寸或型号拍错", ((TextView) d.findViewById(R.id.tvReason)).getText().toString());
        assertEquals("丙银行", ((TextView) d.findViewById(R.id.tvBankName)).getText().toString());
        // Account 6225880012345678 is shown only by its last four digits, 5678.
        assertEquals("尾号5678", ((TextView) d.findViewById(R.id.tvBankAccount)).getText().toString());
        d.findViewById(R.id.tvRevokedApplication).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        TestServer.waitForToast("撤销申请成功");
        // After revoking, the close reason must read 买家撤销了售后申请.
        waitForText(d, R.id.tvCloseReason, "买家撤销了售后申请");
    }

    @Test
    public void agreedReturnIsSentBackWithCarrierAndTrackingNumber() throws Exception {
        owner();
        Intent intent = new Intent(app, RefundDetialActivity.class).putExtra("aftermarketId", 1);
        Activity d = Robolectric.buildActivity(RefundDetialActivity.class, intent).setup().get();
        // Case 1 must offer 填写物流信息 before anything is filled in.
        waitForText(d, R.id.tvLogisics, "填写物流信息");
        d.findViewById(R.id.tvLogisics).performClick();
        Intent fillIntent = shadowOf(d).getNextStartedActivity();
        Activity fill = Robolectric.buildActivity(FillInLogisticsActivtiy.class, fillIntent).setup().get();
        fill.findViewById(R.id.tvLogisticsCompany).performClick();
        Intent pickIntent = shadowOf(fill).getNextStartedActivity();
        Activity pick = Robolectric.buildActivity(SelectLogisticsCompanyActivity.class, pickIntent).setup().get();
        // The carrier is chosen by clicking the llSelected child of the 甲快递 row, not the row
        // itself.
        waitForRow((ListView) pick.findViewById(R.id.lvLogistics), R.id.name, "甲快递").findViewById(R.id.llSelected).performClick();
        shadowOf(fill).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("甲快递", ((TextView) fill.findViewById(R.id.tvLogisticsCompany)).getText().toString());
        ((EditText) fill.findViewById(R.id.editQRcode)).setText("SF1234567890");
        fill.findViewById(R.id.btnSubmit).performClick();
        waitFinishing(fill);
        assertEquals("修改物流成功", TestServer.latestToast());
        // Submitting the carrier and tracking number must finish the screen with RESULT_OK and the
        // 修改物流成功 toast.
        assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
    }

    @Test
    public void seededCasesOpenInTheirStates() throws Exception {
        owner();
        Class<?>[] views = {AgreeFragment.class, RefusedApplyFragment.class, RefoundingFragment.class,
                RefusedRefoundFragment.class, RefoundSucFragment.class};
        // views[id - 1] is the fragment that aftermarket case id must show in statusContent; for
        // example, case 3 shows RefoundingFragment.
        for (int id = 1; id <= views.length; id++) {
            Intent intent = new Intent(app, RefundDetialActivity.class).putExtra("aftermarketId", id);
            final FragmentActivity d = Robolectric.buildActivity(RefundDetialActivity.class, intent).setup().get();
            final Class<?> view = views[id - 1];
            TestServer.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return view.isInstance(d.getSupportFragmentManager().findFragmentById(R.id.statusContent));
                }
            });
        }
    }

    @Test
    public void loanApplicationIsCompletedWithNameIdAndIdCardPhoto() throws Exception {
        owner();
        // intent_key_detail 1 picks the loan record; the same intent reopens it later to check
        // what was saved.
        Intent intent = new Intent(app, EditLoanProgressActivity.class).putExtra("intent_key_detail", "1");
        final Activity a = Robolectric.buildActivity(EditLoanProgressActivity.class, intent).setup().get();
        waitForText(a, R.id.tvApplyMoneyAmount, "50000");
        assertEquals("上班族", ((TextView) a.findViewById(R.id.tvTakingJob)).getText().toString());
        ((EditText) a.findViewById(R.id.etInputReallyName)).setText("王小明");
        ((EditText) a.findViewById(R.id.etInputIdCardNumber)).setText("440301199005010011");
        // The first id-card image is clicked, and then change(1) opens the gallery for it.
        a.findViewById(R.id.ivIdCardDefaultOnePic).performClick();
        ((EditLoanProgressActivity) a).change(1);
        pickAndUpload(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlIdCardShowOnePic).getVisibility());
        a.findViewById(R.id.btnLoanSubmitInfo).performClick();
        waitFinishing(a);
        assertEquals("提交成功", TestServer.latestToast());

        // Reopening must reload the saved name and show only the first id-card picture, with the
        // second one GONE.
        Activity again = Robolectric.buildActivity(EditLoanProgressActivity.class, intent).setup().get();
        waitForText(again, R.id.etInputReallyName, "王小明");
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlIdCardShowOnePic).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rlIdCardShowTwoPic).getVisibility());
    }

    @Test
    public void stubFinanceScreensOpenWithNothingToLoad() throws Exception {
        // Runs without a login: the finance list's own adapter must hold no rows, and the info
        // screen must still show its submit button.
        Activity finance = Robolectric.buildActivity(MyFinanceActivity.class).setup().get();
        assertEquals(0, rows((ListView) finance.findViewById(R.id.xListView)).getCount());
        Activity perfect = Robolectric.buildActivity(LoanPerfectInfoActivity.class).setup().get();
        assertTrue(perfect.findViewById(R.id.btnLoanSubmitInfo).isShown());
    }
}
