/*
 * Drives the screen where a user writes a comment, or a follow-up comment, on goods from an order,
 * with a star rating, counted text and photos. Intent extras fill a shared GoodsCommentInfo. When
 * both a goods id and an order id are present, a presenter loads the goods, and its reply in
 * showGoodsView adds the seller, parent id and rating. Photos go album or camera → scaled and
 * compressed copy → UploadImageActivity → uploaded info inserted into the grid list, which ends
 * with a plus tile while there are fewer than five photos. Submit copies the text and the list
 * into the same info object and hands it to the presenter.
 */
package com.miviren.chejia.ui.personal.comment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadDoorImage;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.CompressImageUtil;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */
public class EvaluationOfDryingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,SelectPhotosPopupWindow.OnSortTypeListener, RatingBar.OnRatingBarChangeListener,
        EvaluationOfDryingConstact.View,TextWatcher
{
    private static final String TAG = EvaluationOfDryingActivity.class.getName();

    @Override
    protected boolean isHideTitleView()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_evaluation_of_drying;
    }

    private View rlRootView;
    private ImageView ivCommentImg;
    private TextView tvGoodsName;
    private RatingBar ratBar;
    private EditText editComment;
    private TextView tvEditWordCount;
    private TextView tvChaseReview;//追评
    /**
     * Single shared plus tile. The grid logic finds and removes it by identity with
     * contains/remove, so it must stay this one instance.
     */
    private UploadDoorImage mPlus;


    /**
     * 保存实例状态的字段 key
     * 当前输入得内容
     */
    private static final String KEY_CONTENT = "content";

    /**
     * 保存实例状态的字段 key
     * 拍照的路径
     */
    private static final String KEY_IMG_PATH = "filePath";

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // getTopView may return null, so the title and back-arrow handler are set only when a bar
        // exists. The back arrow asks before leaving, as the hardware back key does.
        TopView mTopView = getTopView(false);
        if (mTopView != null)
        {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.txt_evaluation_of_drying));
            mTopView.setOnLeftListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setTipsDialog();
                }
            });
        }

        rlRootView = findViewById(R.id.rlRootView);
        ivCommentImg = (ImageView) findViewById(R.id.ivCommentImg);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        TextView tvScore = (TextView)findViewById(R.id.tvScore);
        ratBar = (RatingBar) findViewById(R.id.ratBar);
        editComment = (EditText) findViewById(R.id.editComment);
        tvEditWordCount = (TextView) findViewById(R.id.tvEditWordCount);
        TextView tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvChaseReview = (TextView)findViewById(R.id.tvChaseReview);
        View lineView1 =findViewById(R.id.line1);
        View lineView2 =findViewById(R.id.line2);
        //评分
        ratBar.setRating(5);

        // The plus tile carries a drawable id and no upload info. A positive getImgDeaful is how
        // the click handler and adapter tell it apart from uploaded photos, which are given 0.
        mPlus = new UploadDoorImage();
        mPlus.setImgDeaful(R.drawable.ic_product_add_iamge);
        evaluationOfDryList.add(mPlus);

        GridView gvCommentImg = (GridView) findViewById(R.id.gvCommentImg);
        mEvaluationOfDryAdapter = new EvaluationOfDryAdapter();
        gvCommentImg.setAdapter(mEvaluationOfDryAdapter);

        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);

        gvCommentImg.setOnItemClickListener(this);
        tvSubmit.setOnClickListener(this);
        editComment.addTextChangedListener(this);

        ratBar.setOnRatingBarChangeListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            //追加评论
            if(bundle.getBoolean("isAdditionalComment",false)){
                // Follow-up mode hides the score label, swaps the separators and shows
                // tvChaseReview, which showGoodsView later fills with the earlier comment text or
                // a hint.
                if(mTopView != null){
                    mTopView.setTitle(getString(R.string.txt_add_evaluation_of_drying));
                }
                //追加评论时，隐藏评分
                tvScore.setVisibility(View.GONE);
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.VISIBLE);
                tvChaseReview.setVisibility(View.VISIBLE);

            }

            String goodsId = bundle.getString("goodsId", "");
            LogUtil.e(TAG, "goodsId : " + goodsId);

            String skuId = bundle.getString("skuId", "");
            // Numeric extras are parsed with Integer.valueOf, so a non-numeric string throws
            // NumberFormatException. An empty or missing extra leaves the field unset.
            if (!TextUtils.isEmpty(skuId))
            {
                mGoodsCommentInfo.setSku_id(Integer.valueOf(skuId));
            }

            String sellerId = bundle.getString("sellerId", "");
            if (!TextUtils.isEmpty(sellerId))
            {
                mGoodsCommentInfo.setSeller_id(Integer.valueOf(sellerId));
            }


            //订单号
            String oId = bundle.getString("oId", "");
            if (!TextUtils.isEmpty(oId))
            {
                mGoodsCommentInfo.setOid(Integer.valueOf(oId));
            }


            // The presenter is created only when both the goods id and the order id are given.
            // Without it, no goods load and submit never reaches addGoodsComment.
            if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(oId))
            {
                mEvaluationOfDryingPrestener = new EvaluationOfDryingPrestener(this, this);

                int goodId = Integer.valueOf(goodsId);
                mGoodsCommentInfo.setGoods_id(goodId);

                mEvaluationOfDryingPrestener.getCommentGoods(goodId, Integer.valueOf(oId));
            }
        }

        // Restores the text and the pending camera path after recreation, e.g. when the system
        // reclaims the activity while the camera app is open. Without imgPath the camera result
        // would have no file to read.
        if (savedInstanceState != null)
        {
            String content = savedInstanceState.getString(KEY_CONTENT, "");
            if (!TextUtils.isEmpty(content))
            {
                editComment.setText(content);
            }

            imgPath = savedInstanceState.getString(KEY_IMG_PATH, "");
            LogUtil.e("test", "savedInstanceState content : " + content + " imgPath : " + imgPath);
        }
    }

    /**
     * 提示是否放弃编辑弹框
     */
    private void setTipsDialog() {
        // The left button only closes the dialog. The right one closes it and finishes with
        // RESULT_OK, but without the isRefresh extra that a successful submit adds.
        final TipsDialog dialog = new TipsDialog(this);
        dialog.show();
        dialog.setDialogContent("评价还未完成，亲真的要放弃吗？");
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
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // imgPath is saved because the camera writes to a path chosen before launch, and
        // onActivityResult reads that path back from this field.
        outState.putString(KEY_CONTENT, editComment.getText().toString());
        outState.putString(KEY_IMG_PATH, imgPath);
    }

    /**
     * 选择图片
     */
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            //提交评论
            case R.id.tvSubmit:
            {
                // Content and the live image list, plus tile included, are set on the shared info
                // object just before sending. The progress tip is closed later through
                // showLoading(false).
                String content = editComment.getText().toString();
                mGoodsCommentInfo.setContent(content);
                mGoodsCommentInfo.setUploadDoorImageList(evaluationOfDryList);
                showProgressTips("正在发布中");
                if (mEvaluationOfDryingPrestener != null)
                {
                    mEvaluationOfDryingPrestener.addGoodsComment(mGoodsCommentInfo);
                }
            }
                break;
        }
    }

    /**
     * 点击图片项，添加图片时弹出选择框
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the plus tile has a positive drawable id, so tapping a photo does nothing, while
        // tapping the plus opens the album/camera picker anchored to the root view.
        int res = evaluationOfDryList.get(position).getImgDeaful();
        if (res > 0)
        {
            mSelectPhotosPopupWindow.show(rlRootView);
        }
    }

    /**
     * Path of the file the camera writes to. It is set in change(2) and read back when the camera
     * returns.
     */
    private String imgPath;

    /**
     * 相册或相机
     *
     * @param status 1：表示相册 2：表示相机
     */
    @Override
    public void change(int status)
    {

        if (status == 1)
        {
            CameraUtil.onSelectLocalPhoto(this);
        }
        else if (status == 2)
        {
            // Without camera permission the request is made and the method returns, so no picture
            // is taken. The user must choose the camera again after granting it.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            imgPath = CameraUtil.takePicture(this);
        }

    }


    /**
     * Request code for UploadImageActivity. It must differ from CameraUtil's album and camera
     * codes so that onActivityResult routes each result to the right branch.
     */
    private final int COMMENT_IMAGE_CODE = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled pick or upload, leaves the list
        // untouched.
        if (resultCode == RESULT_OK)
        {
            // 101：相机，100：相册
            if (requestCode == CameraUtil.REQUEST_CODE_CAMERA || requestCode == CameraUtil.REQUEST_CODE_ALBUM)
            {
                String filePath = null;

                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM)
                {

                    // Reading the picked file needs storage permission. If it is missing, the
                    // permission is requested and this result is dropped, so the user has to pick
                    // again.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100, Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }

                    if (data != null)
                    {
                        Uri uri = data.getData();
                        filePath = CameraUtil.getRealFilePath(this, uri);

                        Log.e(TAG, "onActivityResult filePath : " + filePath);
                    }
                }

                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA)
                {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
                    {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The camera result carries no path in data, so the file used is the one whose
                    // path was stored before launching.
                    filePath = imgPath;
                }

                Log.e(TAG, "onActivityResult filePath : " + filePath);

                // An empty path or a missing file ends processing without any message to the user.
                if (!TextUtils.isEmpty(filePath))
                {
                    File file = new File(filePath);
                    if (file.exists())
                    {
                        // Scales the source against 480x800 bounds before compressing. A null
                        // bitmap also ends processing without feedback.
                        Bitmap srcBmp = CompressImageUtil.ratio(filePath, 480f, 800f);

                        String newPath = CameraUtil.SDCARD_DIR + File.separator + getPackageName() + File.separator + "imgCache";
                        File dirFile = new File(newPath);
                        if (!dirFile.exists())
                        {
                            dirFile.mkdirs();
                        }

                        // The cache name keeps the original file name and appends .jpg, e.g.
                        // IMG_1.jpg becomes imgCache/IMG_1.jpg.jpg. Picking the same file twice
                        // overwrites the same copy.
                        String newImgPath = newPath + File.separator + file.getName() + ".jpg";
                        Log.e(TAG, "onActivityResult newImgPath : " + newImgPath);

                        if (srcBmp != null)
                        {
                            try
                            {
                                CompressImageUtil.compressAndGenImage(srcBmp, newImgPath, 1024);

                                Bundle bundle = new Bundle();
                                bundle.putString("filePath", newImgPath);
                                bundle.putString("upType", "comment");
                                // The compressed copy is uploaded by UploadImageActivity, whose
                                // result comes back under COMMENT_IMAGE_CODE with an
                                // "uploadImageInfo" extra.
                                launchActivityForResult(bundle, UploadImageActivity.class, COMMENT_IMAGE_CODE);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                showToast("图片处理失败，请重试");
                            }
                        }
                    }
                }

            }

            if (requestCode == COMMENT_IMAGE_CODE)
            {
                if (data != null)
                {
                    UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (uploadImageInfo != null)
                    {
                        UploadDoorImage mUploadDoorImage = new UploadDoorImage();
                        mUploadDoorImage.setUploadImageInfo(uploadImageInfo);
                        mUploadDoorImage.setImgDeaful(0);
                        // Uploaded photos are inserted at index 0, so the newest shows first and
                        // the plus tile stays last. With four photos plus the tile (5 items), a
                        // fifth upload makes 6 items, and the tile is removed, which caps the grid
                        // at five photos.
                        evaluationOfDryList.add(0, mUploadDoorImage);
                        if (evaluationOfDryList.size() >=6 && evaluationOfDryList.contains(mPlus))
                        {
                            evaluationOfDryList.remove(mPlus);
                        }

                        mEvaluationOfDryAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        Log.e("test", "onRatingChanged rating : " + rating);
        // Stars map to a doubled integer score: 4.5 stars gives 9 and 5 stars gives 10.
        int grade = (int) (2 * rating);
        mGoodsCommentInfo.setDesc_degree(grade);
    }

    @Override
    public void showLoading(boolean isloading)
    {
        // Only the false case is handled. It closes the progress tip opened on submit, and true
        // shows nothing.
        if (!isloading)
        {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg)
    {
        showToast(msg);
    }

    /**
     * Left empty. The presenter is held in the field assigned in initView.
     */
    @Override
    public void setPresenter(EvaluationOfDryingConstact.Prestener presenter)
    {

    }

    @Override
    public void showGoodsView(GoodsInfo info)
    {
        if (info != null)
        {
            String url = info.getPic_url();
            Glide.with(this).load(url).error(R.drawable.ic_refreshing).into(ivCommentImg);
            String name = info.getTitle();
            tvGoodsName.setText(name + "");
            // The seller id from the loaded goods replaces any sellerId extra set in initView.
            mGoodsCommentInfo.setSeller_id(info.getSeller_id());
            String parentId = info.getParent_id();
            // An empty parent id is stored as 0, and a non-numeric one throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(parentId))
            {
                mGoodsCommentInfo.setParent_id(Integer.valueOf(parentId));
            }
            else
            {
                mGoodsCommentInfo.setParent_id(0);
            }
            //评分
            int rating = (int) (ratBar.getRating() * 2);
            // Reads the bar directly because the default five stars (score 10) were set before the
            // listener was attached, so they never reach onRatingChanged.
            mGoodsCommentInfo.setDesc_degree(rating);

            String content = info.getContent();

            if(TextUtils.isEmpty(content)){
                tvChaseReview.setText(R.string.txt_additionalComment_hint);
            }else{
                tvChaseReview.setText(content);
            }
        }
    }

    @Override
    public void addGoodsCommentSuc()
    {
        showToast("发布评论成功");

        // The isRefresh extra marks a posted comment, as distinct from the abandon path, which
        // also returns RESULT_OK but with no extras.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int maxLen = 500;//评论内容长度

        // Above 500 characters the method returns early, so the counter keeps its last value and
        // the cursor is not moved. Up to 500, e.g. 120 characters, the counter reads 120/500 and
        // the cursor moves to the selection end.
        if(s.length() > maxLen){
            return;
        }
        int selEndIndex = Selection.getSelectionEnd(s);
        editComment.setSelection(selEndIndex);
        tvEditWordCount.setText(s.length()+"/"+maxLen);
    }

    /**
     * Grid adapter over evaluationOfDryList, the same list that submit sends and onActivityResult
     * edits. Each cell shows either the plus drawable or an uploaded photo with a delete badge.
     */
    class EvaluationOfDryAdapter extends BaseAdapter
    {
        private LayoutInflater mIflater;

        public EvaluationOfDryAdapter()
        {
            mIflater = getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            return evaluationOfDryList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return evaluationOfDryList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder mViewHolder;
            // Recycled cells reuse their holder, and each bind resets the delete badge's
            // visibility, so state left by a different item is overwritten.
            if (convertView == null)
            {
                mViewHolder = new ViewHolder();
                convertView = mIflater.inflate(R.layout.list_item_evaluation_of_dry, parent, false);
                mViewHolder.ivEvaluationImg = (ImageView) convertView.findViewById(R.id.ivEvaluationImg);
                mViewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

                convertView.setTag(mViewHolder);
            }
            else
            {
                mViewHolder = (ViewHolder) convertView.getTag();

            }

            UploadDoorImage mUploadDoorImage = evaluationOfDryList.get(position);
            int res = mUploadDoorImage.getImgDeaful();

            Log.e("test", "getView position : " + position);
            Log.e("test", "res : " + res);
            if (res > 0)
            {
                Glide.with(getApplicationContext()).load(res).error(R.drawable.ic_refreshing).into(mViewHolder.ivEvaluationImg);
                mViewHolder.ivDelete.setVisibility(View.GONE);
            }
            else
            {
                mViewHolder.ivDelete.setVisibility(View.VISIBLE);
            }

            // Uploaded photos are loaded from getSrc() of their UploadImageInfo. The plus tile has
            // none, so it keeps the drawable loaded above.
            UploadImageInfo mUploadImageInfo = mUploadDoorImage.getUploadImageInfo();
            if (mUploadImageInfo != null)
            {
                Log.e("test", "mUploadImageInfo src : " + mUploadImageInfo.getSrc());

                Glide.with(getApplicationContext()).load(mUploadImageInfo.getSrc()).error(R.drawable.ic_refreshing).into(mViewHolder.ivEvaluationImg);
            }

            mViewHolder.ivDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removes the item at the position this cell was bound with. If fewer than
                    // five items remain and the plus tile is absent, the tile is appended at the
                    // end, e.g. deleting one of five photos leaves four, and the tile returns as
                    // the fifth item.
                    evaluationOfDryList.remove(position);
                    int size = evaluationOfDryList.size();
                    if (size < 5 && !evaluationOfDryList.contains(mPlus))
                    {
                        evaluationOfDryList.add(size, mPlus);
                    }

                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder
        {
            ImageView ivEvaluationImg;
            ImageView ivDelete;
        }
    }

    /**
     * Shared by the adapter, the upload-result handler and submit. The plus tile, when present, is
     * always the last item.
     */
    private List<UploadDoorImage> evaluationOfDryList = new ArrayList<>();
    private EvaluationOfDryAdapter mEvaluationOfDryAdapter;

    private EvaluationOfDryingPrestener mEvaluationOfDryingPrestener;
    /**
     * Built up across the initView extras, showGoodsView, rating changes and submit, then sent as
     * a whole by addGoodsComment.
     */
    private GoodsCommentInfo mGoodsCommentInfo = new GoodsCommentInfo();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key shows the abandon dialog and is consumed. Other keys return false, which
        // reports them as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setTipsDialog();
            return true;
        }
        return false;
    }




}
