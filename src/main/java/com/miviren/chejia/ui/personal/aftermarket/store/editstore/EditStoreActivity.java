/*
 * Edits a store's profile by loading a StoreInfo, filling the form from it, and writing each
 * change back into that same object until the save button hands it to the presenter. The StoreInfo
 * comes either from the server by store id, through the presenter, or from a serialized extra.
 * Image picking is a chain of activity results: the photo popup calls change(), the album or
 * camera returns a path, uCrop crops it, UploadImageActivity uploads it, and the returned
 * UploadImageInfo is shown and stored. mSelectPicFrom records which slot the chain serves (logo,
 * ad or door photo), and it is saved with imgPath across recreation. Door photos are kept both in
 * the StoreInfo's door list and in listStoreImage, which the grid adapter reads, and setCameraTips
 * refreshes the counter after each change.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.editstore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessHoursActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreDetialAddrActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;
import com.miviren.chejia.ui.repairshops.category.NextCategoryActivity;
import com.miviren.chejia.ui.repairshops.category.TopCategoryActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.CityPopWindow;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditStoreActivity extends BaseActivity implements View.OnClickListener,
        EditStoreConstact.View, SelectPhotosPopupWindow.OnSortTypeListener, CityPopWindow.PopCityWindow {

    private static final String TAG = EditStoreActivity.class.getName();
    //门头照片最多6张
    private static final int MAX_IMG_COUNT = 6;
    private ImageView ivStoreLogo;
    private ImageView ivNext;
    private EditText editStoreName;
    private ImageView ivStoreAdPic;
    private ImageView ivStoreAdNext;
    private TextView tvLogo;
    private TextView tvStoreAdPicUpdate;
    private TextView tvType1;
    private TextView tvType2;
    private TextView tvStoreAddr;
    private TextView tvBusinessTime;
    private TextView tvCamera;
    private CityPopWindow mCityPopWindow;

    /**
     * Defaults to LOGO. onClick sets it before the photo popup opens, and onActivityResult reads
     * it twice to route the image: once after picking and once after cropping. onSaveInstanceState
     * and onRestoreInstanceState keep it across recreation.
     */
    private SelectPicFrom mSelectPicFrom = SelectPicFrom.LOGO;

    /**
     * The one object every edit is written into, assigned in initView from an extra or in
     * getStoreInfo from the presenter. The save, address, category, time and upload handlers call
     * it directly, so they expect it to be loaded first.
     */
    private StoreInfo mStoreInfo;

    /**
     * Holds the output path returned by CameraUtil.takePicture in change(). It is read back when
     * the camera result arrives, because that result's Intent is not used for the path. It is
     * saved in instance state so it survives recreation while the camera is in front.
     */
    private String imgPath;
    //门头图片
    private static final int STORE_IMAGE_CODE = 201;
    //店铺logo
    private static final int STORE_IMAGE_LOGO_CODE = 205;
    //图片广告
    private static final int STORE_IMAGE_AD_CODE = 206;
    //详细地址
    private static final int DETIAL_ADDR_CODE = 204;
    //一级操作类型
    private static final int OPEREATION_TYPE1 = 202;
    //二级操作类型
    private static final int OPEREATION_TYPE2 = 203;
    //营业时间
    private static final int BUSINESS_TIME_CODE = 207;
    /**
     * Anchor view for both popups shown from onClick.
     */
    private LinearLayout llRootView;
    /**
     * Created only when the launching Intent has extras, and every presenter call in this class
     * goes through it.
     */
    private EditStorePrestener mEditStorePrestener;
    private View flLocation;
    private EditText etDetialAddr;
    private EditText editBusinessPhone;
    /**
     * Filled by getBusinessTimeList and passed to BusinessHoursActivity. It stays null until the
     * presenter reports.
     */
    private List<BusinessTime> mBusinessTimeList;
    /**
     * Current top category id, used to fetch the sub-category list for tvType2. It is taken from
     * the loaded store and replaced by the OPEREATION_TYPE1 result.
     */
    private int cateId;
    private ImageAdapter mImageAdapter;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;

    /**
     * Which image slot the current pick, crop and upload chain belongs to.
     */
    enum SelectPicFrom {LOGO, AD, STORE}

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_store;
    }

    /**
     * Only the false case does anything, dismissing the progress tip. Showing is done directly
     * through showProgressTips in initView and showUploadTipsView.
     */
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
     * Left empty because initView constructs EditStorePrestener itself.
     */
    @Override
    public void setPresenter(EditStoreConstact.Prestener presenter) {
    }

    /**
     * Binds views and listeners first, then picks one of two loading paths from the extras. The
     * adapter and popups must exist before any data arrives, because getStoreInfo and showDoorImg
     * use them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_edit_store_title);
            mTopView.setBtnRightVisibility(false);
            mTopView.setTapViewBgRes(R.color.white);
        }

        llRootView = (LinearLayout) findViewById(R.id.llRootView);
        tvLogo = (TextView) findViewById(R.id.tvLogo);
        ivStoreLogo = (ImageView) findViewById(R.id.ivStoreLogo);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        editStoreName = (EditText) findViewById(R.id.editStoreName);
        tvStoreAdPicUpdate = (TextView) findViewById(R.id.tvStoreAdPicUpdate);
        ivStoreAdPic = (ImageView) findViewById(R.id.ivStoreAdPic);
        ivStoreAdNext = (ImageView) findViewById(R.id.ivStoreAdNext);
        Button btnSaveUpdate = (Button) findViewById(R.id.btnSaveUpdate);
        tvType1 = (TextView) findViewById(R.id.tvType1);
        tvType2 = (TextView) findViewById(R.id.tvType2);
        tvStoreAddr = (TextView) findViewById(R.id.tvStoreAddr);
        etDetialAddr = (EditText) findViewById(R.id.etDetialAddr);
        tvBusinessTime = (TextView) findViewById(R.id.tvBusinessTime);
        tvCamera = (TextView) findViewById(R.id.tvCamera);
        flLocation = findViewById(R.id.flLocation);
        ReCalculateHeightGriview gvImage = (ReCalculateHeightGriview) findViewById(R.id.gvImage);
        mImageAdapter = new ImageAdapter();
        gvImage.setAdapter(mImageAdapter);


        editBusinessPhone = (EditText) findViewById(R.id.editBusinessPhone);


        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);


        mCityPopWindow = new CityPopWindow(this);
        mCityPopWindow.setOnCityListener(this);

        tvLogo.setOnClickListener(this);
        ivStoreLogo.setOnClickListener(this);
        tvStoreAdPicUpdate.setOnClickListener(this);
        ivStoreAdPic.setOnClickListener(this);
        tvStoreAddr.setOnClickListener(this);
        btnSaveUpdate.setOnClickListener(this);
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        tvBusinessTime.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        flLocation.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // With no extras, no presenter is created and the form stays empty.
        if (bundle != null) {
            mEditStorePrestener = new EditStorePrestener(this, this);
            boolean isEnterFromList = bundle.getBoolean("isEnterFromList", false);
            boolean isEnterFromStoreSetting = bundle.getBoolean("isEnterFromStoreSetting", false);

            // Shown before either path runs. It is hidden only through showLoading(false).
            showProgressTips("正在加载中");
            //来自列表或店铺设置
            if (isEnterFromList || isEnterFromStoreSetting) {

                // A missing id gives 0, which is passed to the presenter unchanged.
                int storeId = bundle.getInt("storeId", 0);
                mEditStorePrestener.getStoreInfo(storeId);

            } else {
                // Caller-supplied store data fills the form with no server fetch. getStoreInfo
                // also sets cateId, so the assignment after it sets the same value again.
                mStoreInfo = (StoreInfo) bundle.getSerializable("storeInfo");
                if (mStoreInfo != null) {
                    getStoreInfo(mStoreInfo);
                    cateId = mStoreInfo.getBusiness_cate_id();
                }
            }

        }
    }


    /**
     * 一级类别选择
     */
    @Override
    public TextView operationType1View() {
        // Exposed through the view contract so the other side can write the top category title
        // into it.
        return tvType1;
    }

    /**
     * 二级类别选择
     */
    @Override
    public TextView operationType2View() {
        // Same as operationType1View, but for the sub-category label.
        return tvType2;
    }

    /**
     * 显示门头图片
     */
    @Override
    public void showDoorImg(List<DoorImgInfo> list) {
        // Appends to listStoreImage instead of replacing it, and ignores null. The counter text is
        // refreshed after the grid.
        if (list != null) {
            listStoreImage.addAll(list);
            mImageAdapter.notifyDataSetChanged();
            setCameraTips();
        }
    }

    @Override
    public void onEditSuccess() {
        showToast("编辑成功");
        Intent data = new Intent();
        data.putExtra("isEdited", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void getStoreInfo(StoreInfo info) {

        if (info != null) {
            mStoreInfo = info;
            String logoUrl = info.getShow_logo_url();
            // The logo image replaces the upload prompt only when a URL exists. Otherwise the
            // layout's initial visibility is kept.
            if (!TextUtils.isEmpty(logoUrl)) {
                //隐藏上传logo
                tvLogo.setVisibility(View.GONE);
                ivStoreLogo.setVisibility(View.VISIBLE);
                Glide.with(this).load(logoUrl).error(R.drawable.ic_refreshing)
                        .into(ivStoreLogo);
            }
            editStoreName.setText(info.getStore_name());


            etDetialAddr.setText(info.getCata_address());
            // Parts are joined with no separator, so "A", "B" and "C" give "ABC". A null part
            // appears as the text "null" because of Java string concatenation.
            String addrStr = info.getCata_province() + info.getCata_city() + info.getCata_area();
            tvStoreAddr.setText(addrStr);
            String tels = info.getTels();
            if (!TextUtils.isEmpty(tels)) {
                editBusinessPhone.setText(tels);
            }

            String startTime = info.getBusiness_stime();
            String endTime = info.getBusiness_etime();
            // Shown as "start-end", for example "08:00-18:00", only when both parts are present.
            // getBusinessTimeList later appends the type title to this text.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                String time = startTime + "-" + endTime;
                tvBusinessTime.setText(time);
            }
            // The second call's answer comes back through getBusinessTimeList, which matches it
            // against mStoreInfo, set just above.
            mEditStorePrestener.getTopDealCate(info.getBusiness_cate_id(), info.getBusiness_cate_subid());
            mEditStorePrestener.getStoreBusinessType();

            List<DoorImgInfo> doorImgInfoList = info.getDoor_urls();


            String adUrl = info.getShow_head_ad_url();
            // With no ad URL, the first door photo's display URL stands in for the ad image. With
            // neither, adUrl stays empty and the upload prompt is shown instead.
            if (TextUtils.isEmpty(adUrl)) {

                if (doorImgInfoList != null && doorImgInfoList.size() > 0) {
                    adUrl = doorImgInfoList.get(0).getShow_pic_url();
                    tvStoreAdPicUpdate.setVisibility(View.GONE);
                    ivStoreAdPic.setVisibility(View.VISIBLE);
                } else {
                    ivStoreAdPic.setVisibility(View.GONE);
                    tvStoreAdPicUpdate.setVisibility(View.VISIBLE);
                }
            } else {
                tvStoreAdPicUpdate.setVisibility(View.GONE);
                ivStoreAdPic.setVisibility(View.VISIBLE);
            }

            Glide.with(this).load(adUrl).error(R.drawable.ic_refreshing)
                    .into(ivStoreAdPic);


            // Door photos go into listStoreImage through showDoorImg, while the StoreInfo keeps
            // its own list.
            showDoorImg(doorImgInfoList);

            cateId = info.getBusiness_cate_id();

        }
    }

    @Override
    public void showUploadTipsView() {
        showProgressTips("正在上传中");
    }

    @Override
    public void getBusinessTimeList(List<BusinessTime> list) {
        mBusinessTimeList = list;
        if (list != null && mStoreInfo != null) {
            for (BusinessTime mBusinessTime : list) {
                int id = mBusinessTime.getId();
                if (mStoreInfo.getBusiness_type() == id) {
                    String timeStr = tvBusinessTime.getText().toString();
                    if (!TextUtils.isEmpty(timeStr) && !"-".equals(timeStr)) {
                        String timeType = timeStr + " " + mBusinessTime.getTitle();
                        tvBusinessTime.setText(timeType);
                    } else {
                        tvBusinessTime.setText(mBusinessTime.getTitle());
                    }
                }
            }

        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvLogo:
            case R.id.ivStoreLogo:
                // The slot is recorded here and read only when the picked image comes back through
                // onActivityResult.
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.LOGO;
                break;
            case R.id.tvStoreAddr:
                mCityPopWindow.showAtLocation(llRootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.flLocation:
                // Without store data the bundle stays null, so the address screen opens with no
                // address or coordinates.
                Bundle data = null;
                if (mStoreInfo != null) {
                    data = new Bundle();
                    String addrStr = mStoreInfo.getComplete_address();
                    data.putString("address", addrStr);
                    data.putDouble("lat", mStoreInfo.getLat());
                    data.putDouble("lng", mStoreInfo.getLng());
                }
                launchActivityForResult(data, StoreDetialAddrActivity.class, DETIAL_ADDR_CODE);
                break;
            case R.id.tvType1:
                List<CategoryInfo> categoryInfoList = mEditStorePrestener.getCategoryInfoList();
                data = new Bundle();
                // The cast assumes the presenter's list implementation is Serializable.
                data.putSerializable("intent_key_detail", (Serializable) categoryInfoList);
                launchActivityForResult(data, TopCategoryActivity.class, OPEREATION_TYPE1);
                break;
            case R.id.tvType2:
                // Uses the current cateId. If the presenter has no sub-categories for it (null),
                // nothing opens.
                List<Category> mCategorieList = mEditStorePrestener.getCategoryList(cateId);
                if (mCategorieList != null) {
                    data = new Bundle();
                    data.putSerializable("intent_key_detail", (Serializable) mCategorieList);
                    launchActivityForResult(data, NextCategoryActivity.class, OPEREATION_TYPE2);
                }
                break;

            case R.id.tvStoreAdPicUpdate:
            case R.id.ivStoreAdPic:
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.AD;
                break;

            case R.id.tvBusinessTime:
                Bundle bundle = new Bundle();
                // This may still be null if the presenter has not yet answered
                // getStoreBusinessType.
                bundle.putSerializable("businessTimeList", (Serializable) mBusinessTimeList);
                launchActivityForResult(bundle, BusinessHoursActivity.class, BUSINESS_TIME_CODE);
                break;

            case R.id.tvCamera:
                // The six-photo limit is enforced here, before picking starts, so uploads that are
                // already running are not counted.
                if (listStoreImage.size() < MAX_IMG_COUNT) {
                    mSelectPhotosPopupWindow.show(llRootView);
                    mSelectPicFrom = SelectPicFrom.STORE;
                } else {
                    showToast("店铺门头照最多上传6张");
                }


                break;
            case R.id.btnSaveUpdate:

                // Only the three text fields are copied at save time. Logo, ad, door photos,
                // region, coordinates, categories and hours were written into mStoreInfo as their
                // results arrived.
                mStoreInfo.setCata_address(etDetialAddr.getText().toString());

                mStoreInfo.setStore_name(editStoreName.getText().toString());


                mStoreInfo.setTels(editBusinessPhone.getText().toString());

                mEditStorePrestener.editStoreInfo(mStoreInfo);

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //100: 本地相册, 101: 拍照
            if (requestCode == CameraUtil.REQUEST_CODE_ALBUM || requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                String filePath = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // Storage permission is checked after the album returns. If it is missing, the
                    // permission is requested and this pick is dropped, so the user must pick
                    // again.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this,
                                getString(R.string.rationale_read_storage),
                                100, Manifest.permission.READ_EXTERNAL_STORAGE);

                        return;
                    } else {
                        if (data != null) {

                            Uri uri = data.getData();
                            filePath = CameraUtil.getRealFilePath(this, uri);
                            Log.e(TAG, "onActivityResult filePath : " + filePath);
                        }
                    }
                }
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this,
                                getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);

                        return;
                    } else {
                        // The camera result takes its path from imgPath, stored by change(), not
                        // from the returned Intent.
                        filePath = imgPath;
                    }
                }

                // All three slots pass the same 2, 1 arguments to startCropActivity. An empty path
                // resets the logo and ad slots to their upload prompts, while the door slot simply
                // does nothing.
                if (mSelectPicFrom == SelectPicFrom.LOGO) {

                    //裁剪
                    if (!TextUtils.isEmpty(filePath)) {
                        startCropActivity(new File(filePath), 2, 1);
                    } else {
                        tvLogo.setVisibility(View.VISIBLE);
                        ivStoreLogo.setVisibility(View.GONE);
                        ivNext.setVisibility(View.GONE);
                    }
                } else if (mSelectPicFrom == SelectPicFrom.AD) {

                    if (!TextUtils.isEmpty(filePath)) {
                        //裁剪 2:1
                        startCropActivity(new File(filePath), 2, 1);

                    } else {
                        tvStoreAdPicUpdate.setVisibility(View.VISIBLE);
                        ivStoreAdNext.setVisibility(View.GONE);
                        ivStoreAdPic.setVisibility(View.GONE);
                    }
                } else if (mSelectPicFrom == SelectPicFrom.STORE) {
                    //裁剪 2:1
                    if (!TextUtils.isEmpty(filePath)) {
                        startCropActivity(new File(filePath), 2, 1);
                    }

                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop output is turned into a file path and sent to UploadImageActivity. The
                // upType string and the request code both follow mSelectPicFrom, so the upload
                // result lands in the right branch below.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(this, resultUri);
                    Log.e("test", "裁剪后图片的path : " + path);

                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);
                    if (mSelectPicFrom == SelectPicFrom.LOGO) {
                        bundle.putString("upType", "storelogo");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_LOGO_CODE);

                    } else if (mSelectPicFrom == SelectPicFrom.AD) {
                        bundle.putString("upType", "ad");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_AD_CODE);
                    } else if (mSelectPicFrom == SelectPicFrom.STORE) {
                        bundle.putString("upType", "business");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_CODE);
                    }
                } else {
                    showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                }

            } else if (requestCode == DETIAL_ADDR_CODE) {
                //详细地址返回
                if (data != null) {
                    // The region parts fill the address label and mStoreInfo. The street goes only
                    // into etDetialAddr, and reaches mStoreInfo at save. Missing coordinates
                    // default to 0.0.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String province = bundle.getString("province", "");
                        String city = bundle.getString("city", "");
                        String area = bundle.getString("area", "");
                        String street = bundle.getString("street", "");


                        double lat = bundle.getDouble("lat", 0.00);
                        double lng = bundle.getDouble("lng", 0.00);

                        String addr = province + city + area;
                        tvStoreAddr.setText(addr);
                        etDetialAddr.setText(street);

                        mStoreInfo.setLat(lat);
                        mStoreInfo.setLng(lng);
                        mStoreInfo.setCata_province(province);
                        mStoreInfo.setCata_city(city);
                        mStoreInfo.setCata_area(area);

                    }

                }

            } else if (requestCode == STORE_IMAGE_LOGO_CODE) {
                if (data != null) {
                    // getSrc is what gets displayed, while getSave_pic is the value stored in
                    // StoreInfo and sent on save.
                    UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (uploadImageInfo != null) {
                        ivStoreLogo.setVisibility(View.VISIBLE);
                        tvLogo.setVisibility(View.GONE);
                        Glide.with(this).load(uploadImageInfo.getSrc()).error(R.drawable.ic_refreshing)
                                .into(ivStoreLogo);
                        mStoreInfo.setLogo_url(uploadImageInfo.getSave_pic());
                    }
                }

            } else if (requestCode == STORE_IMAGE_AD_CODE) {
                //图片广告
                if (data != null) {
                    UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (uploadImageInfo != null) {
                        ivStoreAdPic.setVisibility(View.VISIBLE);
                        tvStoreAdPicUpdate.setVisibility(View.GONE);
                        Glide.with(this).load(uploadImageInfo.getSrc()).error(R.drawable.ic_refreshing)
                                .into(ivStoreAdPic);
                        mStoreInfo.setHead_ad_url(uploadImageInfo.getSave_pic());
                    }
                }

            } else if (requestCode == STORE_IMAGE_CODE) {

                //门头图片
                if (data != null) {
                    UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (uploadImageInfo != null) {

                        // A new door photo is added to both lists: the adapter shows
                        // listStoreImage, and save sends mStoreInfo's door list. They are separate
                        // lists filled by addAll in showDoorImg, so both must change together.
                        DoorImgInfo mDoorImgInfo = new DoorImgInfo();
                        mDoorImgInfo.setPic_url(uploadImageInfo.getSave_pic());
                        mDoorImgInfo.setShow_pic_url(uploadImageInfo.getSrc());
                        mStoreInfo.getDoor_urls().add(mDoorImgInfo);
                        listStoreImage.add(mDoorImgInfo);
                        mImageAdapter.notifyDataSetChanged();
                        setCameraTips();
                    }

                }

            } else if (requestCode == OPEREATION_TYPE1) {

                if (data != null) {
                    // The result uses the keys "top_tittle_value" and "top_id_value". A missing id
                    // gives 0, and that 0 is still stored as the category.
                    String title = data.getStringExtra("top_tittle_value");
                    if (!TextUtils.isEmpty(title)) {
                        tvType1.setText(title);
                    }
                    cateId = data.getIntExtra("top_id_value", 0);

                    mStoreInfo.setBusiness_cate_id(cateId);
                    // A new top category resets the sub-category to the first entry of its list.
                    // If that list is null or empty, the subid and its text are cleared.
                    List<Category> mCategorieList = mEditStorePrestener.getCategoryList(cateId);
                    if (mCategorieList != null && mCategorieList.size() > 0) {
                        Category mCategory = mCategorieList.get(0);
                        mStoreInfo.setBusiness_cate_subid(mCategory.getId());
                        String subTitle = mCategory.getTitle();
                        if (!TextUtils.isEmpty(subTitle)) {
                            tvType2.setText(subTitle);
                        }
                    } else {
                        mStoreInfo.setBusiness_cate_subid(0);
                        tvType2.setText("");
                    }

                }

            } else if (requestCode == OPEREATION_TYPE2) {

                if (data != null) {
                    String title = data.getStringExtra("top_tittle_value");
                    if (!TextUtils.isEmpty(title)) {
                        tvType2.setText(title);
                    }
                    // Only the sub-category id changes here, so cateId keeps pointing at the top
                    // category.
                    int cateSubId = data.getIntExtra("top_id_value", 0);
                    mStoreInfo.setBusiness_cate_subid(cateSubId);

                }

            } else if (requestCode == BUSINESS_TIME_CODE) {
                //营业时间
                if (data != null) {
                    // Builds the label from whichever parts returned. Times "09:00" and "21:00"
                    // with title "T" give "09:00-21:00 T". With no times and title "T" the label
                    // is " T", and with nothing at all it is empty. Times and type are stored in
                    // mStoreInfo only when present.
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    BusinessTime mBusinessTime = (BusinessTime) data.getSerializableExtra("businessTime");
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        mStoreInfo.setBusiness_stime(startTime);
                        mStoreInfo.setBusiness_etime(endTime);
                        sb.append(startTime).append("-").append(endTime);
                    }
                    if (mBusinessTime != null) {
                        mStoreInfo.setBusiness_type(mBusinessTime.getId());
                        String tile = mBusinessTime.getTitle();
                        if (!TextUtils.isEmpty(tile)) {
                            sb.append(" ").append(tile);

                        }
                    }
                    tvBusinessTime.setText(sb.toString());
                }

            }
        }

        // Checked apart from the request code, since a failed crop does not return RESULT_OK.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);

        }


    }

    @Override
    public void change(int status) {
        //1: 本地相册, 2: 拍照
        if (status == 1) {
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == 2) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            imgPath = CameraUtil.takePicture(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath);
        // Stored by enum name, and turned back with valueOf on restore.
        outState.putString("selectPicFrom", mSelectPicFrom.name());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A null "selectPicFrom" leaves the LOGO default in place.
        imgPath = savedInstanceState.getString("imgPath");
        String from = savedInstanceState.getString("selectPicFrom");
        if (from != null) {
            mSelectPicFrom = SelectPicFrom.valueOf(from);
        }
    }

    @Override
    public void SaveData(String province, String city, String district) {
        String addr = province + city + district;
        tvStoreAddr.setText(addr);

        mStoreInfo.setCata_province(province);
        mStoreInfo.setCata_city(city);
        mStoreInfo.setCata_area(district);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK and no isEdited extra. Other keys return false without
        // calling super, so they are not consumed here.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            flag = true;
        }
        return flag;
    }

    /**
     * Grid adapter over listStoreImage, the outer field declared below. Its rows show each door
     * photo with a delete button.
     */
    class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;


        public ImageAdapter() {
            mInflater = getLayoutInflater();

        }


        @Override
        public int getCount() {
            return listStoreImage.size();
        }

        @Override
        public Object getItem(int i) {
            return listStoreImage.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself is the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            // A reused row keeps its ViewHolder in the tag, so findViewById runs only for newly
            // inflated rows.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_store_img, viewGroup, false);
                mViewHolder.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
                mViewHolder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();

            }
            final DoorImgInfo mDoorImgInfo = listStoreImage.get(i);
            String url = mDoorImgInfo.getShow_pic_url();

            Glide.with(getApplicationContext()).load(url).error(R.drawable.ic_refreshing)
                    .into(mViewHolder.ivPhoto);

            // A new listener is set on every bind so it captures this row's current item.
            // List.remove(Object) drops the first equal element from both the store's list and the
            // grid list, after which the grid and counter refresh.
            mViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStoreInfo.getDoor_urls().remove(mDoorImgInfo);
                    listStoreImage.remove(mDoorImgInfo);
                    notifyDataSetChanged();
                    setCameraTips();
                }
            });


            return view;
        }


        class ViewHolder {
            ImageView ivPhoto;

            ImageView ivDelete;
        }
    }


    /**
     * Data behind the grid, kept parallel to mStoreInfo's door list. The six-photo cap is checked
     * only in onClick.
     */
    private List<DoorImgInfo> listStoreImage = new ArrayList<>();

    /**
     * Below six photos, the counter reads "已选中N张，继续上传" with the trailing "继续上传" coloured. For N =
     * 2 the span covers the last four characters, from tips.length() - 4 to the end. At six or
     * more, only the plain count is shown.
     */
    private void setCameraTips() {
        int size = listStoreImage.size();
        if (size < MAX_IMG_COUNT) {
            String continueUpload = "继续上传";
            String tips = "已选中" + listStoreImage.size() +
                    "张，" + continueUpload;
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);

            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.cl_197ff2));
            builder.setSpan(blueSpan, tips.length() - continueUpload.length(), tips.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCamera.setText(builder);
        } else {
            tvCamera.setText("已选中" + size + "张");
        }
    }

}
