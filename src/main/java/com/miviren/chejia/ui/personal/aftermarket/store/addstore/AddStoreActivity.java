/*
 * Collects a new merchant store's details on one form and submits them through AddStorePrestener.
 * On start it asks the presenter for top categories, and showCategoryInfo then asks for
 * business-hour types, so the two lists arrive in that order. Taps open pickers, other screens or
 * the photo popup, and each result comes back through onActivityResult by request code, which
 * writes into the shared mStoreInfo and updates the views. A photo goes from popup choice to album
 * or camera, then a UCrop crop, then UploadImageActivity, and mSelectPicFrom remembers across
 * these steps whether it is the logo, the banner or a door photo. Submit copies the free-text
 * fields into mStoreInfo and sends it only when the agreement box is checked.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.addstore;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.X5WebViewActivity;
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
import com.miviren.chejia.utils.LogUtil;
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

/**
 * 商户填写资料
 */
public class AddStoreActivity extends BaseActivity implements View.OnClickListener,AddStoreConstact.View,SelectPhotosPopupWindow.OnSortTypeListener,CityPopWindow.PopCityWindow{

    private static final String TAG = AddStoreActivity.class.getName();
    private LinearLayout llRootView;
    private TextView tvLogo;
    private ImageView ivStoreLogo;
    private ImageView ivNext;
    private EditText editStoreName;
    private TextView tvStoreAdPicUpdate;
    private ImageView ivStoreAdPic;
    private ImageView ivStoreAdNext;
    private TextView tvType1,tvType2;
    private TextView tvStoreAddr,tvBusinessTime,tvCamera;
    private EditText etDetialAddr;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    private AddStorePrestener mAddStorePrestener;
    private CityPopWindow mCityPopWindow;
    //拍照路径
    private String imgPath;
    //门头照上传的请求码
    private static final int STORE_IMAGE_CODE = 202;
    /**
     * Each request code must differ from the others and from CameraUtil's album and camera codes
     * and UCrop.REQUEST_CROP, because onActivityResult routes results by this value alone.
     */
    private static final int STORE_IMAGE_LOGO_CODE = 203;
    private static final int STORE_IMAGE_AD_CODE = 204;
    private static final int OPEREATION_TYPE1 = 205;
    private static final int OPEREATION_TYPE2 = 206;
    private static final int BUSINESS_TIME_CODE = 207;
    private static final int DETIAL_ADDR_CODE = 201;
    /**
     * Uploaded door photos. This list backs the grid adapter directly, and the tvCamera click
     * keeps it at MAX_IMG_COUNT or fewer.
     */
    private List<DoorImgInfo> listStoreImage = new ArrayList<>();
    /**
     * Set only in showCategoryInfo, so it stays null until the presenter answers. It is passed to
     * TopCategoryActivity and used to look up subcategories for the second type.
     */
    private List<CategoryInfo> mCategoryInfoList;
    /**
     * Tells which slot the current photo flow fills. It is set when the popup opens and read
     * twice: after the album or camera returns and again after cropping. It is saved in
     * onSaveInstanceState so it survives recreation.
     */
    private SelectPicFrom mSelectPicFrom = SelectPicFrom.LOGO;
    private static final int MAX_IMG_COUNT = 6;
    private ImageAdapter mImageAdapter;
    //商户提交的信息
    private StoreInfo mStoreInfo = new StoreInfo();
    /**
     * Filled by getBusinessTimeList and passed to BusinessHoursActivity. It is null if the
     * presenter has not answered yet.
     */
    private List<BusinessTime> mBusinessTimeList;
    /**
     * Top-category id from the last OPEREATION_TYPE1 result, 0 until one is picked. The presenter
     * uses it to find the subcategories offered for tvType2.
     */
    private int cateId;
    private CheckBox cbxProtocol;
    private EditText editBusinessPhone;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_store;
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only hiding is handled here; the progress tip is shown by showProgressTips in initView
        // and in showUploadTipsView.
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtil.e(TAG, "initView 初始化... ");
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_add_store_title);
            mTopView.setBtnRightVisibility(false);
            mTopView.setTapViewBgRes(R.color.white);
        }
        llRootView = findViewById(R.id.llRootView);
        tvLogo = findViewById(R.id.tvLogo);
        ivStoreLogo = findViewById(R.id.ivStoreLogo);
        ivNext = findViewById(R.id.ivNext);
        editStoreName = findViewById(R.id.editStoreName);
        tvStoreAdPicUpdate = findViewById(R.id.tvStoreAdPicUpdate);
        ivStoreAdPic = findViewById(R.id.ivStoreAdPic);
        ivStoreAdNext = findViewById(R.id.ivStoreAdNext);
        tvType1 = findViewById(R.id.tvType1);
        tvType2= findViewById(R.id.tvType2);
        tvStoreAddr = findViewById(R.id.tvStoreAddr);
        etDetialAddr = findViewById(R.id.etDetialAddr);
        View flLocation = findViewById(R.id.flLocation);
        tvBusinessTime = findViewById(R.id.tvBusinessTime);
        Button btnSaveUpdate = findViewById(R.id.btnSaveUpdate);
        tvCamera = findViewById(R.id.tvCamera);
        ReCalculateHeightGriview gvImage = findViewById(R.id.gvImage);
        mImageAdapter = new ImageAdapter();
        gvImage.setAdapter(mImageAdapter);
        LinearLayout llGreement = findViewById(R.id.llGreement);
        cbxProtocol = findViewById(R.id.cbxProtocol);
        // The agreement row is made visible so the user can tick cbxProtocol, which submit
        // requires.
        llGreement.setVisibility(View.VISIBLE);
        TextView tvGreement = findViewById(R.id.tvGreement);
        editBusinessPhone= findViewById(R.id.editBusinessPhone);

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
        tvGreement.setOnClickListener(this);
        flLocation.setOnClickListener(this);
        // The presenter is created after every view is bound because its callbacks update these
        // views.
        mAddStorePrestener = new AddStorePrestener(this,this);
        showProgressTips("正在加载");
        // 1. 请求分类信息
        mAddStorePrestener.getTopDealCate();
    }

    @Override
    public void setPresenter(AddStoreConstact.Prestener presenter) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.tvLogo:
            case R.id.ivStoreLogo://店铺Logo
                // The popup only shows choices; mSelectPicFrom is read later when change() or
                // onActivityResult runs, so setting it after show is enough.
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.LOGO;
                break;
            case R.id.tvStoreAddr://店铺位置
                mCityPopWindow.showAtLocation(llRootView,Gravity.BOTTOM,0,0);
                break;
            case R.id.flLocation://详细地址
                // Prefills the detail-address screen by joining the region text and the street
                // text with no separator, skipping empty parts. For example, region "广东省深圳市" with
                // an empty street sends "广东省深圳市".
                Bundle data = new Bundle();
                String city = tvStoreAddr.getText().toString();
                String street = etDetialAddr.getText().toString();
                String addr = "";
                if(!TextUtils.isEmpty(city)){
                    addr = city;
                }
                if(!TextUtils.isEmpty(street)){
                    addr = addr + street;
                }
                data.putString("address",addr);
                launchActivityForResult(data, StoreDetialAddrActivity.class, DETIAL_ADDR_CODE);
                break;
            case R.id.tvType1://类型1
                data = new Bundle();
                // If categories have not loaded yet, this puts a null list into the bundle.
                data.putSerializable("intent_key_detail",(Serializable) mCategoryInfoList);
                launchActivityForResult(data, TopCategoryActivity.class, OPEREATION_TYPE1);
                break;
            case R.id.tvType2://类型2
                // The subcategories come from the top category chosen last (cateId); when the
                // presenter returns null, no screen opens.
                List<Category> mCategorieList = mAddStorePrestener.getCategoryList(mCategoryInfoList,cateId);
                if(mCategorieList != null){
                    data = new Bundle();
                    data.putSerializable("intent_key_detail",(Serializable) mCategorieList);
                    launchActivityForResult(data, NextCategoryActivity.class, OPEREATION_TYPE2);
                }
                break;
            case R.id.ivStoreAdPic://广告banner图
            case R.id.tvStoreAdPicUpdate:
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.AD;
                break;
            case R.id.tvBusinessTime://营业时间
                Bundle bundle = new Bundle();
                bundle.putSerializable("businessTimeList",(Serializable)mBusinessTimeList);
                launchActivityForResult(bundle,BusinessHoursActivity.class,BUSINESS_TIME_CODE);
                break;
            case R.id.tvCamera:
                // The limit is strict: with 5 photos the popup opens, and with 6 a toast is shown
                // instead.
                if(listStoreImage.size() < MAX_IMG_COUNT){
                    mSelectPhotosPopupWindow.show(llRootView);
                    mSelectPicFrom = SelectPicFrom.STORE;
                }else{
                    showToast("店铺门头照最多上传"+MAX_IMG_COUNT+"张");
                }
                break;
            case R.id.btnSaveUpdate:
                // Only the name, phone and detail address are read from the fields at this moment;
                // every other field of mStoreInfo was filled earlier by the picker results.
                if(cbxProtocol.isChecked()){
                    //更新地址
                    String cata_address = etDetialAddr.getText().toString();
                    mStoreInfo.setCata_address(cata_address);
                    //请求更新修改数据
                    String store_name = editStoreName.getText().toString();
                    String tels = editBusinessPhone.getText().toString();
                    mStoreInfo.setStore_name(store_name);
                    mStoreInfo.setTels(tels);
                    // The outcome comes back through onAddStoreSuccess or showError.
                    mAddStorePrestener.addStoreInfo(mStoreInfo);
                }else{
                    showToast("请勾选车加优品商户服务协议");
                }
                break;
            case R.id.tvGreement://商户服务协议
                bundle = new Bundle();
                bundle.putString("url",Config.STOREGGEEMENT_URL);
                launchActivity(bundle,X5WebViewActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Album and camera results both produce a local file path here, which is then cropped
            // for the current slot.
            if ((requestCode == CameraUtil.REQUEST_CODE_ALBUM) || (requestCode == CameraUtil.REQUEST_CODE_CAMERA)) {
                String filePath = null;
                // 调用相册
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // 请求权限，读取外部存储
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Ask for read storage permission
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100,  Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    if (data != null) {
                        Uri originalUri = data.getData();
                        filePath = CameraUtil.getRealFilePath(this, originalUri);
                        Log.e(TAG, "onActivityResult filePath : " + filePath);
                    }
                }

                // 调用相机
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    // 请求拍照权限
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        // Ask for camera permission
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The camera result carries no data, so the path stored by change() (restored
                    // after recreation if needed) is used instead.
                    filePath = imgPath;
                }
                // Every slot crops at 2:1. With no path, the logo and banner slots fall back to
                // their upload prompt, and the door-photo slot does nothing.
                if(mSelectPicFrom == SelectPicFrom.LOGO){
                    if(!TextUtils.isEmpty(filePath)){
                        // 进行图片裁剪，比例2:1
                        startCropActivity(new File(filePath), 2, 1);
                    }else{
                        tvLogo.setVisibility(View.VISIBLE);
                        ivStoreLogo.setVisibility(View.GONE);
                        ivNext.setVisibility(View.GONE);
                    }

                }else if(mSelectPicFrom == SelectPicFrom.AD){
                    if(!TextUtils.isEmpty(filePath)){
                        // 进行图片裁剪，比例2:1
                        startCropActivity(new File(filePath), 2, 1);
                    }else{
                        tvStoreAdPicUpdate.setVisibility(View.VISIBLE);
                        ivStoreAdNext.setVisibility(View.GONE);
                        ivStoreAdPic.setVisibility(View.GONE);
                    }
                }else if(mSelectPicFrom == SelectPicFrom.STORE){
                    if(!TextUtils.isEmpty(filePath)){
                        // 进行图片裁剪，比例2:1
                        startCropActivity(new File(filePath), 2, 1);
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {

                // The cropped file goes to UploadImageActivity with an upType chosen by slot, and
                // its answer returns under that slot's request code.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {

                    String path = CameraUtil.getRealFilePath(this,resultUri);
                    Log.e("test","裁剪后图片的path : " + path);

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

            } else if (requestCode == STORE_IMAGE_CODE) {

                // 裁剪,以及图片上传完成的结果
                if (data == null) {
                    return;
                }

                // save_pic is what gets submitted and src is what the grid shows, so each entry
                // keeps both.
                UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (info != null) {
                    DoorImgInfo mDoorImgInfo = new DoorImgInfo();
                    mDoorImgInfo.setPic_url(info.getSave_pic());
                    mDoorImgInfo.setShow_pic_url(info.getSrc());
                    listStoreImage.add(mDoorImgInfo);
                    // The door list in mStoreInfo is set from listStoreImage each time a photo is
                    // added.
                    mStoreInfo.setDoor_urls(listStoreImage);
                    mImageAdapter.notifyDataSetChanged();
                    // Refreshes the count text under the grid after the add.
                    setCameraTips();
                }

            }else if(requestCode == STORE_IMAGE_LOGO_CODE){
                if (data == null) {
                    return;
                }
                // 裁剪,上传完成的结果
                UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if(info != null){
                    tvLogo.setVisibility(View.GONE);
                    ivStoreLogo.setVisibility(View.VISIBLE);
                    Glide.with(this).load(info.getSrc()).error(R.drawable.ic_refreshing)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivStoreLogo);
                    mStoreInfo.setLogo_url(info.getSave_pic());
                }
            }else if(requestCode == STORE_IMAGE_AD_CODE){
                if (data == null) {
                    return;
                }
                // 裁剪,上传完成的结果
                UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if(info != null){
                    tvStoreAdPicUpdate.setVisibility(View.GONE);
                    ivStoreAdNext.setVisibility(View.VISIBLE);
                    ivStoreAdPic.setVisibility(View.VISIBLE);
                    Glide.with(this).load(info.getSrc()).error(R.drawable.ic_refreshing)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivStoreAdPic);
                    mStoreInfo.setHead_ad_url(info.getSave_pic());
                }
            }else if(requestCode == DETIAL_ADDR_CODE){
                if(data == null){
                    return;
                }
                Bundle bundle = data.getExtras();
                if(bundle == null){
                    return;
                }
                String province = bundle.getString("province","");
                String city = bundle.getString("city","");
                String area = bundle.getString("area","");
                String street = bundle.getString("street","");
                double lat = bundle.getDouble("lat",0.0f);
                double lng = bundle.getDouble("lng",0.0f);
                // Region parts are joined with no separator, for example "广东省" + "深圳市" + "南山区"
                // gives "广东省深圳市南山区".
                String addr = province + city + area;
                tvStoreAddr.setText(addr);
                etDetialAddr.setText(street);
                mStoreInfo.setLat(lat);
                mStoreInfo.setLng(lng);
                mStoreInfo.setCata_province(province);
                mStoreInfo.setCata_city(city);
                mStoreInfo.setCata_area(area);
            }else if(requestCode == OPEREATION_TYPE1){
                if(data != null){
                    String title = data.getStringExtra("top_tittle_value");
                    if(!TextUtils.isEmpty(title)){
                        tvType1.setText(title);
                    }
                    // A missing id gives 0, which is then stored as the top category.
                    cateId = data.getIntExtra("top_id_value", 0);
                    mStoreInfo.setBusiness_cate_id(cateId);
                    //二类商户
                    List<Category> mCategorieList = mAddStorePrestener.getCategoryList(mCategoryInfoList,cateId);
                    // Picks the first subcategory so the second type matches the new top category.
                    // If the list is null or empty, the subcategory id and text are cleared.
                    if(mCategorieList != null && mCategorieList.size() > 0){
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
            }else if(requestCode == OPEREATION_TYPE2){
                if(data != null){
                    String title = data.getStringExtra("top_tittle_value");
                    if (!TextUtils.isEmpty(title)) {
                        tvType2.setText(title);
                    }
                    // A missing id stores 0 as the subcategory.
                    int cateSubId = data.getIntExtra("top_id_value", 0);
                    mStoreInfo.setBusiness_cate_subid(cateSubId);
                }
            }else if(requestCode == BUSINESS_TIME_CODE){
                // Builds the display text. For example, startTime "09:00", endTime "18:00" and
                // title "周一至周五" give "09:00-18:00 周一至周五". Without both times, only the title is
                // appended, with a leading space.
                if(data != null){
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    BusinessTime mBusinessTime = (BusinessTime) data.getSerializableExtra("businessTime");
                    StringBuilder sb = new StringBuilder();
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                        mStoreInfo.setBusiness_stime(startTime);
                        mStoreInfo.setBusiness_etime(endTime);
                        sb.append(startTime).append("-").append(endTime);
                    }
                    if(mBusinessTime != null){
                        mStoreInfo.setBusiness_type(mBusinessTime.getId());
                        String tile = mBusinessTime.getTitle();
                        if(!TextUtils.isEmpty(tile)){
                            sb.append(" ").append(tile);
                        }
                    }
                    tvBusinessTime.setText(sb.toString());
                }
            }
        }
        // UCrop reports failure with its own result code, so this check sits outside the RESULT_OK
        // block.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public void showCategoryInfo(List<CategoryInfo> categoryInfos) {
        this.mCategoryInfoList = categoryInfos;
        // 3. 请求营业时间等固定的数据
        mAddStorePrestener.getStoreBusinessType();
    }

    @Override
    public void onAddStoreSuccess() {
        showToast("添加成功");
        Intent data = new Intent();
        data.putExtra("isAddSuc",true);
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void showUploadTipsView() {
        showProgressTips("正在上传");
    }

    @Override
    public void getBusinessTimeList(List<BusinessTime> list) {
        //营业时间数据
        mBusinessTimeList = list;
    }

    @Override
    public void change(int status) {
        if (status == 1) {
            //相册
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == 2) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            //拍照
            imgPath = CameraUtil.takePicture(this);
            Log.e("test","imgPath : " + imgPath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath);
        outState.putString("selectPicFrom", mSelectPicFrom.name());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgPath = savedInstanceState.getString("imgPath");
        String from = savedInstanceState.getString("selectPicFrom");
        if (from != null) {
            mSelectPicFrom = SelectPicFrom.valueOf(from);
        }
    }

    //CityPopWindow
    @Override
    public void SaveData(String province, String city, String district) {
        String addr = province + city + district;
        tvStoreAddr.setText(addr);
        mStoreInfo.setCata_province(province);
        mStoreInfo.setCata_city(city);
        mStoreInfo.setCata_area(district);
    }

    /**
     * The three photo targets; the name is stored in saved state and read back with valueOf.
     */
    enum SelectPicFrom{
        LOGO,AD,STORE
    }

    /**
     * Grid adapter that reads listStoreImage directly, so callers must call notifyDataSetChanged
     * after changing the list. The position is used as the item id.
     */
    class ImageAdapter extends BaseAdapter{

        private LayoutInflater mInflater;
        public ImageAdapter(){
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder = null;
            // Rows are reused; the holder stored in the tag avoids repeated findViewById calls.
            if(view == null){
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_store_img,viewGroup,false);
                mViewHolder.ivPhoto = view.findViewById(R.id.ivPhoto);
                mViewHolder.ivDelete = view.findViewById(R.id.ivDelete);
                view.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder)view.getTag();
            }
            final DoorImgInfo mDoorImgInfo = listStoreImage.get(i);
            String url = mDoorImgInfo.getShow_pic_url();
            Log.e("test","url : " + url);
            // Memory and disk caching are both off, so each bind loads the image from the URL
            // again.
            Glide.with(getApplicationContext()).load(url).error(R.drawable.ic_refreshing)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mViewHolder.ivPhoto);
            // The listener is set again on each bind, so a reused row deletes the item it now
            // shows. The removal is by object reference, not by position.
            mViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listStoreImage.remove(mDoorImgInfo);
                    notifyDataSetChanged();
                    setCameraTips();
                }
            });
            return view;
        }

        class ViewHolder{
            ImageView ivPhoto,ivDelete;
        }
    }

    /**
     * Updates tvCamera with the count. For example, with 3 photos it shows "已选中3张，继续上传" and the
     * last four characters are colored through a span from length-4 to length; at 6 it shows
     * "已选中6张" with no prompt.
     */
    private void setCameraTips(){
        int size = listStoreImage.size();
        if(size < MAX_IMG_COUNT){
            String continueUpload = "继续上传";
            String tips = "已选中"+ listStoreImage.size() +"张，"+ continueUpload;
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.cl_197ff2));
            builder.setSpan(blueSpan, tips.length() - continueUpload.length(), tips.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCamera.setText(builder);
        }else{
            tvCamera.setText("已选中"+size+"张");
        }
    }
}
