/*
 * Screen that shows one store's details, loaded by the id in the launching Intent's extras through
 * DisplayStorePrestener. getStoreInfo fills in the views and then requests category data for the
 * store's two category ids. getBusinessType sets the category label, and getBusinessTimeList adds
 * a business-time title. Door photos are shown one at a time: left and right taps move the page
 * index between 0 and imgTotalCount - 1. Editing opens EditStoreActivity for a result, and a
 * successful edit reloads the store and sets isEdited. isEdited is returned to the caller when the
 * screen closes through the back key or the top bar's left button.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.displaystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.editstore.EditStoreActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreQRDialog;
import com.miviren.chejia.view.TopView;

import java.util.List;

public class DisplayStoreActivity extends BaseActivity implements View.OnClickListener, DisplayStoreConstact.View {
    public static final String TAG = DisplayStoreActivity.class.getName();
    private TopView mTopView;
    private TextView tvState;
    private ImageView ivStoreLogo;
    private TextView tvStoreName;
    private TextView tvStoreAddr;
    private TextView tvManageType;
    private ImageView ivStoreAdPic;
    private TextView tvBusinessPhone;
    private TextView tvBusinessTime;
    private ImageView ivQRCode;
    private TextView tvPictureCount;
    private ImageView ivPhoto;
    private TextView tvCurImgIndex;

    private DisplayStorePrestener mDisplayStorePrestener;
    /**
     * Read from the storeId extra, defaulting to 0, and reused to reload the store after an edit.
     */
    private int mStoreId;
    /**
     * Door photos of the loaded store; null until getStoreInfo receives a list.
     */
    private List<DoorImgInfo> mListDoorImgInfo;
    private StoreInfo mStoreInfo;

    /**
     * The QR dialog opens only when this URL is non-empty.
     */
    private String mQRUrl;
    /**
     * Index of the photo shown in ivPhoto; the left-tap handler keeps it at 0 or above, and the
     * right-tap handler keeps it below imgTotalCount.
     */
    private int page = 0;
    private int imgTotalCount;

    /**
     * Request code for EditStoreActivity, matched again in onActivityResult.
     */
    private static final int CODE = 10;
    /**
     * Set after a successful edit and returned to the caller in initFinish.
     */
    private boolean isEdited;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_display_store;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle("");
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initFinish();
                }
            });
        }

        tvState = (TextView) findViewById(R.id.tvState);

        ivStoreLogo = (ImageView) findViewById(R.id.ivStoreLogo);

        tvStoreName = (TextView) findViewById(R.id.tvStoreName);

        tvStoreAddr = (TextView) findViewById(R.id.tvStoreAddr);

        tvManageType = (TextView) findViewById(R.id.tvManageType);

        ivStoreAdPic = (ImageView) findViewById(R.id.ivStoreAdPic);

        tvBusinessPhone = (TextView) findViewById(R.id.tvBusinessPhone);

        tvBusinessTime = (TextView) findViewById(R.id.tvBusinessTime);

        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);

        tvPictureCount = (TextView) findViewById(R.id.tvPictureCount);

        FrameLayout flLeft = (FrameLayout) findViewById(R.id.flLeft);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        FrameLayout flRight = (FrameLayout) findViewById(R.id.flRight);

        tvCurImgIndex = (TextView) findViewById(R.id.tvCurImgIndex);
        TextView tvEdit = (TextView) findViewById(R.id.tvEdit);

        flLeft.setOnClickListener(this);
        flRight.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        ivQRCode.setOnClickListener(this);

        // Without extras the presenter is never created and nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStoreId = bundle.getInt("storeId", 0);

            mDisplayStorePrestener = new DisplayStorePrestener(this, this);
            // In this class only showLoading(false) dismisses these tips.
            showProgressTips("正在加载");
            mDisplayStorePrestener.getStoreInfo(mStoreId);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivQRCode:
                if (!TextUtils.isEmpty(mQRUrl)) {
                    new StoreQRDialog(this, mQRUrl, tvStoreName.getText().toString()).show();
                }
                break;

            case R.id.flLeft:
                // Example: at page 0 a left tap gives -1, which is clamped back to 0, so the first
                // photo is shown again.
                page--;
                if (page <= 0) {
                    page = 0;
                }

                flipOver(page);
                break;

            case R.id.flRight:
                // Example: with 3 photos at page 2, a right tap gives 3, which is clamped to 2.
                // With no photos imgTotalCount is 0, so page becomes -1 and flipOver shows
                // nothing.
                page++;
                if (page >= imgTotalCount) {
                    page = imgTotalCount - 1;
                }

                flipOver(page);
                break;

            case R.id.tvEdit:
                Bundle data = new Bundle();
                // Passes the last loaded StoreInfo, which is null if no load has completed yet.
                data.putSerializable("storeInfo", mStoreInfo);
                launchActivityForResult(data, EditStoreActivity.class, CODE);
                break;
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Left empty because the presenter is created in initView.
     */
    @Override
    public void setPresenter(DisplayStoreConstact.Prestener presenter) {

    }

    @Override
    public void getStoreInfo(StoreInfo info) {
        mStoreInfo = info;
        if (info != null) {
            int status = info.getStatus();
            String statusTig = "停业";
            if (status == 1) {
                statusTig = "营业中";
            }

            tvState.setText(statusTig);//1:营业中 其他:停业

            Glide.with(this).load(info.getShow_logo_url()).error(R.drawable.ic_refreshing).into(ivStoreLogo);

            String storeName = info.getStore_name();
            if (mTopView != null) {
                // Concatenating with an empty string turns a null name into the text null.
                mTopView.setTitle(storeName + "");
            }
            tvStoreName.setText(storeName + "");

            tvStoreAddr.setText(info.getComplete_address() + "");

            mQRUrl = info.getStore_qrcode();
            Glide.with(this).load(mQRUrl).error(R.drawable.ic_refreshing).into(ivQRCode);
            Log.e("test", "tels : " + info.getTels());

            tvBusinessPhone.setText(info.getTels() + "");

            String starTime = info.getBusiness_stime();
            String endTime = info.getBusiness_etime();
            // The range is set only when both ends are present; getBusinessTimeList later builds
            // on whatever text this leaves.
            if (!TextUtils.isEmpty(starTime) && !TextUtils.isEmpty(endTime)) {
                tvBusinessTime.setText(starTime + "-" + endTime);
            }

            // When no head ad URL is given, the first door photo is used as the ad image.
            String adUrl = info.getShow_head_ad_url();

            mListDoorImgInfo = info.getDoor_urls();
            if (mListDoorImgInfo != null) {
                // The count changes only when a list arrives, and page is not reset, so after a
                // reload flipOver skips an index beyond the new list.
                imgTotalCount = mListDoorImgInfo.size();
                if (imgTotalCount > 0) {
                    tvPictureCount.setText("已上传" + imgTotalCount + "张");

                    tvCurImgIndex.setVisibility(View.VISIBLE);
                    flipOver(page);

                    if (TextUtils.isEmpty(adUrl)) {
                        adUrl = mListDoorImgInfo.get(0).getShow_pic_url();
                    }
                }
            }

            Glide.with(this).load(adUrl).error(R.drawable.ic_refreshing).into(ivStoreAdPic);

            // Runs only once the store is known, because it needs both category ids.
            mDisplayStorePrestener.getTopDealCate(info.getBusiness_cate_id(), info.getBusiness_cate_subid());
        }
    }

    @Override
    public void getBusinessType(String businessType) {
        if (!TextUtils.isEmpty(businessType)) {
            tvManageType.setText(businessType);
        }
    }

    /**
     * For each entry whose id equals the store's business_type, the entry's title is set alone
     * when the time text is empty or just a dash. Otherwise the title is added after a space. For
     * example, a start of 09:00 and an end of 18:00 give 09:00-18:00 followed by a space and the
     * title. Duplicate ids add the title more than once.
     */
    @Override
    public void getBusinessTimeList(List<BusinessTime> list) {
        if (list != null && mStoreInfo != null) {
            for (BusinessTime time : list) {
                int id = time.getId();
                if (mStoreInfo.getBusiness_type() == id) {
                    String timeStr = tvBusinessTime.getText().toString();
                    if (TextUtils.isEmpty(timeStr) || "-".equals(timeStr)) {
                        tvBusinessTime.setText(time.getTitle());
                    } else {
                        String timeType = timeStr + " " + time.getTitle();
                        tvBusinessTime.setText(timeType);
                    }
                }
            }
        }
    }

    private void flipOver(int page) {
        // skip when there is no picture at this index (e.g. empty list)
        if (mListDoorImgInfo != null && page >= 0 && page < mListDoorImgInfo.size()) {
            Glide.with(this).load(mListDoorImgInfo.get(page).getShow_pic_url()).error(R.drawable.ic_refreshing).into(ivPhoto);
            // Shows the position counting from 1; for example, page 0 of 4 photos shows 1/4.
            tvCurImgIndex.setText((page + 1) + "/" + imgTotalCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen marks the store as edited and reloads it.
        if (resultCode == RESULT_OK && requestCode == CODE) {
            isEdited = true;
            showProgressTips("正在加载");
            mDisplayStorePrestener.getStoreInfo(mStoreId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEdited = false;
    }

    /**
     * The back key is consumed so that the result Intent is always set before the screen finishes.
     * Other keys return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true;
            initFinish();
        }

        return ret;
    }

    private void initFinish() {
        Intent data = new Intent();
        data.putExtra("isEdited", isEdited);
        // RESULT_OK is sent even when nothing was edited; the caller tells the two cases apart by
        // the isEdited extra.
        setResult(RESULT_OK, data);
        finish();
    }
}
