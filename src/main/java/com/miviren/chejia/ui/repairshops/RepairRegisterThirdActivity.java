/*
 * Runs the third registration step for a repair shop. It collects contact and address details,
 * prefilled from the User passed in the intent, and up to five door images shown in a FlowLayout
 * whose last child is an add-image button. Picking an image goes popup, then change(), then the
 * album or camera, then onActivityResult. There the file is cropped with UCrop, uploaded by
 * UploadImageActivity, and the returned UploadImageInfo is appended. listCompanyDoorImage and
 * doorImagePaths are kept in step and written into companyDoorInfo. The finish button copies the
 * fields into companyDoorInfo and has the presenter submit it. On success, finishClick opens
 * RepairRegFinishActivity.
 */
package com.miviren.chejia.ui.repairshops;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.FlowLayout;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.CityPopWindow;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RepairRegisterThirdActivity extends BaseActivity implements CityPopWindow.PopCityWindow, RepairRegisterThreeContract.View, SelectPhotosPopupWindow.OnSortTypeListener, AdapterView.OnItemClickListener {
    private RepairRegisterThreePresenter presenter;
    private LinearLayout mainLayout;
    private User userInfo;
    private EditText etUserName, etMobile, etEmail, etQQ, etStreet, etZipCode, etFax;
    private TextView txtAddress;
    private LinearLayout llRootView;

    private CityPopWindow cityPopWindow;
    private String provinceValue, cityValue, areaValue, picSaveUrl;

    private static final int REGISTER_IMAGE_LOGO_CODEE = 103;
    private FlowLayout mFlowLayout;
    private Button btnFinish;

    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    private final int MAX_UPLOAD_IMAGES = 5;
    private String imgPath;
    private SelectPicFrom mSelectPicFrom = SelectPicFrom.LOGO;

    private CompanyInfo companyInfo;
    private CompanyDoorInfo companyDoorInfo;
    private List<CompanyDoorInfo> companyDoorInfoList = new ArrayList<>();
    private List<UploadImageInfo> listCompanyDoorImage = new ArrayList<>();

    private List<String> doorImagePaths = new ArrayList<>();

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_register_contact_info;
    }


    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);

        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.repair_register_tittle);
        }
        // The activity serves as both the Context and the View, so presenter callbacks land in
        // showLoading, showError and finishClick here.
        presenter = new RepairRegisterThreePresenter(this, this);
        // The User may be absent from the intent; then userInfo stays null and the form starts
        // empty.
        userInfo = (User) getIntent().getSerializableExtra("intent_key_detail");
        llRootView = (LinearLayout) findViewById(R.id.llRegisterFinishRootView);
        mainLayout = (LinearLayout) findViewById(R.id.register_contact_activity);
        etUserName = (EditText) findViewById(R.id.register_contact_user_name_et);
        etMobile = (EditText) findViewById(R.id.register_contact_phone_et);
        etEmail = (EditText) findViewById(R.id.register_contact_mail_box_et);
        etQQ = (EditText) findViewById(R.id.register_contact_qq_et);
        txtAddress = (TextView) findViewById(R.id.register_contact_address_et);
        txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city popup is built on first tap and reused afterwards; its choice comes
                // back through SaveData.
                if (cityPopWindow == null) {
                    cityPopWindow = new CityPopWindow(getApplicationContext());
                    cityPopWindow.setOnCityListener(RepairRegisterThirdActivity.this);

                }

                cityPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        etStreet = (EditText) findViewById(R.id.register_contact_street_et);
        etZipCode = (EditText) findViewById(R.id.register_contact_zip_code_et);
        etFax = (EditText) findViewById(R.id.register_contact_fax_et);
        mFlowLayout = (FlowLayout) findViewById(R.id.gvFlowLayout);

        // The add button must be in the layout before loadData runs, because addDescribeImage
        // inserts each image just ahead of the last child.
        addUploadButton();
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
        btnFinish = (Button) findViewById(R.id.btn_repair_register_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form text is copied at tap time, so edits made after prefill are the ones
                // sent.
                initParam();
                presenter.registerThird(companyDoorInfo);
            }
        });
        // This must be created before loadData, which sets company_door on it; the finish listener
        // only reads it later, when tapped.
        companyDoorInfo = new CompanyDoorInfo();

        if (userInfo != null) {
            companyInfo = userInfo.getCompany_info();
            if (companyInfo != null) {
                loadData();
            }
        }



    }

    /**
     * Copies only non-null fields of companyInfo into the views and loads existing door images
     * into both lists and the flow layout.
     */
    private void loadData() {
        if (companyInfo.getContact_name() != null) {
            etUserName.setText(companyInfo.getContact_name());
        }
        if (companyInfo.getContact_mobile() != null) {
            etMobile.setText(companyInfo.getContact_mobile());
        }
        if (companyInfo.getContact_email() != null) {
            etEmail.setText(companyInfo.getContact_email());
        }
        if (companyInfo.getContact_qq() != null) {
            etQQ.setText(companyInfo.getContact_qq());
        }
        // Prefilled parts are joined with no separator, unlike SaveData. Province "A", city null
        // and area "C" give "AC".
        if (companyInfo.getCata_province() != null || companyInfo.getCata_city() != null || companyInfo.getCata_area() != null) {
            txtAddress.setText((companyInfo.getCata_province() != null ? companyInfo.getCata_province() : "")
                    + (companyInfo.getCata_city() != null ? companyInfo.getCata_city() : "")
                    + (companyInfo.getCata_area() != null ? companyInfo.getCata_area() : ""));
            provinceValue = companyInfo.getCata_province();
            cityValue = companyInfo.getCata_city();
            areaValue = companyInfo.getCata_area();
        }
        if (companyInfo.getCata_address() != null) {
            etStreet.setText(companyInfo.getCata_address());
        }
        if (companyInfo.getPostcode() != null) {
            etZipCode.setText(companyInfo.getPostcode());
        }
        if (companyInfo.getFax() != null) {
            etFax.setText(companyInfo.getFax());
        }
        // Each stored door entry's pic_url becomes both the image src and its path, so prefilled
        // images enter doorImagePaths the same way uploaded ones do.
        if (userInfo.getCompany_door_info() != null && userInfo.getCompany_door_info().size() > 0) {
            companyDoorInfoList.addAll(userInfo.getCompany_door_info());
            if (companyDoorInfoList.size() > 0) {
                for (int i = 0; i < companyDoorInfoList.size(); i++) {
                    CompanyDoorInfo info = companyDoorInfoList.get(i);
                    UploadImageInfo mUploadImageInfo = new UploadImageInfo();
                    mUploadImageInfo.setSrc(info.getPic_url());
                    listCompanyDoorImage.add(mUploadImageInfo);
                    doorImagePaths.add(info.getPic_url());
                    addDescribeImage(mUploadImageInfo);
                }
                companyDoorInfo.setCompany_door(doorImagePaths);

            }
        }

    }


    /**
     * provinceValue, cityValue and areaValue stay null unless loadData or SaveData set them, and
     * the request then carries nulls for them.
     */
    private void initParam() {
        companyDoorInfo.setContact_name(etUserName.getText().toString());
        companyDoorInfo.setContact_mobile(etMobile.getText().toString());
        companyDoorInfo.setContact_email(etEmail.getText().toString());
        companyDoorInfo.setContact_qq(etQQ.getText().toString());
        companyDoorInfo.setCata_province(provinceValue);
        companyDoorInfo.setCata_city(cityValue);
        companyDoorInfo.setCata_area(areaValue);
        companyDoorInfo.setCata_address(etStreet.getText().toString());
        companyDoorInfo.setPostcode(etZipCode.getText().toString());
        companyDoorInfo.setFax(etFax.getText().toString());

    }

    @Override
    public void setPresenter(RepairRegisterThreeContract.Presenter presenter) {

    }

    /**
     * Called by CityPopWindow with the chosen region; the display joins the parts with spaces, and
     * the raw values feed initParam.
     */
    @Override
    public void SaveData(String province, String city, String district) {
        txtAddress.setText(province + " " + city + " " + district);
        provinceValue = province;
        cityValue = city;
        areaValue = district;


    }

    @Override
    public void returnImageInfo(UploadImageInfo uploadImageInfo) {
        // Only the saved picture path is kept here; the door image lists are filled from
        // onActivityResult instead.
        picSaveUrl = uploadImageInfo.getSave_pic();


    }

    @Override
    public void uploadImageClick() {
        // The popup opens only while fewer than MAX_UPLOAD_IMAGES images are held; at five, a
        // toast is shown instead.
        if (listCompanyDoorImage.size() < MAX_UPLOAD_IMAGES) {
            mSelectPhotosPopupWindow.show(llRootView);
            mSelectPicFrom = SelectPicFrom.LOGO;
        } else {
            showToast(getString(R.string.product_add_image_error));
        }
    }

    /**
     * Inflates a thumbnail for one image, loads it with Glide and wires its delete icon to remove
     * it from the layout and the lists.
     */
    private void addDescribeImage(final UploadImageInfo image) {



        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // Four thumbnails share the screen width: on a 1080 px display, (1080 - 75) / 4 gives 251
        // px each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width-75)/ 4, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(this).inflate(R.layout.list_item_register_finish_img, null);
        view.setLayoutParams(params);
        ImageView ivProductAddImage = (ImageView) view.findViewById(R.id.ivProductAddImage);
        final ImageView ivProductDeleteImage = (ImageView)view.findViewById(R.id.ivProductDeleteImage);
        String url = image.getSrc();
        Glide.with(this).load(url).placeholder(R.drawable.ic_refreshing).error(R.drawable.ic_refreshing).into(ivProductAddImage);


        ivProductDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the delete icon's parent view from the flow layout.
                View view = (View) v.getParent();
                mFlowLayout.removeView(view);

                if (listCompanyDoorImage.size() > 0) {
                    // The UploadImageInfo captured for this thumbnail is removed, so each delete
                    // icon removes only its own entry.
                    if (listCompanyDoorImage.contains(image))
                        listCompanyDoorImage.remove(image);
                    // The path list is rebuilt from the remaining images. It uses save_pic when
                    // present (uploaded images) and src otherwise (prefilled ones), then updates
                    // companyDoorInfo.
                    doorImagePaths.clear();
                    for (int i = 0; i < listCompanyDoorImage.size(); i++) {
                        UploadImageInfo uploadImage = listCompanyDoorImage.get(i);
                        doorImagePaths.add(uploadImage.getSave_pic() != null ? uploadImage.getSave_pic() : uploadImage.getSrc());
                        companyDoorInfo.setCompany_door(doorImagePaths);

                    }
                }
                // A count of exactly 4 after a delete means the list was full and the add button
                // had been dropped, so it is appended again. Going from 3 to 2 leaves the existing
                // button in place.
                if (listCompanyDoorImage.size() == 4) {
                    addUploadButton();
                }

            }

        });


        // Inserting at childCount - 1 keeps the add button last. With 2 images and the button,
        // there are 3 children, and the new thumbnail goes to index 2.
        mFlowLayout.addView(view, mFlowLayout.getChildCount() - 1);
        // once the limit is reached, drop the trailing "add image" button
        if (listCompanyDoorImage.size() >= MAX_UPLOAD_IMAGES && mFlowLayout.getChildCount() > MAX_UPLOAD_IMAGES) {
            // The button is removed only when the children are exactly the images plus one. For
            // example, 5 images and 6 children drop index 5.
            if (listCompanyDoorImage.size() + 1 == mFlowLayout.getChildCount()) {
                mFlowLayout.removeViewAt(mFlowLayout.getChildCount() - 1);
            }
        }


    }

    /**
     * Appends the add-image tile at the end of the flow layout. Its width is (width - 70) / 4, so
     * 1080 px gives 252 px.
     */
    private void addUploadButton() {

        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width-70)/4, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(this).inflate(R.layout.item_list_register_add_image, null);
        view.setLayoutParams(params);

        ImageView imb = (ImageView) view.findViewById(R.id.registerAddImage);
        imb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                uploadImageClick();
            }
        });
        mFlowLayout.addView(view);
    }

    /**
     * 点击完成按钮逻辑处理
     */
    @Override
    public void finishClick() {

        // Called by the presenter after a successful submit; it opens the finish screen with an
        // empty bundle and closes this step.
        Bundle bundle = new Bundle();
        launchActivity(bundle, RepairRegFinishActivity.class);
        finish();


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only a tap on the item at index size - 1 starts an upload. With 3 images, that is index
        // 2.
        int position = listCompanyDoorImage.size() - 1;
        if (i == position) {
            //添加图片
            uploadImageClick();
        }

    }

    /**
     * LOGO is the only constant, and mSelectPicFrom is never set to anything else, so every LOGO
     * check in onActivityResult passes.
     */
    enum SelectPicFrom {
        LOGO
    }

    @Override
    public void change(int status) {
        // SELECT_FIRST opens the local album. SELECT_SECOND asks for camera permission if needed
        // and otherwise starts the camera.
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            // takePicture returns the output file path, which the camera result branch reads back
            // later.
            imgPath = CameraUtil.takePicture(this);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera path is saved, so it survives if the activity is recreated while the
        // camera app is open.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path already set is kept; the saved one fills in only after recreation.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择本地照片
                case CameraUtil.REQUEST_CODE_ALBUM:
                case CameraUtil.REQUEST_CODE_CAMERA:


                    String filePath = null;

                    if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {

                        // Without the permission the request is made and this result is not
                        // processed further.
                        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            EasyPermissions.requestPermissions(this,
                                    getString(R.string.rationale_read_storage),
                                    100,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                            return;
                        }

                        // With no data, filePath stays null and the empty check below skips
                        // cropping.
                        if (data != null) {
                            Uri selectedUri = data.getData();
                            filePath = CameraUtil.getRealFilePath(this, selectedUri);
                        }

                    }
                    if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {

                        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                            EasyPermissions.requestPermissions(this,
                                    getString(R.string.rationale_camera),
                                    101,
                                    Manifest.permission.CAMERA);
                            return;
                        }
                        // The camera writes to the path chosen when it was started, so the result
                        // uses imgPath rather than the intent data.
                        filePath = imgPath;

                    }

                    if (mSelectPicFrom == SelectPicFrom.LOGO) {
                        if (!TextUtils.isEmpty(filePath)) {
                            startCropActivity(new File(filePath), 2, 1);
                        }
                    }
                    break;

                case UCrop.REQUEST_CROP:

                    // UCrop's output URI is turned into a file path and handed to
                    // UploadImageActivity as "filePath" with upType "storelogo". Its result comes
                    // back under request code 103.
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = CameraUtil.getRealFilePath(this, resultUri);

                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", path);



                        if (mSelectPicFrom == SelectPicFrom.LOGO) {
                            if (!TextUtils.isEmpty(path)) {
                                bundle.putString("upType", "storelogo");
                                launchActivityForResult(bundle, UploadImageActivity.class, REGISTER_IMAGE_LOGO_CODEE);
                            }
                        }


                    } else {
                        showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                    }
                    break;

                default:
                    break;
            }
            // This sits outside the switch because 103 has no case there; it falls to default and
            // is handled here.
            if (requestCode == REGISTER_IMAGE_LOGO_CODEE) {
                if (data != null) {

                    UploadImageInfo info = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");

                    if (info != null) {

                        // The uploaded info is appended to both lists and the paths are written
                        // into companyDoorInfo before the thumbnail is added, so the limit check
                        // in addDescribeImage sees the new count.
                        listCompanyDoorImage.add(info);
                        doorImagePaths.add(info.getSave_pic());
                        companyDoorInfo.setCompany_door(doorImagePaths);


                        addDescribeImage(info);
                    }
                }
            }
        }

    }


}
