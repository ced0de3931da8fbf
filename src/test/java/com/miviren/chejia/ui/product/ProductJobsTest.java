/*
 * Drives the product screens under Robolectric against a test server restarted and logged in as a
 * merchant before every test, building each activity with Robolectric.buildActivity and feeding it
 * the intents earlier screens started. Outcomes are checked on the server rather than in the UI:
 * goods and categories call the network service synchronously, and goodsStatus turns a goods
 * lookup into a condition for TestServer.waitUntil. Activity results such as picked, cropped and
 * uploaded images are passed back by hand with receiveResult, because each screen is built
 * separately. The row, rows and finished helpers come from CardCouponJobsTest.
 */
package com.miviren.chejia.ui.product;

import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.finished;
import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.row;
import static com.miviren.chejia.ui.coupon.CardCouponJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.ui.coupon.CardCouponJobsTest;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.edit.EditProductActivity;
import com.miviren.chejia.ui.product.search.SearchProductActivity;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Manage products, add/edit a product, batch-manage, manage categories. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * The application context used to build request forms and intents outside any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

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
     * Fetches a product's current record straight from the server through execute, so assertions
     * see saved state instead of what a screen shows.
     */
    private ProductInfo goods(int id) throws Exception {
        Map<String, String> form = new RequestContent(app).addParam("getGoodsInfo", new JSONObject().put("goods_id", id));
        return NetHelper.getInstance(app).getNetService().getGoodsInfo(form).execute().body().getRecord();
    }

    /**
     * Reads the merchant's custom categories in server order, so index 2 is the third category.
     */
    private List<GoodsCustomcateList> categories() throws Exception {
        Map<String, String> form = new RequestContent(app).addParam("getGoodsCustomcateList", new JSONObject());
        return NetHelper.getInstance(app).getNetService().getGoodsCustomcateList(form).execute().body().getRecord();
    }

    /**
     * Each call re-fetches the product, so polling this Callable sees status changes as the server
     * applies them.
     */
    private Callable<Boolean> goodsStatus(final int id, final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return goods(id).getStatus() == status;
            }
        };
    }

    /**
     * The cast is unchecked but guarded by isInstance, so the first fragment of the requested type
     * is returned as that type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        // An AssertionError naming the missing type fails the test with a readable message instead
        // of a NullPointerException on getView.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void manageProductsListsAStockedProductAndPreviewsIt() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(ProductManageListActivity.class).setup().get();
        ((android.widget.RadioButton) a.findViewById(R.id.rbtProductSortOnStore)).setChecked(true);
        ListView stock = (ListView) fragment(a, OnStoreProductListFragment.class).getView().findViewById(R.id.xListView);
        View first = row(stock, 0);
        assertTrue(text(first, R.id.tvProductName).contains("轮胎"));
        first.findViewById(R.id.llProductMainLayout).performClick();
        // The next started activity is taken off Robolectric's queue, so a later call would see
        // only activities started after this one.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview URL ends in 2.html, matching product 2, whose status is awaited after the
        // put-away click below.
        assertTrue(preview.getStringExtra("url").endsWith("2.html"));
        first.findViewById(R.id.btnProductPutAway).performClick();
        // After the put-away button, product 2 is expected to reach status 1 on the server.
        TestServer.waitUntil(goodsStatus(2, 1));
    }

    @Test
    public void titleIconSearchFindsAProductThatIsThenDelisted() throws Exception {
        Activity list = Robolectric.buildActivity(ProductManageListActivity.class).setup().get();
        list.findViewById(R.id.btnRight).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(SearchProductActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.etProductSearchEdit)).setText("机油");
        a.findViewById(R.id.tvProductSearchClick).performClick();
        View found = row((ListView) a.findViewById(R.id.xProductSearchListView), 0);
        assertTrue(text(found, R.id.tvProductName).contains("机油"));
        // edit hands the product's category title to the edit screen
        found.findViewById(R.id.btnProductEdit).performClick();
        // The edit intent is not started at once, so peekNextStartedActivity, which leaves the
        // intent queued, is polled before getNextStartedActivity consumes it.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The 机油 product's category title is also 机油, which is the category opened from row 0 in
        // the category test.
        assertEquals("机油", shadowOf(a).getNextStartedActivity().getStringExtra("GoodsCustomCateTittle"));
        found.findViewById(R.id.btnProductOffTheShelf).performClick();
        // Taking product 1 off the shelf is expected to set its status to 2.
        TestServer.waitUntil(goodsStatus(1, 2));
    }

    @Test
    public void addProductInACategoryToStock() throws Exception {
        // intent_key_id 1 without a detail extra opens the screen for a new product.
        final Activity a = Robolectric.buildActivity(EditProductActivity.class,
                new Intent(app, EditProductActivity.class).putExtra("intent_key_id", 1)).setup().get();
        ((EditText) a.findViewById(R.id.etProductName)).setText("壳牌喜力机油 4L");
        ((EditText) a.findViewById(R.id.etProductSalePrice)).setText("199");
        ((EditText) a.findViewById(R.id.etProductMarketPrice)).setText("239");
        ((EditText) a.findViewById(R.id.etProductStoreAmount)).setText("12");
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The private category list is read by reflection; the test waits for both seeded
                // categories because the sort popup lists them.
                List<?> loaded = ReflectionHelpers.getField(a, "mGoodsCustomcateList");
                return loaded != null && loaded.size() == 2;
            }
        });
        a.findViewById(R.id.tvProductChoseSort).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = (ListView) pop.getContentView().findViewById(R.id.SortToListView);
        // Row 1 is the second category, 轮胎, which the label is checked against below and which
        // gives goodstype 2 on the saved product.
        row(sorts, 1).findViewById(R.id.llSortToAdapter).performClick();
        pop.getContentView().findViewById(R.id.SortToConfirm).performClick();
        assertEquals("轮胎", text(a.getWindow().getDecorView(), R.id.tvProductChoseSort));
        a.findViewById(R.id.btnAddTOStoreHouse).performClick();
        TestServer.waitUntil(finished(a));
        // The seed data has three products, so the new one is expected to get id 4.
        ProductInfo added = goods(4);
        assertEquals("壳牌喜力机油 4L", added.getTitle());
        // A product added to the storehouse instead of put on sale is saved with status 2.
        assertEquals(2, added.getStatus());
        assertEquals(2, added.getGoodstype());
        assertEquals(12, added.getQuantity());
    }

    @Test
    public void editAStockedProductWithANewPictureAndPrice() throws Exception {
        FragmentActivity list = Robolectric.buildActivity(ProductManageListActivity.class).setup().get();
        ((android.widget.RadioButton) list.findViewById(R.id.rbtProductSortOnStore)).setChecked(true);
        ListView stock = (ListView) fragment(list, OnStoreProductListFragment.class).getView().findViewById(R.id.xListView);
        row(stock, 0).findViewById(R.id.btnProductEdit).performClick();
        final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowApp.peekNextStartedActivity() != null;
            }
        });
        // The intent started by the list's edit button carries the product, so the screen opens
        // prefilled with the 轮胎 product's name.
        final Activity a = Robolectric.buildActivity(EditProductActivity.class, shadowApp.getNextStartedActivity()).setup().get();
        assertTrue(((EditText) a.findViewById(R.id.etProductName)).getText().toString().contains("轮胎"));

        // Granted up front so picking an image from storage goes ahead without a permission
        // prompt.
        shadowApp.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.upload_describe_image_imb).performClick();
        shadowApp.getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_first_line).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // An 8 by 8 PNG written to the cache directory stands as the picked picture.
        File picture = new File(a.getCacheDir(), "tyre.png");
        OutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Returning the file URI as the pick result makes the screen start a UCrop activity next.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropper never runs, so the picture is copied to the output URI UCrop was given, as a
        // finished crop would leave it.
        copy(picture, new File(cropped.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        Intent upload = shadowOf(a).getNextStartedActivity();
        // The cropped image goes through a separate upload screen, whose result is passed back to
        // the edit screen below.
        final Activity uploader = Robolectric.buildActivity(UploadImageActivity.class, upload).setup().get();
        uploader.findViewById(R.id.btnConfirm).performClick();
        TestServer.waitUntil(finished(uploader));
        shadowOf(a).receiveResult(upload, shadowOf(uploader).getResultCode(), shadowOf(uploader).getResultIntent());

        ((EditText) a.findViewById(R.id.etProductSalePrice)).setText("569");
        a.findViewById(R.id.btnRight).performClick();
        TestServer.waitUntil(finished(a));
        ProductInfo saved = goods(2);
        assertEquals("569", saved.getSales_price());
        // The product keeps its one existing image and gains the uploaded one as the second, whose
        // URL points under upload/.
        assertEquals(2, saved.getGoods_image().size());
        assertTrue(saved.getGoods_image().get(1).getPic_url().contains("upload/"));
    }

    @Test
    public void productDeletedOnItsEditScreenIsRestoredFromTheRecycleBin() throws Exception {
        // Passing both the id and the fetched record opens the edit screen on product 2 as it
        // currently stands on the server.
        Intent edit = new Intent(app, EditProductActivity.class).putExtra("intent_key_id", 2).putExtra("intent_key_detail", goods(2));
        Activity a = Robolectric.buildActivity(EditProductActivity.class, edit).setup().get();
        a.findViewById(R.id.btnDeleteProduct).performClick();
        // Deletion needs the confirm in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCreateSortConfirm).performClick();
        // The status must reach 9 before the screen finishing is checked, so the product is known
        // to be deleted before the list is opened.
        TestServer.waitUntil(goodsStatus(2, 9));
        TestServer.waitUntil(finished(a));

        FragmentActivity list = Robolectric.buildActivity(ProductManageListActivity.class).setup().get();
        ((android.widget.RadioButton) list.findViewById(R.id.rbtProductSortRecycle)).setChecked(true);
        // The deleted tyre product is expected as the first row of the recycle bin.
        ListView bin = (ListView) fragment(list, RecycleBinProductListFragment.class).getView().findViewById(R.id.xListView);
        View deleted = row(bin, 0);
        assertTrue(text(deleted, R.id.tvProductName).contains("轮胎"));
        deleted.findViewById(R.id.btnProductRecoverToStore).performClick();
        // Recovering to the store is expected to give product 2 status 2.
        TestServer.waitUntil(goodsStatus(2, 2));
    }

    private static void copy(File from, File to) throws Exception {
        // The crop output path may sit in a directory that does not exist yet.
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[4096];
        // read returns -1 at end of file, which ends the loop; each chunk of up to 4096 bytes is
        // written exactly as read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    @Test
    public void batchManageMovesTheSelectedProductsToACategoryOrDelistsThem() throws Exception {
        // The same intent is reused to build a second batch screen once the first has finished.
        Intent onSale = new Intent(app, BatchManageActivity.class).putExtra("intent_key_id", 1);
        final Activity move = Robolectric.buildActivity(BatchManageActivity.class, onSale).setup().get();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The move step needs both categories loaded before the sort popup opens, as in
                // addProductInACategoryToStock.
                List<?> loaded = ReflectionHelpers.getField(move, "mGoodsCustomcateList");
                return loaded != null && loaded.size() == 2;
            }
        });
        row((ListView) move.findViewById(R.id.xListView), 0).findViewById(R.id.llBatchManageAdapter).performClick();
        move.findViewById(R.id.btnSortTo).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = (ListView) pop.getContentView().findViewById(R.id.SortToListView);
        row(sorts, 1).findViewById(R.id.llSortToAdapter).performClick();
        pop.getContentView().findViewById(R.id.SortToConfirm).performClick();
        TestServer.waitUntil(finished(move));
        // Moving product 1 into the second category sets its goodstype to 2.
        assertEquals(2, goods(1).getGoodstype());

        // The second screen only delists, so it does not wait for categories before selecting row
        // 0.
        final Activity a = Robolectric.buildActivity(BatchManageActivity.class, onSale).setup().get();
        row((ListView) a.findViewById(R.id.xListView), 0).findViewById(R.id.llBatchManageAdapter).performClick();
        a.findViewById(R.id.btnOffTheShelfProduct).performClick();
        TestServer.waitUntil(finished(a));
        // Batch delisting sets product 1's status to 2.
        assertEquals(2, goods(1).getStatus());
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndShowTheirGoods() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(ProductManageListActivity.class).setup().get();
        ((android.widget.RadioButton) a.findViewById(R.id.rbtProductSort)).setChecked(true);
        View page = fragment(a, ProductSortListFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.lvProductSortList);
        rows(list);

        page.findViewById(R.id.btnAddSort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCreateSortName)).setText("雨刮");
        dialog.findViewById(R.id.tvCreateSortConfirm).performClick();
        // The two seeded categories plus the new one make three rows.
        TestServer.waitUntil(categoryCount(list, 3));
        // The new category is third in server order, index 2.
        assertEquals("雨刮", categories().get(2).getTitle());

        // The edit button is clicked before the row's edit icon, which the test relies on to make
        // renaming available.
        page.findViewById(R.id.btnEditSort).performClick();
        row(list, 2).findViewById(R.id.ivEditProductSort).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCreateSortName)).setText("雨刮器");
        dialog.findViewById(R.id.tvCreateSortConfirm).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The rename is checked on the server, since the list row may update before the
                // save completes.
                return "雨刮器".equals(categories().get(2).getTitle());
            }
        });

        row(list, 2).findViewById(R.id.ivDeleteProductSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCreateSortConfirm).performClick();
        TestServer.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Deleting the third category brings the server back to the two seeded categories.
                return categories().size() == 2;
            }
        });

        // Row 0 is the 机油 category; its screen lists goods in that category, so the first one is
        // an oil.
        row(list, 0).findViewById(R.id.productShortAdapter).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity sort = Robolectric.buildActivity(ProductSortActivity.class, next).setup().get();
        View goods = row((ListView) sort.findViewById(R.id.productSortListView), 0);
        assertTrue(text(goods, R.id.tvProductName).contains("机油"));
    }

    private static Callable<Boolean> categoryCount(final ListView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView with header or footer views counts them in its adapter, so they are
                // subtracted to compare only category rows with n.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        };
    }
}
