/*
 * Exercises the merchant's message screens under Robolectric, logged in as merchant01. Customers
 * chosen in the client H5 open the message list, where a new message is written with rich text and
 * a picture and then pushed. An existing message is previewed, edited, given recipients and
 * deleted. Screen hand-offs go through the Screens helpers start, follow and deliver, and the page
 * bridge is called directly on the WebView's app interface. A last test opens the confirm screen
 * on its own.
 */
package com.miviren.chejia.ui.message;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.deliver;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.pickAndUpload;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFinished;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFor;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.mall.JsInterfaceObj;
import com.miviren.chejia.view.xrichtext.RichTextEditor;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Push marketing messages to customers, and the unreachable confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushJobsTest {

    /**
     * One member in the JSON array form the bridge methods take: user_id 1 with an empty avatar.
     * Both tests pass it, so the recipient list holds exactly one entry.
     */
    private static final String MEMBERS = "[{\"user_id\":\"1\",\"avatar\":\"\"}]";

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
     * Fetches the object registered on x5WebView under the name app, cast to JsInterfaceObj so the
     * test can call bridge methods the way the page would.
     */
    private static JsInterfaceObj js(X5WebViewActivity page) {
        return (JsInterfaceObj) shadowOf((WebView) page.findViewById(R.id.x5WebView)).getJavascriptInterface("app");
    }

    /**
     * The page URL travels in the url extra; the tests below read that same extra back from
     * started intents.
     */
    private static X5WebViewActivity h5(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        return start(X5WebViewActivity.class, b);
    }

    /**
     * Writes into the first child of the editor's first child, taken as its leading text field.
     * The casts fail if that first block is not a ViewGroup holding an EditText.
     */
    private static void typeContent(EditMessageActivity edit, String text) {
        RichTextEditor rich = (RichTextEditor) edit.findViewById(R.id.richTextEditor);
        ((EditText) ((ViewGroup) rich.getChildAt(0)).getChildAt(0)).setText(text);
    }

    @Test
    public void writesAMessageForChosenCustomersAndPushesIt() throws Exception {
        X5WebViewActivity clients = h5(Config.CLIENT_MANAGE_URL);
        // Calling CJ_mesPush with the chosen members is the step that leads from the client page
        // to the message list.
        js(clients).CJ_mesPush(MEMBERS);
        MessageManageListActivity list = follow(clients, MessageManageListActivity.class);
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.xListView);
        // Waits for one row in the list before a new message is started.
        waitFor(rows, 1);

        list.findViewById(R.id.llNewMessage).performClick();
        final EditMessageActivity edit = follow(list, EditMessageActivity.class);
        RecyclerView customers = (RecyclerView) edit.findViewById(R.id.rcyCustomer);
        // The single member given to CJ_mesPush arrives as the only recipient.
        assertEquals(1, customers.getAdapter().getItemCount());
        ((EditText) edit.findViewById(R.id.etActivityTitle)).setText("中秋洗车特惠");
        ((EditText) edit.findViewById(R.id.etMessageContent)).setText("洗车只要19元");
        typeContent(edit, "中秋期间到店洗车只要19元。");
        // a picture in the rich text: gallery, crop, upload (type "message"), then shown in the editor
        edit.findViewById(R.id.ivSelectPhoto).performClick();
        // pickAndUpload returns the upload type, which must be message for this picture.
        assertEquals("message", pickAndUpload(edit));
        // Finishes once any block in the editor's content carries an image path, meaning the
        // uploaded picture was inserted.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RichTextEditor.EditData d : ((RichTextEditor) edit.findViewById(R.id.richTextEditor)).buildEditData()) {
                    if (d.imagePath != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        edit.findViewById(R.id.btnPushMessage).performClick();
        // Push first asks for confirmation; clicking confirm in the latest dialog sends the
        // message.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFinished(edit);
        // The edit screen finishes and starts the success screen, which shows as its next started
        // intent.
        Intent success = shadowOf(edit).getNextStartedActivity();
        assertEquals(MessagePushSuccessActivity.class.getName(), success.getComponent().getClassName());

        // Hands the finished edit screen's result to the list, which must then show two rows with
        // the new title first.
        deliver(list, edit);
        final AdapterView<?> after = (AdapterView<?>) list.findViewById(R.id.xListView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(after) == 2 && "中秋洗车特惠".equals(text(row(after, 0), R.id.tvMessageTitle));
            }
        });
    }

    @Test
    public void editsPreviewsPicksRecipientsAndDeletesAMessage() throws Exception {
        // the stored message has a picture that can no longer be downloaded
        String gone = Config.API_URL + "upload/gone.png";
        // Seeds message 1 with a paragraph, an image whose file cannot be downloaded, and an empty
        // paragraph. The editor must still load both the text block and the image block.
        TestServer.serverRecord("messages", "id", "1").addProperty("content", "<p>端午期间到店小保养立减50元。</p><br/><img src='" + gone + "'/><br/><p> </p><br/>");
        final MessageManageListActivity list = start(MessageManageListActivity.class, null);
        final AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.xListView);
        waitFor(rows, 1);
        View first = row(rows, 0);
        // Tapping the row body opens the preview, whose URL is MESSAGE_PREVIEW_URL followed by the
        // message id, here 1.
        first.findViewById(R.id.llMessageMainLayout).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(Config.MESSAGE_PREVIEW_URL + "1", preview.getStringExtra("url"));

        first.findViewById(R.id.btnEditMessage).performClick();
        final EditMessageActivity edit = follow(list, EditMessageActivity.class);
        assertEquals("端午保养优惠", ((EditText) edit.findViewById(R.id.etActivityTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etActivityTitle)).setText("端午保养大优惠");
        // The editor is filled after a load, so the test waits until block 0 holds the paragraph
        // text and block 1 holds an image.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RichTextEditor rich = (RichTextEditor) edit.findViewById(R.id.richTextEditor);
                return rich.buildEditData().size() > 1
                        && "端午期间到店小保养立减50元。".equals(rich.buildEditData().get(0).inputStr)
                        && rich.buildEditData().get(1).imagePath != null;
            }
        });
        // recipients come back from the customer-picker H5 (JS CJ_selectMembers)
        edit.findViewById(R.id.tvSendObject).performClick();
        X5WebViewActivity picker = follow(edit, X5WebViewActivity.class);
        assertEquals(Config.MESSAGE_CUSTOMER_URL, picker.getIntent().getStringExtra("url"));
        js(picker).CJ_selectMembers(MEMBERS);
        waitFinished(picker);
        deliver(edit, picker);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rcyCustomer).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.tvSendObject).getVisibility());
        // a chosen customer reopens the picker with the chosen ids, and no parameter left empty
        RecyclerView chosen = (RecyclerView) edit.findViewById(R.id.rcyCustomer);
        // Measures the list at 1080 wide and at most 400 high, then lays it out by hand. Without a
        // layout pass, findViewHolderForAdapterPosition returns null, so the chosen customer could
        // not be clicked.
        chosen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chosen.layout(0, 0, chosen.getMeasuredWidth(), chosen.getMeasuredHeight());
        chosen.findViewHolderForAdapterPosition(0).itemView.performClick();
        Uri again = Uri.parse(shadowOf(edit).getNextStartedActivity().getStringExtra("url"));
        // The reopened picker's URL must carry user_id=1 and no user_ids parameter at all.
        assertEquals("1", again.getQueryParameter("user_id"));
        assertNull(again.getQueryParameter("user_ids"));

        // Preview first saves the message. The wait is for a started activity carrying the preview
        // URL of id 1, and the server record must still contain the missing picture's URL
        // afterwards.
        edit.findViewById(R.id.btnPreviewMessage).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(edit).peekNextStartedActivity();
                return next != null && (Config.MESSAGE_PREVIEW_URL + "1").equals(next.getStringExtra("url"));
            }
        });
        assertTrue(TestServer.serverRecord("messages", "id", "1").get("content").getAsString().contains(gone)); // saved again with the picture
        // Back is sent with a null KeyEvent. Its result is delivered to the list, which must end
        // with one row showing the edited title.
        edit.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        deliver(list, edit);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> r = (AdapterView<?>) list.findViewById(R.id.xListView);
                return count(r) == 1 && "端午保养大优惠".equals(text(row(r, 0), R.id.tvMessageTitle));
            }
        });

        // Deleting the only message, after confirming, must leave zero rows and show tvRefresh.
        row((AdapterView<?>) list.findViewById(R.id.xListView), 0).findViewById(R.id.btnDeleteMessage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.tvRefresh).getVisibility() == View.VISIBLE
                        && count((AdapterView<?>) list.findViewById(R.id.xListView)) == 0;
            }
        });
    }

    /** Nothing starts this screen; it shows the confirm dialog, whose confirm button has no action coded. */
    @Test
    public void confirmPushScreenShowsItsDialog() throws Exception {
        MessageConfirmPushActivity confirm = start(MessageConfirmPushActivity.class, null);
        confirm.findViewById(R.id.btnConfirmPush).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's content view must show the operation_confirm_tip string, and the cancel
        // button must close the dialog.
        assertEquals(confirm.getString(R.string.operation_confirm_tip), text(d.getWindow().getDecorView(), R.id.tvSortDialogContent));
        d.findViewById(R.id.tvCreateSortCancel).performClick();
        assertTrue(!d.isShowing());
    }
}
