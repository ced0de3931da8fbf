/*
 * A screen for composing a push message: a title, a summary, a rich body of text and images, and a
 * row of recipients. Content passed in the launch extras is parsed into the editor, and images the
 * user adds are downloaded back to local files. The map mapImg links each local image path to its
 * remote URL, and getGraphicToHtml uses it to turn the editor back into HTML. The presenter saves,
 * previews or pushes that HTML, and its callbacks update msgId and isSave. Closing always reports
 * isSave to the caller.
 */
package com.miviren.chejia.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xrichtext.RichTextEditor;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 编辑推送消息
 */

public class EditMessageActivity extends BaseActivity implements View.OnClickListener, SelectPhotosPopupWindow.OnSortTypeListener, MessageContract.AddMsgView, RichTextEditor.DeleteListener {
    private RecyclerView rcyCustomer;
    private CustomerAdapter mCustomerAdapter;
    private EditText etActivityTitle;
    private TextView tvSendObject;
    private EditText etMessageContent;
    private RichTextEditor richTextEditor;
    private Button btnPreviewMessage;
    private Button btnPushMessage;
    private Button btnSaveMessage;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    private View rootView;
    private ImageView ivSelectPhoto;
    /**
     * Set just before a save request so saveMsgResourceSuc knows whether to open the preview page
     * or only show a toast; cleared by Save and Push.
     */
    private boolean isPreview;
    /**
     * Becomes true after any successful save or push and is returned to the caller in setFinish.
     */
    private boolean isSave;

    private EditMessagePresenter presenter;
    /**
     * Request code for UploadImageActivity, whose result carries the uploaded image info.
     */
    private static final int MESSAGE_IMG_CODEE = 103;
    /**
     * Request code for the recipient-picker web page, whose result carries the chosen members as
     * JSON.
     */
    private static final int MESSAGE_SELECTE_CUSTOMER_CODE = 104;
    /**
     * Target file of the camera capture; it must survive a restart because the camera result
     * itself carries no path.
     */
    private String imgPath;
    /**
     * Maps each image's path inside the editor (a local cache file, or the URL itself when a
     * download failed) to the remote URL written into the HTML. Images whose path is missing here
     * are dropped from the output.
     */
    private HashMap<String, String> mapImg = new HashMap<>();
    /**
     * Id of the stored message; it stays 0 until a save succeeds and is then reused, so later
     * saves and pushes refer to the same record.
     */
    private int msgId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_push_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Wires the views and the presenter first, because parseContent and parseCustomer below
        // already need the editor, the adapter and the send-object label.
        TopView mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFinish();
                }
            });
        }

        rootView = findViewById(R.id.llMessageRootView);
        etActivityTitle = (EditText) findViewById(R.id.etActivityTitle);
        tvSendObject = (TextView) findViewById(R.id.tvSendObject);
        tvSendObject.setOnClickListener(this);
        etMessageContent = (EditText) findViewById(R.id.etMessageContent);
        ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
        ivSelectPhoto.setOnClickListener(this);
        richTextEditor = (RichTextEditor) findViewById(R.id.richTextEditor);
        btnSaveMessage = (Button) findViewById(R.id.btnSaveMessage);
        btnSaveMessage.setOnClickListener(this);
        btnPreviewMessage = (Button) findViewById(R.id.btnPreviewMessage);
        btnPreviewMessage.setOnClickListener(this);
        btnPushMessage = (Button) findViewById(R.id.btnPushMessage);
        btnPushMessage.setOnClickListener(this);
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(EditMessageActivity.this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
        rcyCustomer = (RecyclerView) findViewById(R.id.rcyCustomer);
        rcyCustomer.setLayoutManager(new LinearLayoutManager(EditMessageActivity.this, LinearLayoutManager
                .HORIZONTAL, false));
        mCustomerAdapter = new CustomerAdapter();
        rcyCustomer.setAdapter(mCustomerAdapter);

        richTextEditor.setDeleteListener(EditMessageActivity.this);
        presenter = new EditMessagePresenter(EditMessageActivity.this, this);

        // The extras are optional; without them the screen starts empty, with the default title
        // and no recipients.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (mTopView != null) {
                boolean isEdit = bundle.getBoolean("isEdit", false);
                if (isEdit) {
                    mTopView.setTitle(getString(R.string.title_edit_message));
                } else {
                    mTopView.setTitle(getString(R.string.add_message_title));
                }
            }
            // An existing message fills the title, the summary and the body; the body is loaded
            // asynchronously, so the editor is filled in after initView returns.
            MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("msg");
            if (messageInfo != null) {
                String title = messageInfo.getMsg_title();
                if (!TextUtils.isEmpty(title)) {
                    etActivityTitle.setText(title);
                }
                String summary = messageInfo.getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    etMessageContent.setText(summary);
                }
                String content = messageInfo.getContent();
                parseContent(content);
                msgId = messageInfo.getId();
            }
            // The recipient list is read even without a message, and null leaves the "pick
            // recipients" label showing.
            List<Customer> customerList = (List<Customer>) bundle.getSerializable("customerList");
            parseCustomer(customerList);
        }
    }

    /**
     * 解析详情
     */
    private void parseContent(final String content) {
        // Empty content leaves the editor's default layout in place; otherwise it is cleared first
        // so the parsed blocks are the only ones shown.
        if (!TextUtils.isEmpty(content)) {
            richTextEditor.clearAllLayout();
            sysEditTxtImgData(content);
        }
    }

    @Override
    public void onClick(View view) {
        // Save and Preview send the same save request; only isPreview, read later in
        // saveMsgResourceSuc, decides whether a preview page opens afterwards.
        int id = view.getId();
        switch (id) {
            case R.id.ivSelectPhoto:
                mSelectPhotosPopupWindow.show(rootView);
                break;
            case R.id.tvSendObject:
                Bundle bundle = new Bundle();
                // The picker opens with no user ids here; the adapter's item click opens it with
                // the current ids appended.
                bundle.putString("url", Config.MESSAGE_CUSTOMER_URL);
                launchActivityForResult(bundle, X5WebViewActivity.class, MESSAGE_SELECTE_CUSTOMER_CODE);
                break;
            case R.id.btnPreviewMessage:
                // Set before the request so that the success callback sees it.
                isPreview = true;
                String html2 = getGraphicToHtml();
                presenter.saveMsgResource(msgId, etActivityTitle.getText().toString(), etMessageContent.getText().toString(), html2, 0);
                break;
            case R.id.btnPushMessage:
                isPreview = false;
                final TipsDialog dialog = new TipsDialog(EditMessageActivity.this);
                dialog.show();
                dialog.setDialogContent(R.string.msg_push_tips);
                // The push happens only when the right-hand dialog button is pressed; the left
                // button just closes the dialog.
                dialog.setOnLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sendPushMsg();
                    }
                });
                break;
            case R.id.btnSaveMessage:
                isPreview = false;
                String html = getGraphicToHtml();
                presenter.saveMsgResource(msgId, etActivityTitle.getText().toString(), etMessageContent.getText().toString(), html, 0);
                break;
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only hiding is handled here; showing the progress text is done by showSaveTips and
        // showPreViewTips.
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void change(int status) {
        // The first choice opens the gallery; the second opens the camera once the camera
        // permission is granted.
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            CameraUtil.onSelectLocalPhoto(EditMessageActivity.this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            // Without the permission it asks for it with request code 101 and returns; the camera
            // is not opened, so the user has to choose again.
            if (!EasyPermissions.hasPermissions(EditMessageActivity.this, android.Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(EditMessageActivity.this, getString(R.string.rationale_camera),
                        101, android.Manifest.permission.CAMERA);
                return;
            }
            // Keeps the capture file path, because onActivityResult needs it for the camera
            // result.
            imgPath = CameraUtil.takePicture(EditMessageActivity.this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera path so it outlives the activity being recreated while the
        // camera app is open.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path only when the field is empty, so a value set since creation is not
        // overwritten.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Picking flows through album or camera, then crop, then
        // UploadImageActivity, then MESSAGE_IMG_CODEE; recipient picking comes back on
        // MESSAGE_SELECTE_CUSTOMER_CODE.
        if (resultCode == RESULT_OK) {
            if (requestCode == CameraUtil.REQUEST_CODE_ALBUM || requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                String filePath = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // Reading the gallery file needs storage permission; if it is missing the
                    // permission is requested and this result is lost.
                    if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage), 100, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    if (data != null) {
                        Uri uri = data.getData();
                        filePath = CameraUtil.getRealFilePath(this, uri);
                    }
                }
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 101, android.Manifest.permission.CAMERA);
                        return;
                    }
                    filePath = imgPath;
                }
                // Stops when no path was resolved, for example gallery data without a URI or no
                // stored camera path.
                if (filePath == null) {
                    return;
                }
                // Hands the chosen file to startCropActivity with the values 2 and 1; the crop
                // result returns under UCrop.REQUEST_CROP.
                startCropActivity(new File(filePath), 2, 1);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The cropped file is converted back to a file path and sent to
                // UploadImageActivity with upType "message"; a missing URI or an empty path only
                // shows a toast.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(EditMessageActivity.this, resultUri);
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);
                    if (!TextUtils.isEmpty(path)) {
                        bundle.putString("upType", "message");
                        launchActivityForResult(bundle, UploadImageActivity.class, MESSAGE_IMG_CODEE);
                    } else {
                        showToast("裁剪文件保存文件出错");
                    }
                } else {
                    showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                }
            } else if (requestCode == MESSAGE_IMG_CODEE) {
                if (data != null) {
                    UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (info != null) {
                        // The uploaded image's remote URL is downloaded again to a local file and
                        // inserted into the editor; see sysInsertTxtImgData.
                        String imgUrl = info.getSrc();
                        sysInsertTxtImgData(imgUrl);
                    }
                }
            } else if (requestCode == MESSAGE_SELECTE_CUSTOMER_CODE) {
                if (data != null) {
                    String members = data.getStringExtra("members");
                    if (!TextUtils.isEmpty(members)) {
                        // The JSON array of members is turned into Customer objects and replaces
                        // the whole recipient list.
                        Gson gson = new Gson();
                        List<Customer> customerList = gson.fromJson(members, new TypeToken<List<Customer>>() {
                        }.getType());
                        parseCustomer(customerList);
                    }
                }
            }
        }
    }

    /**
     * 解析接收人
     */
    private void parseCustomer(List<Customer> customerList) {
        // An empty or null list shows the text prompt and hides the avatar row, and the reverse
        // when there are recipients. The adapter gets the list either way.
        if (customerList == null || customerList.isEmpty()) {
            tvSendObject.setVisibility(View.VISIBLE);
            rcyCustomer.setVisibility(View.GONE);
        } else {
            tvSendObject.setVisibility(View.GONE);
            rcyCustomer.setVisibility(View.VISIBLE);
        }
        mCustomerAdapter.setItem(customerList);
    }

    /**
     * 下载图片
     *
     * @param url 图片地址
     */
    private void sysInsertTxtImgData(final String url) {
        // Downloads the image at url on the io thread, then inserts it at the editor's cursor on
        // the main thread; an empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Blocks until Glide has cached the file, with size hints 480 by 800; this is fine
                // here because it runs on Schedulers.io.
                FutureTarget<File> future = Glide.with(getApplicationContext()).load(url).downloadOnly(480, 800);
                try {
                    File cacheFile = future.get();
                    LogUtil.e("test","图文 cacheFile ： " + cacheFile);
                    // On an interrupt or a download error nothing is emitted and the subscriber's
                    // handlers are empty, so the image is simply not inserted.
                    subscriber.onNext(cacheFile.getAbsolutePath());
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // Records the mapping before inserting, so getGraphicToHtml can write the remote
                // url for this local file.
                mapImg.put(s, url);
                richTextEditor.insertImage(s, richTextEditor.getMeasuredWidth());
            }
        });
    }

    /**
     * 显示图片
     *
     * @param txt 文字和图片地址集合
     */
    private void sysEditTxtImgData(final String txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                // Parses the format written by getGraphicToHtml: blocks separated by "<br/>", each
                // block either "<p>text</p>" or "<img src='url'/>".
                String[] contentArray = txt.split("<br/>");
                for (String s : contentArray) {
                    LogUtil.e("test", "s : " + s);
                    if (s.contains("<p>")) {
                        // The text runs from index 3 to the first "</p>", so a block is taken to
                        // start with "<p>"; for example "<p>Hi</p>" gives "Hi".
                        int startIndex = "<p>".length();
                        int endIndex = s.indexOf("</p>");
                        String text = s.substring(startIndex, endIndex);
                        Log.e("test", "title : " + text);
                        subscriber.onNext(text);
                    } else if (s.contains("<img src=")) {
                        // The URL starts at index 10, the length of "<img src='", and ends before
                        // "'/>"; for example "<img src='U'/>" gives "U".
                        int startIndex = "<img src='".length();
                        int endIndex = s.indexOf("'/>");
                        final String imgSrc = s.substring(startIndex, endIndex);
                        Log.e("test", "imgSrc : " + imgSrc);
                        // Images are downloaded one by one on the io thread, so text and images
                        // are emitted, and appended to the editor, in document order. A failed
                        // download emits the image's URL in place of a cached file, so the image
                        // stays in the editor and is saved again.
                        String filePath = imgSrc;
                        FutureTarget<File> future = Glide.with(getApplicationContext()).load(imgSrc).downloadOnly(480, 800);
                        try {
                            File cacheFile = future.get();
                            LogUtil.e("test","图文 cacheFile ： " + cacheFile);
                            filePath = cacheFile.getAbsolutePath();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        mapImg.put(filePath, imgSrc);
                        subscriber.onNext(filePath);

                    }
                }
                // Completion comes after every block is emitted; trailing segments that match
                // neither pattern are skipped.
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                LogUtil.e("test", "onNext s : " + s);
                // mapImg 中有的为图片（缓存文件路径，或下载失败时的图片地址），否则为文字
                if (mapImg.containsKey(s))
                    richTextEditor.addImageViewAtIndex(richTextEditor.getLastIndex(), s);
                else
                    richTextEditor.addEditTextAtIndex(richTextEditor.getLastIndex(), s);
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendPushMsg() {
        // Collects the recipient ids as a comma list; for example users 5 and 9 give "5,9". With
        // no recipients userIds stays null and is passed on as null.
        String html = getGraphicToHtml();
        String userIds = null;
        List<Customer> customerList = mCustomerAdapter.getCustomerList();
        if (customerList != null) {
            int size = customerList.size();
            for (int i = 0; i < size; i++) {
                Customer customer = customerList.get(i);
                if (i == 0) {
                    userIds = String.valueOf(customer.getUser_id());
                } else {
                    userIds = userIds + "," + customer.getUser_id();
                }
            }
        }
        presenter.checkPushMsg(msgId, etActivityTitle.getText().toString(), etMessageContent.getText().toString(), html, userIds);
    }

    @Override
    public void showSaveTips() {
        showProgressTips("正在保存中");
    }

    @Override
    public void showPreViewTips() {
        showProgressTips("正在打开预览中");
    }

    @Override
    public void saveMsgResourceSuc(int resourId) {
        // Keeps the returned id, so the next save or push updates this record instead of making a
        // new one.
        this.msgId = resourId;
        isSave = true;
        if (isPreview) {
            // The preview page is the preview URL with the resource id appended, shown in the web
            // view activity.
            String preViewUrl = Config.MESSAGE_PREVIEW_URL + resourId;
            Bundle bundle = new Bundle();
            bundle.putString("url", preViewUrl);
            launchActivity(bundle, X5WebViewActivity.class);
        } else {
            showToast("保存成功");
        }
    }

    @Override
    public void pushMsgSuc() {
        // Marks the work as saved, then opens the success screen and closes this one, reporting
        // isSave to the caller.
        isSave = true;
        showToast("发送成功");
        launchActivity(null, MessagePushSuccessActivity.class);
        setFinish();
    }

    @Override
    public void dataEmpty() {

    }

    @Override
    public void onDelete(RichTextEditor.EditData editData) {
        // When the editor removes an image, its mapping is dropped so getGraphicToHtml no longer
        // writes it out.
        if (editData != null) {
            LogUtil.e("test", "onDelete inputStr : " + editData.inputStr + " imagePath : " + editData.imagePath);
            String imagePath = editData.imagePath;
            if (mapImg.containsKey(imagePath)) {
                mapImg.remove(imagePath);
            }
        }
    }

    /**
     * Turns the editor blocks into "<p>text</p><br/>" and "<img src='url'/><br/>" pieces in editor
     * order. Returns null when the editor has no blocks, or when its first block has no text and
     * mapImg is empty.
     */
    private String getGraphicToHtml() {
        String html = null;
        List<RichTextEditor.EditData> editList = richTextEditor.buildEditData();
        LogUtil.e("test", "editList size : " + editList.size());

        if (editList.size() > 0) {
            RichTextEditor.EditData firEditData = editList.get(0);
            String firInputStr = firEditData.inputStr;
            // Example: the text "Hi" followed by an image mapped to U gives "<p>Hi</p><br/><img
            // src='U'/><br/><p> </p><br/>".
            if (!TextUtils.isEmpty(firInputStr) || !mapImg.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (RichTextEditor.EditData editData : editList) {
                    String imgPath = editData.imagePath;
                    String inputStr = editData.inputStr;
                    if (!TextUtils.isEmpty(inputStr)) {
                        sb.append("<p>");
                        sb.append(inputStr);
                        sb.append("</p><br/>");
                    }
                    // Only images present in mapImg with a non-empty URL are written; any other
                    // image block is left out of the HTML.
                    if (!TextUtils.isEmpty(imgPath) && mapImg.containsKey(imgPath)) {
                        String imgUrl = mapImg.get(imgPath);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            sb.append("<img src='");
                            sb.append(imgUrl);
                            sb.append("'/><br/>");
                        }
                    }
                }
                // Always ends with a paragraph holding a single space; when parsed back it becomes
                // a text block containing " ".
                sb.append("<p> </p><br/>");
                html = sb.toString();
            }
        }
        return html;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through setFinish so the caller still gets the isSave result; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            return true;
        }
        return false;
    }

    /**
     * 设置结束
     */
    private void setFinish() {
        // The result is always RESULT_OK; the caller tells a save from a plain exit by the isSave
        // extra.
        Intent data = new Intent();
        data.putExtra("isSave", isSave);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag after destruction; the result has already been set in setFinish.
        isSave = false;
    }

    /**
     * Shows recipient avatars in the horizontal row and opens the picker again when any avatar is
     * tapped.
     */
    class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

        private List<Customer> mCustomerList;

        @Override
        public CustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_message_customer_list_item,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Any avatar opens the same picker, with every current recipient's id in the URL, not
            // just the tapped one.
            final Customer customer = mCustomerList.get(position);
            Glide.with(getApplicationContext()).load(customer.getAvatar()).error(R.drawable.ic_refreshing).into(holder.ivCustomer);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a query suffix such as "&user_id=5,9" for users 5 and 9, appended to
                    // the picker URL.
                    String userIds = "&user_id=";
                    int i = 0;
                    for (Customer c: mCustomerList) {

                        if (i == 0) {
                            userIds += c.getUser_id();
                        } else {
                            userIds += ("," + c.getUser_id());
                        }
                        i++;
                    }
                    Bundle bundle = new Bundle();
                    String url = Config.MESSAGE_CUSTOMER_URL + userIds;
                    LogUtil.e("test", "url : " + url);
                    bundle.putString("url", url);
                    launchActivityForResult(bundle, X5WebViewActivity.class, MESSAGE_SELECTE_CUSTOMER_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCustomerList != null ? mCustomerList.size() : 0;
        }

        public void setItem(List<Customer> customers) {
            // Keeps the caller's list object, not a copy; null is allowed and counts as zero
            // items.
            this.mCustomerList = customers;
            notifyDataSetChanged();
        }

        public List<Customer> getCustomerList() {
            return this.mCustomerList;
        }

        /**
         * Empties the shared list in place, so sendPushMsg then sees no recipients; a null list is
         * left as it is.
         */
        public void clear() {
            if (mCustomerList != null) {
                mCustomerList.clear();
                notifyDataSetChanged();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView ivCustomer;

            /**
             * Keeps the item root for the click handler and the avatar image for Glide.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivCustomer = (ImageView) itemView.findViewById(R.id.ivCustomer);
            }
        }
    }
}
