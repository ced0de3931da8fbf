/*
 * Collects the second registration step for a repair shop (company name, licence number, legal
 * representative name and ID number, a two-level business category and a licence photo) and
 * submits it through RepairRegisterTwoPresenter. When the presenter calls toNextActivity, it moves
 * on to RepairRegisterThirdActivity. initView wires the views, asks the presenter for top-level
 * categories and prefills the form from the User passed in the intent. Category choices come back
 * from TopCategoryActivity and NextCategoryActivity through onActivityResult. The photo goes from
 * album or camera to a crop screen, then to UploadImageActivity, and each step's result is handled
 * in onActivityResult. Fields such as categories, parentCategoryId, nextCategoryId and picSaveUrl
 * carry results between these steps until the next button reads them.
 */
package com.miviren.chejia.ui.repairshops;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;
import com.miviren.chejia.ui.repairshops.category.NextCategoryActivity;
import com.miviren.chejia.ui.repairshops.category.TopCategoryActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairRegisterSecondActivity extends BaseActivity implements View.OnClickListener,
        RepairRegisterTwoContract.View,SelectPhotosPopupWindow.OnSortTypeListener{
    private static final String TAG = RepairRegisterSecondActivity.class.getName();
    private RepairRegisterTwoPresenter presenter;
    private EditText etCompanyName;
    private EditText etBusinessLicence;
    private EditText etCorporationName;
    private EditText etCardId;
    private TextView tvBusinessCate;
    private TextView tvBusinessCateSub;
    private ImageButton pictureUpload;
    /**
     * Saved path of the uploaded licence photo, taken from an UploadImageInfo in onActivityResult
     * or returnImageInfo and sent as business_url on submit; it stays null until an upload result
     * arrives.
     */
    private String picSaveUrl;
    private Button toNextClick;
    /**
     * Company data from the incoming User, used only to prefill the form, or a blank CompanyInfo;
     * the submit path builds its own object instead of reading this one.
     */
    private CompanyInfo companyInfo;
    private User userInfo;

    private LinearLayout llRootView;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    /** 取本地图片裁剪后上传 */
    private static final int REGISTER_IMAGE_LOGO_CODEE  = 103;
    /**
     * File path returned by CameraUtil.takePicture and read back when the camera result arrives;
     * it is saved in onSaveInstanceState because Android may recreate the activity while the
     * camera app is in front.
     */
    private String      imgPath;
    private String      picShowUrl;
    /**
     * Target slot of the current photo pick; LOGO is the only value, so the branches in
     * onActivityResult that check it always pass.
     */
    private SelectPicFrom       mSelectPicFrom           = SelectPicFrom.LOGO;
    private RelativeLayout      rlRegisterLicenceImage;
    private ImageView    ivRegisterLicenceImage;
    private View                mainView;
    private ImageButton ibRegisterLicenceImageClean;

    /**
     * Request codes for the two category pickers; onActivityResult tells results apart by code, so
     * these must stay distinct from REGISTER_IMAGE_LOGO_CODEE, UCrop.REQUEST_CROP and the
     * CameraUtil codes.
     */
    public static final int INTENT_TO_TOP_CATEGORY = 104;
    public static final int INTENT_TO_NEXT_CATEGORY = 102;

    /**
     * Top-level categories supplied by the presenter through showBusinessCateIdDialog, passed
     * whole to TopCategoryActivity and searched by loadData; starting empty keeps both usable
     * before the presenter answers.
     */
    private List<CategoryInfo> categoryInfos = new ArrayList<>();
    /**
     * Sub-categories of the chosen top category, returned by TopCategoryActivity as top_sub_list
     * and handed on to NextCategoryActivity.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Chosen category ids sent on submit; they are 0 while nothing is chosen, because getIntExtra
     * defaults to 0 and loadData only copies ids above 0.
     */
    private int parentCategoryId;
    private int nextCategoryId;
    /**
     * Names of the picked categories; submit is refused while either is empty, and only the picker
     * results set them, not loadData's prefill.
     */
    private String tittleValue;
    private String nextTittleValue;


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_register_business_info;
    }

    /** 图片所处类型 */
    enum SelectPicFrom {
        /** logo */
        LOGO;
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
        // The presenter is created first because the category request below and every view
        // callback go through it.
        presenter = new RepairRegisterTwoPresenter(this,this);
        TopView topView = getTopView(true);
        if (topView != null) {
            topView.setTapViewBgRes(R.color.white);
            topView.setTitle(R.string.repair_register_tittle);
        }
        // Optional User from the previous step; when it carries company info the form is
        // prefilled, otherwise a blank CompanyInfo is kept.
        userInfo = (User) getIntent().getSerializableExtra("intent_key_detail");
        llRootView = (LinearLayout)findViewById(R.id.llRegisterRootView);
        mainView = findViewById(R.id.repair_register_layout);

        etCompanyName = (EditText)findViewById(R.id.register_company_name_et);
        etBusinessLicence = (EditText)findViewById(R.id.register_business_licence_et);
        etCorporationName = (EditText)findViewById(R.id.register_corporation_name_et);
        etCardId = (EditText)findViewById(R.id.register_corporation_ID_et);
        tvBusinessCate = (TextView)findViewById(R.id.txt_register_category_open);

        // The answer arrives in showBusinessCateIdDialog, which replaces categoryInfos.
        presenter.getTopDealCate();

        tvBusinessCate.setOnClickListener(this);
        tvBusinessCateSub = (TextView)findViewById(R.id.txt_register_category_open_next);
        tvBusinessCateSub.setOnClickListener(this);
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
        pictureUpload = (ImageButton)findViewById(R.id.register_business_photo);
        pictureUpload.setOnClickListener(this);
        rlRegisterLicenceImage   = (RelativeLayout) findViewById(R.id.rlRegisterLicenceImage);
        ivRegisterLicenceImage   = (ImageView) findViewById(R.id.ivRegisterLicenceImage);
        ibRegisterLicenceImageClean = (ImageButton) findViewById(R.id.ibRegisterLicenceImageClean);
        ibRegisterLicenceImageClean.setOnClickListener(this);
        toNextClick = (Button)findViewById(R.id.btn_repair_register_to_next);
        toNextClick.setOnClickListener(this);
        // loadData runs last because it writes into every view looked up above.
        if (userInfo != null && userInfo.getCompany_info() != null) {
            companyInfo = userInfo.getCompany_info();
            loadData();
        }else {
            companyInfo = new CompanyInfo();
        }
    }

    /**
     * Copies non-empty stored values into the form, then turns the stored category ids into titles
     * by scanning categoryInfos and the sub_list of the matching entry. Both ids must be above 0:
     * with id 5 and subid 0, no titles are shown and both ids stay 0. Titles can only be found for
     * entries already in categoryInfos at the time this runs.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(companyInfo.getCompany_name())) {
            etCompanyName.setText(companyInfo.getCompany_name());
        }
        if (!TextUtils.isEmpty(companyInfo.getBusiness_number())) {
            etBusinessLicence.setText(companyInfo.getBusiness_number());
        }
        if (!TextUtils.isEmpty(companyInfo.getLegal_name())) {
            etCorporationName.setText(companyInfo.getLegal_name());
        }
        if (!TextUtils.isEmpty(companyInfo.getLegal_card_number())) {
            etCardId.setText(companyInfo.getLegal_card_number());
        }
        int id = companyInfo.getBusiness_cate_id();
        int nextId = companyInfo.getBusiness_cate_subid();
        if (id > 0 && nextId > 0) {
            parentCategoryId = id;
            nextCategoryId = nextId;

            if (categoryInfos != null) {
                for (int i = 0; i < categoryInfos.size(); i++) {
                    CategoryInfo categoryInfo = categoryInfos.get(i);
                    // This local list hides the field of the same name, so the prefill leaves the
                    // categories field for NextCategoryActivity as it was.
                    List<Category> categories = new ArrayList<>();
                    if (categoryInfo != null) {
                        if (categoryInfo.getId() == parentCategoryId) {

                            tvBusinessCate.setText(categoryInfo.getTitle());
                            categories = categoryInfo.getSub_list();
                            Category category = new Category();

                            if (categories != null) {
                                for (int j = 0; j < categories.size(); j++) {
                                    category = categories.get(j);
                                    if (category.getId() == nextCategoryId) {
                                        tvBusinessCateSub.setText(category.getTitle());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String url = companyInfo.getBusiness_url();
        if (!TextUtils.isEmpty(url)) {
            pictureUpload.setVisibility(View.GONE);
            rlRegisterLicenceImage.setVisibility(View.VISIBLE);
            // A stored licence URL replaces the upload button with a preview, loaded with both
            // Glide caches bypassed so a stale copy is not shown.
            Glide.with(RepairRegisterSecondActivity.this).load(url).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivRegisterLicenceImage);
        }else {
            pictureUpload.setVisibility(View.VISIBLE);
            rlRegisterLicenceImage.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_register_category_open:
                Intent intent = new Intent(RepairRegisterSecondActivity.this,
                        TopCategoryActivity.class);
                // The cast works only if the list object the presenter supplied is Serializable.
                intent.putExtra("intent_key_detail", (Serializable) categoryInfos);
                startActivityForResult(intent, INTENT_TO_TOP_CATEGORY);
                break;
            case R.id.txt_register_category_open_next:
                showBusinessCateSubidDialog();
                break;
            case R.id.ibRegisterLicenceImageClean:
                // Clearing returns to the upload button and loads an empty path into the ImageView
                // so the old picture is dropped; picSaveUrl keeps whatever value it had.
                pictureUpload.setVisibility(View.VISIBLE);
                rlRegisterLicenceImage.setVisibility(View.GONE);
                ivRegisterLicenceImage.setVisibility(View.GONE);
                ibRegisterLicenceImageClean.setVisibility(View.GONE);
                String path = "";
                Glide.with(RepairRegisterSecondActivity.this).load(path).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRegisterLicenceImage);
                break;
            case R.id.register_business_photo:
                mSelectPhotosPopupWindow.show(llRootView);
                // The popup answers later through change(), so setting the slot right after show
                // still comes before any pick.
                mSelectPicFrom = SelectPicFrom.LOGO;
                break;
            case R.id.btn_repair_register_to_next:
                // Builds a fresh CompanyInfo from the current text and the chosen ids; only the
                // two category names are checked before sending, and either one missing gives the
                // same toast.
                CompanyInfo companyInfo = new CompanyInfo();
                companyInfo.setCompany_name(etCompanyName.getText().toString());
                companyInfo.setBusiness_number(etBusinessLicence.getText().toString());
                companyInfo.setLegal_name(etCorporationName.getText().toString());
                companyInfo.setLegal_card_number(etCardId.getText().toString());
                companyInfo.setBusiness_cate_id(parentCategoryId);
                companyInfo.setBusiness_cate_subid(nextCategoryId);
                companyInfo.setBusiness_url(picSaveUrl);
                if (TextUtils.isEmpty(tittleValue)) {
                    showToast(getString(R.string.chose_category_error_label));
                }else {
                    if (TextUtils.isEmpty(nextTittleValue)) {
                        showToast(getString(R.string.chose_category_error_label));
                    }else{
                        presenter.registerSecond(companyInfo);
                    }

                }

                break;
        }
    }

    @Override
    public void setPresenter(RepairRegisterTwoContract.Presenter presenter) {

    }

    @Override
    public void showBusinessCateIdDialog(List<CategoryInfo> categoryInfo) {
        categoryInfos = categoryInfo;
    }

    @Override
    public void showBusinessCateSubidDialog() {
        if (!TextUtils.isEmpty(tvBusinessCate.getText().toString())) {
            Intent intent = new Intent(RepairRegisterSecondActivity.this,
                    NextCategoryActivity.class);
            intent.putExtra("intent_key_detail", (Serializable) categories);
            startActivityForResult(intent, INTENT_TO_NEXT_CATEGORY);
        }else{
            showToast(getString(R.string.repair_register_top_categories));
        }
    }

    @Override
    public void returnImageInfo(UploadImageInfo uploadImageInfo) {
        picSaveUrl = uploadImageInfo.getSave_pic();
    }

    @Override
    public void toNextActivity() {
        Bundle bundle = new Bundle();
        if (null != userInfo) {
            bundle.putSerializable("intent_key_detail", userInfo);
        }
        launchActivity(bundle, RepairRegisterThirdActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            if (requestCode == CameraUtil.REQUEST_CODE_ALBUM || requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                String filePath = null;

                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // 本地图库
                    if (!EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100, "android.permission.READ_EXTERNAL_STORAGE");

                        return;
                    }
                    if (null != data) {
                        Uri uri = data.getData();
                        filePath = CameraUtil.getRealFilePath(this, uri);

                    }

                }

                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    // 拍摄 判断照相机权限
                    if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, "android.permission.CAMERA");

                        return;
                    }
                    // The camera writes to the path kept from change(), which may have come back
                    // through onRestoreInstanceState.
                    filePath = imgPath;
                }
                if (mSelectPicFrom == SelectPicFrom.LOGO) {
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        // 按 2:1 比例裁剪
                        startCropActivity(file, 2, 1);
                    } else {
                        // No usable path, so the upload button is shown again.
                        pictureUpload.setVisibility(View.VISIBLE);
                        rlRegisterLicenceImage.setVisibility(View.GONE);

                    }

                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪完成后上传图片
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(this, resultUri);
                    Bundle bundle = new Bundle();
                    // UploadImageActivity receives the cropped file path and upType storelogo; its
                    // answer comes back under REGISTER_IMAGE_LOGO_CODEE.
                    bundle.putString("filePath", path);
                    if (mSelectPicFrom == SelectPicFrom.LOGO) {
                        if (!TextUtils.isEmpty(path)) {
                            bundle.putString("upType", "storelogo");
                            launchActivityForResult(bundle, UploadImageActivity.class, REGISTER_IMAGE_LOGO_CODEE);
                        } else {
                            pictureUpload.setVisibility(View.VISIBLE);
                            rlRegisterLicenceImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                }
            }
            if (data != null) {
                switch (requestCode) {
                    case INTENT_TO_TOP_CATEGORY:
                        // A new top choice replaces the sub-list, title and id but leaves
                        // nextCategoryId and nextTittleValue from an earlier sub pick.
                        categories = (List<Category>) data.getSerializableExtra("top_sub_list");
                        tittleValue = data.getStringExtra("top_tittle_value");
                        tvBusinessCate.setText(tittleValue);
                        parentCategoryId = data.getIntExtra("top_id_value", 0);
                        break;
                    case INTENT_TO_NEXT_CATEGORY:
                        nextTittleValue = data.getStringExtra("top_tittle_value");
                        tvBusinessCateSub.setText(nextTittleValue);
                        nextCategoryId = data.getIntExtra("top_id_value", 0);
                        break;
                    case REGISTER_IMAGE_LOGO_CODEE:
                        // Shows the uploaded image from src and takes save_pic as picSaveUrl. It
                        // then passes a File built from src to presenter.uploadLogoImage, whose
                        // result lands in returnImageInfo.
                        UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                        if (uploadImageInfo != null) {
                            pictureUpload.setVisibility(View.GONE);
                            rlRegisterLicenceImage.setVisibility(View.VISIBLE);
                            ivRegisterLicenceImage.setVisibility(View.VISIBLE);
                            ibRegisterLicenceImageClean.setVisibility(View.VISIBLE);
                            String src = uploadImageInfo.getSrc();
                            Glide.with(RepairRegisterSecondActivity.this).load(src).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRegisterLicenceImage);
                            picSaveUrl = uploadImageInfo.getSave_pic();
                            File file = new File(src);
                            presenter.uploadLogoImage(file);
                        }
                        break;
                    default:
                }

            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera path is saved; the other picks and category choices are not written
        // here.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path already set in this instance wins over the saved one.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    public void change(int status) {
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, "android.permission.CAMERA");
                return;
            }
            imgPath = CameraUtil.takePicture(this);
            Log.e("test", "imgPath : " + imgPath);
        }
    }
}
