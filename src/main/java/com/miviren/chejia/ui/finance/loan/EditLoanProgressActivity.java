/*
 * Shows a loan application's stored details and lets the user complete it with a real name, an ID
 * number and four supporting photos, then resubmit it. The id from the launching intent goes to
 * LoanProgressPresenter, whose reply arrives in returnFinanceInfo and is drawn by loadData. Every
 * photo slot follows the same chain: tapping its placeholder records the slot in mSelectPicFrom
 * and opens the picker popup, change starts the album or camera, and onActivityResult passes the
 * file through UCrop and then UploadImageActivity, whose returned URL is kept in a per-slot field.
 * On submit, initParam copies the inputs and kept URLs into one reused DetailInfoParam, the
 * presenter sends it, and success hands a refresh flag back to the caller.
 */
package com.miviren.chejia.ui.finance.loan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.finance.bean.BaseFinanceInfo;
import com.miviren.chejia.ui.finance.bean.DetailFinanceInfo;
import com.miviren.chejia.ui.finance.bean.DetailInfoParam;
import com.miviren.chejia.ui.finance.bean.FinanceBaseInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑完善 贷款申请信息
 */

public class EditLoanProgressActivity extends BaseActivity implements LoanProgressContract.View, View.OnClickListener, SelectPhotosPopupWindow.OnSortTypeListener{
    /**
     * Request codes for UploadImageActivity, one per photo slot, so an upload result is routed to
     * its slot by its code rather than by mSelectPicFrom.
     */
    private static final int STORE_IMAGE_ID_CARD_FACE = 205;
    private static final int STORE_IMAGE_ID_CARD_BACK = 206;
    private static final int STORE_IMAGE_INCOME_IMAGE = 207;
    private static final int STORE_IMAGE_HOUSE_IMAGE = 208;
    private LoanProgressPresenter presenter;
    private ScrollView llRootView;
    private TextView tvApplyMoneyAmount;
    private TextView tvBelongCity;
    private TextView tvTakingJob;
    private TextView tvMonthIncome;
    private TextView tvContactMobile;
    private RadioGroup loanMortgageRadioGroup;
    private RadioButton hasMortgageRbt;
    private RadioButton noMortgageRbt;
    private EditText etInputReallyName;
    private EditText etInputIdCardNumber;
    private ImageView ivIdCardDefaultOnePic;
    private RelativeLayout rlIdCardShowOnePic;
    private ImageView ivIdCardShowOnePic;
    private ImageView ivDeleteIdCardShowOnePic;
    private ImageView ivIdCardDefaultTwoPic;
    private RelativeLayout rlIdCardShowTwoPic;
    private ImageView ivIdCardShowTwoPic;
    private ImageView ivDeleteIdCardShowTwoPic;
    private ImageView ivIncomeDefaultPic;
    private RelativeLayout rlIncomeShowPic;
    private ImageView ivIncomeShowPic;
    private ImageView ivDeleteIncomeShowPic;
    private ImageView ivPropertyPicDefault;
    private RelativeLayout rlPropertyShowPic;
    private ImageView ivPropertyShowPic;
    private ImageView ivDeletePropertyShowPic;
    private Button btnLoanSubmitInfo;
    /**
     * mFinanceBaseInfo is the whole presenter reply, mBaseFinanceInfo its order part shown
     * read-only, and mDetailFinanceInfo its info part holding the editable fields;
     * mDetailInfoParam is the single request object that initParam fills and the delete icons
     * clear slot by slot.
     */
    private FinanceBaseInfo mFinanceBaseInfo;
    private BaseFinanceInfo mBaseFinanceInfo;
    private DetailFinanceInfo mDetailFinanceInfo;
    private DetailInfoParam mDetailInfoParam;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    /**
     * File path handed out by CameraUtil.takePicture; the camera writes there and onActivityResult
     * reads it back, so it is kept across recreation in onSaveInstanceState.
     */
    private String imgPath;
    /**
     * Loan id from the intent_key_detail extra; when it is empty no details are requested and no
     * lid is put on the request.
     */
    private String lid;
    private int is_mortgage;
    /**
     * Uploaded URL per slot, filled from the loaded details or from an upload result, set to null
     * by that slot's delete icon, and copied into the request only when non-empty.
     */
    private String idCardFaceUrl;
    private String idCardBackUrl;
    private String incomeImgUrl;
    private String houseImgUrl;
    /**
     * Slot that the next picker, crop and upload result belongs to; it is set when a placeholder
     * is tapped and read after the external screens return, so it is saved in the instance state
     * too. Starts at the ID card front.
     */
    private SelectPicFrom mSelectPicFrom = SelectPicFrom.ID_CARD_FACE;

    private List<DetailFinanceInfo> detailFinanceInfos = new ArrayList<>();

    /**
     * One value per photo slot; as a Java enum it is Serializable, which lets it go into the saved
     * Bundle.
     */
    enum SelectPicFrom {
        ID_CARD_FACE,
        ID_CARD_BACK,
        INCOME_IMAGE,
        HOUSE_IMAGE
    }


    /**
     * Returning false keeps the base title bar, which initView then fills through getTopView.
     */
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_perfect_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        lid = getIntent().getStringExtra("intent_key_detail");
        presenter = new LoanProgressPresenter(this,this);
        // The reply reaches returnFinanceInfo, which replaces the model fields and writes into the
        // views assigned below, so it must not arrive before this method has finished.
        if (!TextUtils.isEmpty(lid)) {
            presenter.getBasicInfo(lid);
        }

        // After recreation, restore the pending camera path and target slot so a result coming
        // back from the camera, crop or upload screen still lands in the right slot; a missing
        // saved slot keeps the default.
        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("imgPath");
            SelectPicFrom savedFrom = (SelectPicFrom) savedInstanceState.getSerializable("selectPicFrom");
            if (savedFrom != null) {
                mSelectPicFrom = savedFrom;
            }
        }

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.perfect_info_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        mFinanceBaseInfo = new FinanceBaseInfo();
        mBaseFinanceInfo = new BaseFinanceInfo();
        mDetailFinanceInfo = new DetailFinanceInfo();
        mDetailInfoParam = new DetailInfoParam();
        llRootView = (ScrollView) findViewById(R.id.llRootView);
        tvApplyMoneyAmount = (TextView) findViewById(R.id.tvApplyMoneyAmount);
        tvBelongCity = (TextView) findViewById(R.id.tvBelongCity);
        tvTakingJob = (TextView) findViewById(R.id.tvTakingJob);
        tvMonthIncome = (TextView) findViewById(R.id.tvMonthIncome);
        tvContactMobile = (TextView) findViewById(R.id.tvContactMobile);
        loanMortgageRadioGroup = (RadioGroup) findViewById(R.id.loanMortgageRadioGroup);
        // The mortgage choice is display only: the group and both buttons are disabled and
        // loadData sets them from the loaded order.
        loanMortgageRadioGroup.setEnabled(false);
        hasMortgageRbt = (RadioButton) findViewById(R.id.hasMortgageRbt);
        hasMortgageRbt.setEnabled(false);
        noMortgageRbt = (RadioButton) findViewById(R.id.noMortgageRbt);
        noMortgageRbt.setEnabled(false);
        etInputReallyName = (EditText) findViewById(R.id.etInputReallyName);
        etInputIdCardNumber = (EditText) findViewById(R.id.etInputIdCardNumber);
        // Each slot has a placeholder that opens the picker and a preview layout with a delete
        // icon; loadData, the delete cases and onActivityResult show one of the two and hide the
        // other.
        ivIdCardDefaultOnePic = (ImageView) findViewById(R.id.ivIdCardDefaultOnePic);//身份证照片
        ivIdCardDefaultOnePic.setOnClickListener(this);
        rlIdCardShowOnePic = (RelativeLayout) findViewById(R.id.rlIdCardShowOnePic);
        ivIdCardShowOnePic = (ImageView) findViewById(R.id.ivIdCardShowOnePic);
        ivDeleteIdCardShowOnePic = (ImageView) findViewById(R.id.ivDeleteIdCardShowOnePic);
        ivDeleteIdCardShowOnePic.setOnClickListener(this);
        ivIdCardDefaultTwoPic = (ImageView) findViewById(R.id.ivIdCardDefaultTwoPic);//身份证反面
        ivIdCardDefaultTwoPic.setOnClickListener(this);
        rlIdCardShowTwoPic = (RelativeLayout) findViewById(R.id.rlIdCardShowTwoPic);
        ivIdCardShowTwoPic = (ImageView) findViewById(R.id.ivIdCardShowTwoPic);
        ivDeleteIdCardShowTwoPic = (ImageView) findViewById(R.id.ivDeleteIdCardShowTwoPic);
        ivDeleteIdCardShowTwoPic.setOnClickListener(this);
        ivIncomeDefaultPic = (ImageView) findViewById(R.id.ivIncomeDefaultPic);//收入图片
        ivIncomeDefaultPic.setOnClickListener(this);
        rlIncomeShowPic = (RelativeLayout) findViewById(R.id.rlIncomeShowPic);
        ivIncomeShowPic = (ImageView) findViewById(R.id.ivIncomeShowPic);
        ivDeleteIncomeShowPic = (ImageView) findViewById(R.id.ivDeleteIncomeShowPic);
        ivDeleteIncomeShowPic.setOnClickListener(this);
        ivPropertyPicDefault = (ImageView) findViewById(R.id.ivPropertyPicDefault);//房产图片
        ivPropertyPicDefault.setOnClickListener(this);
        rlPropertyShowPic = (RelativeLayout) findViewById(R.id.rlPropertyShowPic);
        ivPropertyShowPic = (ImageView) findViewById(R.id.ivPropertyShowPic);
        ivDeletePropertyShowPic = (ImageView) findViewById(R.id.ivDeletePropertyShowPic);
        ivDeletePropertyShowPic.setOnClickListener(this);
        btnLoanSubmitInfo = (Button) findViewById(R.id.btnLoanSubmitInfo);//提交
        btnLoanSubmitInfo.setOnClickListener(this);
        // One popup serves all four slots; the user's choice comes back through change.
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
    }

    /**
     * Copies the loaded order into the read-only text views and the detail part into the inputs
     * and photo slots. An empty value leaves a text view as laid out; each non-empty image URL
     * also fills the slot's URL field, so a photo the user does not touch is resubmitted unchanged
     * by initParam.
     */
    private void loadData() {
        if (mBaseFinanceInfo != null) {
            if (!TextUtils.isEmpty(String.valueOf(mBaseFinanceInfo.getLid()))) {

            }

            if (!TextUtils.isEmpty(mBaseFinanceInfo.getMoney())) {
                tvApplyMoneyAmount.setText(mBaseFinanceInfo.getMoney());
            }

            if (!TextUtils.isEmpty(mBaseFinanceInfo.getLoan_area())) {
                tvBelongCity.setText(mBaseFinanceInfo.getLoan_area());
            }

            if (!TextUtils.isEmpty(String.valueOf(mBaseFinanceInfo.getProfessional()))&& !TextUtils.isEmpty(mBaseFinanceInfo.getProfessional_name())) {
                tvTakingJob.setText(mBaseFinanceInfo.getProfessional_name());
            }

            if (!TextUtils.isEmpty(mBaseFinanceInfo.getIncome())) {
                tvMonthIncome.setText(mBaseFinanceInfo.getIncome());
            }

            if (!TextUtils.isEmpty(mBaseFinanceInfo.getMobile())) {
                tvContactMobile.setText(mBaseFinanceInfo.getMobile());
            }

            // String.valueOf never yields empty text, so this branch runs for any value: 1 checks
            // the has-mortgage button and anything else, such as 0, checks no-mortgage.
            if (!TextUtils.isEmpty(String.valueOf(mBaseFinanceInfo.getIs_mortgage()))) {
                if (mBaseFinanceInfo.getIs_mortgage() == 1) {
                    hasMortgageRbt.setChecked(true);
                    noMortgageRbt.setChecked(false);
                } else {
                    hasMortgageRbt.setChecked(false);
                    noMortgageRbt.setChecked(true);
                }
                is_mortgage = mBaseFinanceInfo.getIs_mortgage();
            }
        }

        if (mDetailFinanceInfo != null) {
            //姓名、身份证。为输入框
            if (!TextUtils.isEmpty(mDetailFinanceInfo.getReal_name())) {
                etInputReallyName.setText(mDetailFinanceInfo.getReal_name());
            }

            if (!TextUtils.isEmpty(mDetailFinanceInfo.getCard_number())) {
                etInputIdCardNumber.setText(mDetailFinanceInfo.getCard_number());
            }
            //图片加载无需使用Bitmap ,使用Glide 即可
            //身份证正面
            if (!TextUtils.isEmpty(mDetailFinanceInfo.getCard_positive_img())) {
                ivIdCardDefaultOnePic.setVisibility(View.GONE);
                rlIdCardShowOnePic.setVisibility(View.VISIBLE);
                idCardFaceUrl = mDetailFinanceInfo.getCard_positive_img();
                // If the URL fails to load, Glide shows ic_refreshing while the slot stays in
                // preview state.
                Glide.with(this).load(mDetailFinanceInfo.getCard_positive_img()).error(R.drawable.ic_refreshing).into(ivIdCardShowOnePic);
            } else {
                ivIdCardDefaultOnePic.setVisibility(View.VISIBLE);
                rlIdCardShowOnePic.setVisibility(View.GONE);
            }
            //身份证反面
            if (!TextUtils.isEmpty(mDetailFinanceInfo.getCard_other_img())) {
                ivIdCardDefaultTwoPic.setVisibility(View.GONE);
                rlIdCardShowTwoPic.setVisibility(View.VISIBLE);
                idCardBackUrl = mDetailFinanceInfo.getCard_other_img();
                Glide.with(this).load(mDetailFinanceInfo.getCard_other_img()).error(R.drawable.ic_refreshing).into(ivIdCardShowTwoPic);
            } else {
                ivIdCardDefaultTwoPic.setVisibility(View.VISIBLE);
                rlIdCardShowTwoPic.setVisibility(View.GONE);
            }
            //收入证明
            if (!TextUtils.isEmpty(mDetailFinanceInfo.getIncome_img())) {
                ivIncomeDefaultPic.setVisibility(View.GONE);
                rlIncomeShowPic.setVisibility(View.VISIBLE);
                incomeImgUrl = mDetailFinanceInfo.getIncome_img();
                Glide.with(this).load(mDetailFinanceInfo.getIncome_img()).error(R.drawable.ic_refreshing).into(ivIncomeShowPic);
            } else {
                ivIncomeDefaultPic.setVisibility(View.VISIBLE);
                rlIncomeShowPic.setVisibility(View.GONE);
            }
            //房产证明
            if (!TextUtils.isEmpty(mDetailFinanceInfo.getHouse_property_img())) {
                ivPropertyPicDefault.setVisibility(View.GONE);
                rlPropertyShowPic.setVisibility(View.VISIBLE);
                houseImgUrl = mDetailFinanceInfo.getHouse_property_img();
                Glide.with(this).load(mDetailFinanceInfo.getHouse_property_img()).error(R.drawable.ic_refreshing).into(ivPropertyShowPic);
            } else {
                ivPropertyPicDefault.setVisibility(View.VISIBLE);
                rlPropertyShowPic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void returnFinanceInfo(FinanceBaseInfo baseInfo) {
        if (baseInfo != null){
            mFinanceBaseInfo = baseInfo;
            mBaseFinanceInfo = mFinanceBaseInfo.getOrder();
            if (mFinanceBaseInfo.getInfo() != null){
                mDetailFinanceInfo = mFinanceBaseInfo.getInfo();
            }
            loadData();
        }
    }

    @Override
    public void editLoanSuccess() {
        showToast("提交成功");
        // RESULT_OK with isRefresh set to true is handed to the launching screen before this one
        // closes.
        Intent data=new Intent();//创建新的Intent
        data.putExtra("isRefresh",true);//添加返回数据
        setResult(RESULT_OK,data);//保存返回数据
        finish();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    /**
     * Presenter errors are shown only as a toast; the form stays as it is.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The presenter is built in initView instead of being received here.
     */
    @Override
    public void setPresenter(LoanProgressContract.Presenter presenter) {

    }

    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        switch (view_id) {
            // initParam must run first so the reused request carries the current inputs and URLs.
            case R.id.btnLoanSubmitInfo://提交
                initParam();
                presenter.editLoanInfo(mDetailInfoParam);
                break;
            // Placeholder taps record which slot the coming result is for; the popup only collects
            // a choice, so setting the slot right after show still happens before any result
            // returns.
            case R.id.ivIdCardDefaultOnePic://点击上传图标
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.ID_CARD_FACE;
                break;
            // The delete icons clear the slot's URL and reset the view, loading an empty model so
            // Glide shows the error drawable and switching back to the placeholder.
            case R.id.ivDeleteIdCardShowOnePic://删除图标
                idCardFaceUrl = null;
                mDetailInfoParam.setCard_positive_img(null);
                Glide.with(this).load("").error(R.drawable.ic_refreshing).into(ivIdCardShowOnePic);
                ivIdCardDefaultOnePic.setVisibility(View.VISIBLE);
                rlIdCardShowOnePic.setVisibility(View.GONE);
                break;
            case R.id.ivIdCardDefaultTwoPic://点击上传图标
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.ID_CARD_BACK;
                break;
            case R.id.ivDeleteIdCardShowTwoPic://删除图标
                idCardBackUrl = null;
                mDetailInfoParam.setCard_other_img(null);
                Glide.with(this).load("").error(R.drawable.ic_refreshing).into(ivIdCardShowTwoPic);
                ivIdCardDefaultTwoPic.setVisibility(View.VISIBLE);
                rlIdCardShowTwoPic.setVisibility(View.GONE);
                break;
            case R.id.ivIncomeDefaultPic://点击上传图标
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.INCOME_IMAGE;
                break;
            case R.id.ivDeleteIncomeShowPic://删除图标
                incomeImgUrl = null;
                mDetailInfoParam.setIncome_img(null);
                Glide.with(this).load("").error(R.drawable.ic_refreshing).into(ivIncomeShowPic);
                ivIncomeDefaultPic.setVisibility(View.VISIBLE);
                rlIncomeShowPic.setVisibility(View.GONE);
                break;
            case R.id.ivPropertyPicDefault://点击上传图标
                mSelectPhotosPopupWindow.show(llRootView);
                mSelectPicFrom = SelectPicFrom.HOUSE_IMAGE;
                break;
            case R.id.ivDeletePropertyShowPic://删除图标
                houseImgUrl = null;
                mDetailInfoParam.setHouse_property_img(null);
                Glide.with(this).load("").error(R.drawable.ic_refreshing).into(ivPropertyShowPic);
                ivPropertyPicDefault.setVisibility(View.VISIBLE);
                rlPropertyShowPic.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void change(int status) {
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            CameraUtil.onSelectLocalPhoto(this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            imgPath = CameraUtil.takePicture(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read once the external screens return, and the activity can be recreated
        // while they are in front.
        outState.putString("imgPath", imgPath);
        outState.putSerializable("selectPicFrom", mSelectPicFrom);
    }

    /**
     * Name and ID number are always copied, even when blank. Image fields are set only when the
     * slot holds a URL; a deleted slot was nulled on the request directly, so it goes out empty
     * unless a new image is uploaded before submit.
     */
    private void initParam() {
        if(!TextUtils.isEmpty(lid)){
            mDetailInfoParam.setLid(lid);
        }

        mDetailInfoParam.setReal_name(etInputReallyName.getText().toString());
        mDetailInfoParam.setCard_number(etInputIdCardNumber.getText().toString());
        if (!TextUtils.isEmpty(idCardFaceUrl)){
            mDetailInfoParam.setCard_positive_img(idCardFaceUrl);
        }
        if (!TextUtils.isEmpty(idCardBackUrl)){
            mDetailInfoParam.setCard_other_img(idCardBackUrl);
        }
        if (!TextUtils.isEmpty(incomeImgUrl)){
            mDetailInfoParam.setIncome_img(incomeImgUrl);
        }
        if (!TextUtils.isEmpty(houseImgUrl)){
            mDetailInfoParam.setHouse_property_img(houseImgUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three stages share this handler: a camera or album result is cropped, the crop result is
        // uploaded, and the upload result fills a slot. The first two pick the slot from
        // mSelectPicFrom, the last from its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == CameraUtil.REQUEST_CODE_CAMERA ||
                    requestCode == CameraUtil.REQUEST_CODE_ALBUM) {  //拍照或相册选图后，先裁剪
                String file = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // Without read permission the pick is dropped after asking for it with request
                    // code 100, so the user has to choose the image again; the camera case below
                    // does the same with code 101.
                    if (!EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100, "android.permission.READ_EXTERNAL_STORAGE");
                        return;
                    }
                    if (data != null) {
                        Uri uri = data.getData();
                        file = CameraUtil.getRealFilePath(this, uri);
                    }
                }
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA")) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, "android.permission.CAMERA");
                        return;
                    }
                    // The camera puts no file in the result intent; it wrote to the path kept from
                    // takePicture.
                    file = imgPath;
                }
                // Every slot crops with the same 2 and 1 arguments; an empty file path puts that
                // slot back to its placeholder instead.
                if (mSelectPicFrom == SelectPicFrom.ID_CARD_FACE){
                    if (!TextUtils.isEmpty(file)) {
                        startCropActivity(new File(file), 2, 1);
                    } else {
                        ivIdCardDefaultOnePic.setVisibility(View.VISIBLE);
                        rlIdCardShowOnePic.setVisibility(View.GONE);
                    }
                }else if (mSelectPicFrom == SelectPicFrom.ID_CARD_BACK){
                    if (!TextUtils.isEmpty(file)) {
                        startCropActivity(new File(file), 2, 1);
                    } else {
                        ivIdCardDefaultTwoPic.setVisibility(View.VISIBLE);
                        rlIdCardShowTwoPic.setVisibility(View.GONE);
                    }
                }else if (mSelectPicFrom == SelectPicFrom.INCOME_IMAGE){
                    if (!TextUtils.isEmpty(file)) {
                        startCropActivity(new File(file), 2, 1);
                    } else {
                        ivIncomeDefaultPic.setVisibility(View.VISIBLE);
                        rlIncomeShowPic.setVisibility(View.GONE);
                    }
                }else if (mSelectPicFrom == SelectPicFrom.HOUSE_IMAGE){
                    if (!TextUtils.isEmpty(file)) {
                        startCropActivity(new File(file), 2, 1);
                    } else {
                        ivPropertyPicDefault.setVisibility(View.VISIBLE);
                        rlPropertyShowPic.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The cropped file's path goes to UploadImageActivity with upType finance, and the
                // request code chosen from mSelectPicFrom tells the last stage which slot to fill.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(this, resultUri);
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);
                    if (mSelectPicFrom == SelectPicFrom.ID_CARD_FACE){
                        bundle.putString("upType", "finance");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_ID_CARD_FACE);

                    }else if (mSelectPicFrom == SelectPicFrom.ID_CARD_BACK){
                        bundle.putString("upType", "finance");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_ID_CARD_BACK);
                    }else if (mSelectPicFrom == SelectPicFrom.INCOME_IMAGE){
                        bundle.putString("upType", "finance");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_INCOME_IMAGE);
                    }else if (mSelectPicFrom == SelectPicFrom.HOUSE_IMAGE){
                        bundle.putString("upType", "finance");
                        launchActivityForResult(bundle, UploadImageActivity.class, STORE_IMAGE_HOUSE_IMAGE);
                    }
                } else {
                    showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                }
            } else if (requestCode == STORE_IMAGE_ID_CARD_FACE && data != null) {//身份证
                UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (uploadImageInfo != null) {
                    ivIdCardDefaultOnePic.setVisibility(View.GONE);
                    rlIdCardShowOnePic.setVisibility(View.VISIBLE);
                    String imageUrl = uploadImageInfo.getSrc();
                    if (!TextUtils.isEmpty(imageUrl)){
                        idCardFaceUrl = imageUrl;
                    }
                    Glide.with(this).load(imageUrl).error(R.drawable.ic_refreshing).into(ivIdCardShowOnePic);
                }else {
                    ivIdCardDefaultOnePic.setVisibility(View.VISIBLE);
                    rlIdCardShowOnePic.setVisibility(View.GONE);
                }

            }else if (requestCode == STORE_IMAGE_ID_CARD_BACK && data != null){//身份证反面
                UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (uploadImageInfo != null) {
                    ivIdCardDefaultTwoPic.setVisibility(View.GONE);
                    rlIdCardShowTwoPic.setVisibility(View.VISIBLE);
                    String imageUrl = uploadImageInfo.getSrc();
                    if (!TextUtils.isEmpty(imageUrl)){
                        idCardBackUrl = imageUrl;
                    }
                    Glide.with(this).load(imageUrl).error(R.drawable.ic_refreshing).into(ivIdCardShowTwoPic);
                }else {
                    ivIdCardDefaultTwoPic.setVisibility(View.VISIBLE);
                    rlIdCardShowTwoPic.setVisibility(View.GONE);
                }
            }else if (requestCode == STORE_IMAGE_INCOME_IMAGE && data != null){//收入证明
                UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (uploadImageInfo != null) {
                    ivIncomeDefaultPic.setVisibility(View.GONE);
                    rlIncomeShowPic.setVisibility(View.VISIBLE);
                    String imageUrl = uploadImageInfo.getSrc();
                    if (!TextUtils.isEmpty(imageUrl)){
                        incomeImgUrl = imageUrl;
                    }
                    Glide.with(this).load(imageUrl).error(R.drawable.ic_refreshing).into(ivIncomeShowPic);
                }else {
                    ivIncomeDefaultPic.setVisibility(View.VISIBLE);
                    rlIncomeShowPic.setVisibility(View.GONE);
                }
            }else if (requestCode == STORE_IMAGE_HOUSE_IMAGE && data != null){//房产
                UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (uploadImageInfo != null) {
                    ivPropertyPicDefault.setVisibility(View.GONE);
                    rlPropertyShowPic.setVisibility(View.VISIBLE);
                    String imageUrl = uploadImageInfo.getSrc();
                    if (!TextUtils.isEmpty(imageUrl)){
                        houseImgUrl = imageUrl;
                    }
                    Glide.with(this).load(imageUrl).error(R.drawable.ic_refreshing).into(ivPropertyShowPic);
                }else {
                    ivPropertyPicDefault.setVisibility(View.VISIBLE);
                    rlPropertyShowPic.setVisibility(View.GONE);
                }
            }
        }
        // Checked outside the RESULT_OK block because UCrop reports failures with its own result
        // code; handleCropError is inherited, not defined in this class.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }
}
