/*
 * Drives the screen where a user applies for, or edits, an after-sales refund for one order item.
 * initView reads the order, item and after-sales ids from the launch extras and asks
 * RefoundPrestener for the stored request. The presenter answers through getAftermarket, which
 * fills the form, groups refund reasons by type into mapReason and picks the layout for the
 * service type. User choices are kept in mAfterInfo, mServiceType and mCertificateList, where
 * uploaded images come first and the add tile mPlus stays last while present. Images go from the
 * photo popup through album or camera, compression and UploadImageActivity into that list.
 * btnSubmit copies the form into mAfterInfo for afterApply; applySuc opens the detail screen and
 * closes this one.
 */
package com.miviren.chejia.ui.personal.refund;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadDoorImage;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.personal.refund.bean.AfterInfo;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;
import com.miviren.chejia.ui.personal.refund.bean.Bank;
import com.miviren.chejia.ui.personal.refund.bean.ItemInfo;
import com.miviren.chejia.ui.personal.refund.bean.Reason;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.CompressImageUtil;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     退款
 */

public class RefundActivity extends BaseActivity implements View.OnClickListener, RefoundReasonPopuWindown.ISelectListener, RefoundConstract.View {


    private static final String TAG = RefundActivity.class.getName();

    private View rootView;
    private ImageView ivGoods;
    private TextView tvGoodsName;
    private TextView tvNum;
    private TextView tvAmountPaidOut;
    private TextView tvRefoudTypeValue;
    private FrameLayout flRefounds;
    private TextView tvReason;
    private TextView tvRefoundReturn;
    private TextView tvOnlyRefound;
    private LinearLayout llRefoundReturn;
    private LinearLayout llOnlyRefound;
    private TextView tvReturnMaxNum;
    private TextView tvCount;
    private TextView tvReceiveGoods;
    private TextView tvNotReceiveGoods;
    private EditText etReturnDescription;
    private TextView tvMaxReturnMoney;
    private EditText etReFoundMoney;
    private TextView tvMaxWordCount;
    private EditText etBankAccountName;
    private TextView tvBankName;
    private EditText etBankNo;
    private LinearLayout llBackupAccout;
    private RecyclerView rcvUploadCertificate;
    private RefoundPrestener mRefoundPrestener;
    private TextView tvReturnFreightLabel;
    private TextView etFreight;
    /**
     * Quantity chosen with the minus and add buttons, kept between 0 and mMaxnum; getAftermarket
     * resets it to mMaxnum.
     */
    private int count;
    /**
     * Set true only in applySuc; setResult returns it to the caller as the "isRefresh" extra.
     */
    private boolean isX5webViewFresh;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtil.e(TAG,"initView 初始化 ... ");
        // getTopView may return null, so the title bar is set up only when it exists. Its left
        // button calls setResult, the same path as the back key, so the caller always gets
        // RESULT_OK with the refresh flag.
        TopView mTopView = getTopView(false);
        if(mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_refound_return));
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult();
                }
            });
        }

        rootView = findViewById(R.id.rootView);
        ivGoods = (ImageView) findViewById(R.id.ivGoods);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvAmountPaidOut = (TextView) findViewById(R.id.tvAmountPaidOut);
        tvRefoudTypeValue = (TextView) findViewById(R.id.tvRefoudTypeValue);

        llRefunds = (LinearLayout) findViewById(R.id.llRefunds);
        flRefounds = (FrameLayout) findViewById(R.id.flRefounds);
        tvRefoundReturn = (TextView) findViewById(R.id.tvRefoundReturn);
        tvOnlyRefound = (TextView) findViewById(R.id.tvOnlyRefound);
        llRefoundReturn = (LinearLayout) findViewById(R.id.llRefoundReturn);
        llOnlyRefound = (LinearLayout) findViewById(R.id.llOnlyRefound);
        tvReturnMaxNum = (TextView) findViewById(R.id.tvReturnMaxNum);

        FrameLayout btnMinus = (FrameLayout) findViewById(R.id.btnMinus);
        tvCount = (TextView) findViewById(R.id.tvCount);
        FrameLayout btnAdd = (FrameLayout) findViewById(R.id.btnAdd);
        tvReceiveGoods = (TextView) findViewById(R.id.tvReceiveGoods);
        tvNotReceiveGoods = (TextView) findViewById(R.id.tvNotReceiveGoods);
        tvReason = (TextView) findViewById(R.id.tvReason);
        tvMaxReturnMoney = (TextView) findViewById(R.id.tvMaxReturnMoney);
        etReFoundMoney = (EditText) findViewById(R.id.etReFoundMoney);
        tvReturnFreightLabel = (TextView) findViewById(R.id.tvReturnFreightLabel);
        etFreight = (TextView) findViewById(R.id.etFreight);
        etReturnDescription = (EditText) findViewById(R.id.etReturnDescription);
        tvMaxWordCount = (TextView) findViewById(R.id.tvMaxWordCount);

        // The popup is built here but its select listener is only attached further down, before
        // any click handler can open it.
        mRefoundReasonPopuWindown = new RefoundReasonPopuWindown(this);

        TextView tvBackupAccount = (TextView) findViewById(R.id.tvBackupAccount);
        // The backup-account toggle starts unselected; onClick flips its selected state along with
        // the visibility of llBackupAccout.
        tvBackupAccount.setSelected(false);
        llBackupAccout = (LinearLayout) findViewById(R.id.llBackupAccout);

        rcvUploadCertificate = (RecyclerView) findViewById(R.id.rcvUploadCertificate);
        // The add tile is the only entry with a positive default image resource; the adapter uses
        // that to tell it from uploaded images. It is added first so an empty list still shows one
        // tile.
        mPlus = new UploadDoorImage();
        mPlus.setImgDeaful(R.drawable.ic_product_add_iamge);
        mCertificateList.add(mPlus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvUploadCertificate.setLayoutManager(linearLayoutManager);
        mCertificateImageAdapter = new CertificateImageAdapter();
        rcvUploadCertificate.setAdapter(mCertificateImageAdapter);
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        // Popup type 1 opens the album, type 2 the camera. If the camera permission is missing the
        // request is made under code 101 and this tap takes no picture.
        mSelectPhotosPopupWindow.setOnSelectedListener(new SelectPhotosPopupWindow.OnSortTypeListener() {
            @Override
            public void change(int type) {
                if (type == 1) {//相册
                    CameraUtil.onSelectLocalPhoto(RefundActivity.this);

                } else if (type == 2) {//拍照
                    if (!EasyPermissions.hasPermissions(RefundActivity.this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(RefundActivity.this, getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The camera path is kept in a field because the camera branch of
                    // onActivityResult reads it from here, not from the result intent, and
                    // onSaveInstanceState preserves it.
                    imgPath = CameraUtil.takePicture(RefundActivity.this);
                }
            }
        });
        etBankAccountName = (EditText) findViewById(R.id.etBankAccountName);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        etBankNo = (EditText) findViewById(R.id.etBankNo);
        TextView btnSubmit = (TextView) findViewById(R.id.btnSubmit);


        mRefoundReasonPopuWindown.setISelectListener(this);

        tvRefoundReturn.setOnClickListener(this);
        tvOnlyRefound.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvReceiveGoods.setOnClickListener(this);
        tvNotReceiveGoods.setOnClickListener(this);
        tvReason.setOnClickListener(this);
        tvBackupAccount.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // The presenter is created even without extras, but the info request is only sent when
        // extras exist. Without it mAfterInfo stays null and applyData does nothing.
        mRefoundPrestener = new RefoundPrestener(this, this);
        if (bundle != null) {
            //申请退款
            isApplyRefound = bundle.getBoolean("isApplyRefound",false);
            //售后ID
            mAftermarketId = bundle.getInt("aftermarketId",0);
            //订单ID
            mOrderId = bundle.getInt("orderId",0);
            //商品id
            mGoodsId = bundle.getInt("goodsId",0);
            LogUtil.e("test", "mGoodsId : " + mGoodsId);
            //获取售后信息
            mRefoundPrestener.getAfterInfo(mOrderId, mGoodsId, mAftermarketId, 1);
        }

        // Matches the initial mServiceType of 3, so the return-and-refund option is shown as
        // selected before any data arrives.
        tvRefoundReturn.setSelected(true);


        etReturnDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Only shows the length against 200; this listener sets no limit itself.
                tvMaxWordCount.setText(len + "/200");

                // Keeps the cursor at the end after every change, including the setText done in
                // getAftermarket when a stored description is loaded.
                etReturnDescription.setSelection(len);

            }
        });





    }


    /**
     * Container of the service-type chooser; hidden in getAftermarket when the item can only be
     * refunded.
     */
    private LinearLayout llRefunds;
    private boolean isApplyRefound;
    private int mGoodsId;
    private int mAftermarketId;
    private AfterInfo mAfterInfo;
    private CertificateImageAdapter mCertificateImageAdapter;

    private RefoundReasonPopuWindown mRefoundReasonPopuWindown;
    /**
     * Request code for UploadImageActivity; its result carries the uploaded image as
     * "uploadImageInfo".
     */
    private final int AFTER_CODE = 10;
    /**
     * Uploaded images are inserted at index 0, so the newest comes first and the add tile stays at
     * the end. The add tile is dropped once five images are present, which keeps the list at six
     * entries or fewer.
     */
    private List<UploadDoorImage> mCertificateList = new ArrayList<>();
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    private String imgPath;
    private UploadDoorImage mPlus;
    /**
     * Request code for BankListActivity; its result carries the chosen "bankName".
     */
    private final int BANK_CODE = 11;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvRefoundReturn://退货退款
            case R.id.tvOnlyRefound://仅退款
                serviceType(id);
                break;
            case R.id.btnMinus:
                // Clamped at zero, so repeated taps never make the quantity negative.
                count--;
                if (count < 0) {
                    count = 0;
                }
                tvCount.setText(String.valueOf(count));
                break;
            case R.id.btnAdd:
                count++;
                // Clamped at mMaxnum, e.g. with mMaxnum 3 a tap at 3 goes to 4 and back to 3.
                // Before item info arrives mMaxnum is 0, so the count stays 0.
                if (count >= mMaxnum) {
                    count = mMaxnum;
                }
                tvCount.setText(String.valueOf(count));
                break;
            case R.id.tvReceiveGoods:
            case R.id.tvNotReceiveGoods:
                selectReceiveGoods(id);
                break;
            case R.id.tvReason:
                // Guards against opening the popup twice or on a finishing activity.
                if(mRefoundReasonPopuWindown != null && !isFinishing() && !mRefoundReasonPopuWindown.isShowing()) {
                    // Reasons are looked up by the current service type; if no list exists for it,
                    // the popup keeps whatever list it had before.
                    if (mapReason != null && mapReason.containsKey(mServiceType)) {
                        mRefoundReasonPopuWindown.setDataList(mapReason.get(mServiceType));
                    }
                    // Passes the current reason text so the popup can mark the matching entry.
                    mRefoundReasonPopuWindown.setSelected(tvReason.getText().toString());
                    mRefoundReasonPopuWindown.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tvBackupAccount:
                // isShown is also false when an ancestor is hidden; here it decides whether the
                // backup account panel is opened or closed.
                if (!llBackupAccout.isShown()) {
                    v.setSelected(true);
                    llBackupAccout.setVisibility(View.VISIBLE);
                } else {
                    v.setSelected(false);
                    llBackupAccout.setVisibility(View.GONE);
                }
                break;
            case R.id.tvBankName:
                Bundle bundle = new Bundle();
                // mBankList comes from getAftermarket and is null until that callback runs; the
                // picker answers under BANK_CODE.
                bundle.putSerializable("bankList", (Serializable) mBankList);
                launchActivityForResult(bundle,BankListActivity.class,BANK_CODE);
                break;
            case R.id.btnSubmit://提交
                applyData();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between return-and-refund (3) and refund-only (2). It updates the highlight, the
     * matching panel and the freight fields, and resets the reason text for the new type. Freight
     * input is only visible for type 3.
     */
    private void serviceType(int viewId) {
        if (viewId == R.id.tvRefoundReturn) {//退货退款
            mServiceType = 3;//退货退款
            tvRefoundReturn.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvOnlyRefound.setTextColor(getResources().getColor(R.color.font_color_202));
            tvRefoundReturn.setSelected(true);
            tvOnlyRefound.setSelected(false);

            llRefoundReturn.setVisibility(View.VISIBLE);
            llOnlyRefound.setVisibility(View.GONE);
            tvReturnFreightLabel.setVisibility(View.VISIBLE);
            etFreight.setVisibility(View.VISIBLE);
        } else {
            mServiceType = 2;//仅退款
            tvRefoundReturn.setTextColor(getResources().getColor(R.color.font_color_202));
            tvOnlyRefound.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvRefoundReturn.setSelected(false);
            tvOnlyRefound.setSelected(true);
            // Re-applies the current received choice so mAfterInfo.is_received matches the
            // highlighted button; when neither button is selected yet, this falls back to not
            // received.
            boolean isReceiveGoodsSelected = tvReceiveGoods.isSelected();
            if (isReceiveGoodsSelected){
                selectReceiveGoods(R.id.tvReceiveGoods);
            }else{
                selectReceiveGoods(R.id.tvNotReceiveGoods);
            }
            llRefoundReturn.setVisibility(View.GONE);
            llOnlyRefound.setVisibility(View.VISIBLE);
            tvReturnFreightLabel.setVisibility(View.GONE);
            etFreight.setVisibility(View.GONE);
        }
        // mapReason is only built in getAftermarket after mAfterInfo has been set, so mAfterInfo
        // is non-null here.
        if (mapReason != null) {
            List<Reason> reasonList = mapReason.get(mServiceType);
            if (reasonList != null) {
                int type = mAfterInfo.getType();
                // Each mismatch clears the text and the first match sets it and returns. For
                // example, stored type 7 with reasons 5 and 7 ends showing reason 7's name, and
                // with no match it ends empty. An empty list leaves the text as it was.
                for(Reason reason : reasonList){
                    if (type == reason.getId()){
                        tvReason.setText(reason.getType_name());
                        return;
                    }else{
                        tvReason.setText("");
                    }
                }
            }
        }
    }

    /**
     * Highlights one of the two buttons and records the choice on mAfterInfo as 1 for received or
     * 2 for not received. Before mAfterInfo exists only the views change.
     */
    private void selectReceiveGoods(int viewId) {
        if (viewId == R.id.tvReceiveGoods) {//已收到货,需要将商品退回
            tvReceiveGoods.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvNotReceiveGoods.setTextColor(getResources().getColor(R.color.font_color_202));
            tvReceiveGoods.setSelected(true);
            tvNotReceiveGoods.setSelected(false);
            if (mAfterInfo != null) mAfterInfo.setIs_received(1);//已收到货
        } else {//未收到货
            tvReceiveGoods.setTextColor(getResources().getColor(R.color.font_color_202));
            tvNotReceiveGoods.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvReceiveGoods.setSelected(false);
            tvNotReceiveGoods.setSelected(true);
            if (mAfterInfo != null) mAfterInfo.setIs_received(2);//未收到货
        }
    }

    /**
     * Keys 1, 2 and 3 are Reason.getType values, while lookups use mServiceType. The service type
     * and the reason type therefore share one numbering.
     */
    private Map<Integer, List<Reason>> mapReason;

    @Override
    public void onSelect(int position, String value) {
        tvReason.setText(value);
        if (mapReason != null && mapReason.containsKey(mServiceType)) {
            List<Reason> reasonList = mapReason.get(mServiceType);
            if (reasonList.size() > position){
                Reason reason = reasonList.get(position);
                mAfterInfo.setType(reason.getId());
            }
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

    @Override
    public void setPresenter(RefoundConstract.Prestener presenter) {
    }


    private List<Bank> mBankList;
    private int mMaxnum;
    private int mOrderId;
    private int mServiceType = 3;

    /**
     * 获取售后信息
     * @param aftermarket
     */
    @Override
    public void getAftermarket(Aftermarket aftermarket) {
        if (aftermarket != null) {
            mAfterInfo = aftermarket.getAfter_info();

            // Defaults used when the response has no after info, i.e. a new request:
            // return-and-refund, received state 0 and reason id 0.
            int serviceType = 3;
            //是否收到货
            int isReceived = 0;
            int reasonId = 0;;
            if (mAfterInfo != null) {

                serviceType = mAfterInfo.getAftersalestype();
                this.mServiceType = serviceType;

                isReceived = mAfterInfo.getIs_received();

                reasonId = mAfterInfo.getType();

                String postfee = mAfterInfo.getAfter_post_fee();
                if (!TextUtils.isEmpty(postfee)){
                    // The freight is normalised through a float, so a stored "5" is shown as
                    // "5.0".
                    float afterPostfee = Float.valueOf(postfee);
                    etFreight.setText(String.valueOf(afterPostfee));
                }

                String content = mAfterInfo.getContent();
                if (!TextUtils.isEmpty(content)){
                    etReturnDescription.setText(content);
                }

                String bankAccountName = mAfterInfo.getBank_account_name();
                if (!TextUtils.isEmpty(bankAccountName)){
                    etBankAccountName.setText(bankAccountName);
                }

                String bankAccount = mAfterInfo.getBank_account();
                if (!TextUtils.isEmpty(bankAccount)){
                    // The stored bank name is shown on the bank picker label, the same view
                    // BankListActivity results update.
                    tvBankName.setText(bankAccount);
                }

                String bankAcountCode = mAfterInfo.getBank_account_code();
                if (!TextUtils.isEmpty(bankAcountCode)){
                    etBankNo.setText(bankAcountCode);
                }

                List<String> credentialsList = mAfterInfo.getCredentials();
                if (credentialsList != null){
                    int size = credentialsList.size();
                    // With five or more stored images the add tile is removed before they are
                    // inserted, matching the five-image limit used for uploads.
                    if (size >= 5) {
                        if (mPlus != null && mCertificateList.contains(mPlus)){
                            mCertificateList.remove(mPlus);
                        }
                    }
                    for(int i = 0; i < size; i++){
                        String imgSrc = credentialsList.get(i);
                        UploadImageInfo mUploadImageInfo = new UploadImageInfo();
                        mUploadImageInfo.setSrc(imgSrc);
                        UploadDoorImage mUploadDoorImage = new UploadDoorImage();
                        mUploadDoorImage.setUploadImageInfo(mUploadImageInfo);
                        mUploadDoorImage.setImgDeaful(0);
                        // Each image is inserted at index 0, which reverses the stored order and
                        // keeps all of them ahead of the add tile: stored [a, b] becomes [b, a,
                        // plus].
                        mCertificateList.add(0,mUploadDoorImage);
                    }
                    mCertificateImageAdapter.notifyDataSetChanged();
                }

            } else {
                // Without stored info a blank request is built from the launch ids, so submitting
                // still sends the after-sales, order and item ids.
                mAfterInfo = new AfterInfo();
                mAfterInfo.setId(String.valueOf(mAftermarketId));
                mAfterInfo.setOid(String.valueOf(mOrderId));
                mAfterInfo.setOrder_item_id(String.valueOf(mGoodsId));
            }
            mBankList = aftermarket.getBank();
            List<Reason> reasonList = aftermarket.getReason();
            if (reasonList != null) {
                mapReason = new HashMap<>();
                List<Reason> onlyRefoundList = new ArrayList<>();
                List<Reason> refoundAndReturnGoodList = new ArrayList<>();
                List<Reason> onlyRefoundNotGoodList = new ArrayList<>();
                // Splits reasons into the three lists by type and drops other types. In the same
                // pass it shows the name of the reason whose id equals the stored one. A new
                // request has reasonId 0.
                for (Reason reason : reasonList) {
                    int type = reason.getType();
                    if (type == 1){
                        onlyRefoundList.add(reason);
                    }else if (type == 2){
                        refoundAndReturnGoodList.add(reason);
                    }else if (type == 3){
                        onlyRefoundNotGoodList.add(reason);
                    }
                    if(reasonId == reason.getId()){
                        String type_name = reason.getType_name();
                        if(!TextUtils.isEmpty(type_name)) {
                            tvReason.setText(type_name);
                        }
                    }
                }
                // All three keys are always put, possibly with empty lists, so containsKey is true
                // for types 1 to 3 once reasons arrive.
                mapReason.put(1,onlyRefoundList);
                mapReason.put(2,refoundAndReturnGoodList);
                mapReason.put(3,onlyRefoundNotGoodList);

            }

            ItemInfo mItemInfo = aftermarket.getItem_info();
            if (mItemInfo != null) {
                String picUrl = mItemInfo.getPic_url();
                Glide.with(this)
                        .load(picUrl)
                        .error(R.drawable.ic_refreshing)
                        .into(ivGoods);
                String title = mItemInfo.getTitle();
                if (!TextUtils.isEmpty(title)){
                    tvGoodsName.setText(title);
                }
                // The quantity starts at the full purchased count, so the default is to return
                // everything.
                mMaxnum = mItemInfo.getNums();
                count = mMaxnum;
                tvNum.setText(String.valueOf(mMaxnum));
                tvReturnMaxNum.setText("最多退" + mMaxnum + "件");
                tvCount.setText(String.valueOf(mMaxnum));
                String money = mItemInfo.getMoney();
                if (!TextUtils.isEmpty(money)){
                    tvAmountPaidOut.setText(money);
                }
                String maxFee = mItemInfo.getMax_fee();
                tvMaxReturnMoney.setText("最多可退" + maxFee+"元");
                if (!TextUtils.isEmpty(maxFee)){
                    // The refund field is prefilled with the maximum amount, and applyData reads
                    // it back as the requested amount.
                    etReFoundMoney.setText(maxFee);
                }
                // mAfterInfo is non-null here: it was either taken from the response or built
                // above.
                mAfterInfo.setOrder_item_id(String.valueOf(mItemInfo.getOrder_item_id()));
                //商品类型 type == 1 时只能退款，不显示退货选项
                int type = mItemInfo.getType();
                // For item type 1 the service type becomes 1, the type chooser and freight are
                // hidden, and the amount is locked to the prefilled maximum.
                if (type == 1){
                    mServiceType = 1;//退货类型
                    tvRefoudTypeValue.setVisibility(View.VISIBLE);
                    llRefunds.setVisibility(View.GONE);
                    flRefounds.setVisibility(View.GONE);
                    tvReturnFreightLabel.setVisibility(View.GONE);
                    etFreight.setVisibility(View.GONE);

                    etReFoundMoney.setEnabled(false);
                }else{
                    tvRefoudTypeValue.setVisibility(View.GONE);
                    llRefunds.setVisibility(View.VISIBLE);
                    flRefounds.setVisibility(View.VISIBLE);
                    etReFoundMoney.setEnabled(true);
                    // Re-runs serviceType so highlight, panels and reason text match the stored
                    // type. Any other stored value, such as 1 for a non-type-1 item, leaves the
                    // layout as it was.
                    if (mServiceType == 3){//退货退款
                        serviceType(R.id.tvRefoundReturn);
                    }else if (mServiceType == 2){//仅退款
                        serviceType(R.id.tvOnlyRefound);
                        // Overrides the received choice serviceType just applied with the stored
                        // one; 0 on a new request counts as not received.
                        if (isReceived == 1){//已收到货,需要将商品退回
                            selectReceiveGoods(R.id.tvReceiveGoods);
                        }else{//未收到货
                            selectReceiveGoods(R.id.tvNotReceiveGoods);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void applySuc(String aftersalesId) {//申请售后成功
        isX5webViewFresh = true;
        mAftermarketId = Integer.valueOf(TextUtils.isEmpty(aftersalesId) ? "0" : aftersalesId);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isApplyRefound", isApplyRefound);
        // The id is put as a boxed Integer through putSerializable, not putInt.
        bundle.putSerializable("aftermarketId", mAftermarketId);
        launchActivity(bundle, RefundDetialActivity.class);
        setResult();
    }

    private void applyData() {
        // Nothing is sent until mAfterInfo exists, i.e. until getAftermarket has run.
        if (mAfterInfo == null) {
            return;
        }
        // Freight is copied even when its field is hidden for refund-only requests.
        String freight = etFreight.getText().toString();
        mAfterInfo.setAfter_post_fee(freight);
        String money = etReFoundMoney.getText().toString();
        if (!TextUtils.isEmpty(money)){
            // The amount is only updated when the field is non-empty; a non-numeric value stops
            // the apply with a toast.
            try {
                mAfterInfo.setMoney(Float.valueOf(money));
            } catch (NumberFormatException e) {
                showToast("请输入有效的数字");
                return;
            }
        }
        // Sends the current service type, which is 1 for refund-only items, else 2 or 3 from the
        // chooser.
        mAfterInfo.setAftersalestype(mServiceType);
        mAfterInfo.setContent(etReturnDescription.getText().toString());
        mAfterInfo.setBank_account_name(etBankAccountName.getText().toString());
        mAfterInfo.setBank_account_code(etBankNo.getText().toString());
        // More than one entry means at least one image, whether or not the add tile is still
        // present. The add tile has no UploadImageInfo and is skipped. With no images, the
        // credentials already on mAfterInfo are left as they are.
        if (mCertificateList.size() > 1) {
            List<String> imgList = new ArrayList<>();
            for (UploadDoorImage uploadDoorImage : mCertificateList) {
                UploadImageInfo uploadImageInfo = uploadDoorImage.getUploadImageInfo();
                if (uploadImageInfo != null) {
                    imgList.add(uploadImageInfo.getSrc());
                }
            }
            mAfterInfo.setCredentials(imgList);
        }
        // The tip is hidden when the presenter view gets showLoading(false).
        showProgressTips("正在申请中");
        mRefoundPrestener.afterApply(mAfterInfo);
    }

    /**
     * 售后证书
     */
    class CertificateImageAdapter extends RecyclerView.Adapter<CertificateImageAdapter.ViewHolder> {
        private LayoutInflater mInflateer;

        /**
         * The inflater comes from the enclosing activity; the adapter reads and changes the
         * activity's mCertificateList directly.
         */
        public CertificateImageAdapter() {
            mInflateer = getLayoutInflater();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflateer.inflate(R.layout.list_item_certificate, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            UploadDoorImage mUploadDoorImage = mCertificateList.get(position);
            // A positive default resource marks the add tile: its icon is loaded and the delete
            // button hidden. Uploaded images have resource 0 and show delete.
            int res = mUploadDoorImage.getImgDeaful();
            if (res > 0) {//添加按钮，点击拍照或相册
                Glide.with(getApplicationContext())
                        .load(res)
                        .error(R.drawable.ic_refreshing)
                        .into(holder.ivCertificateImg);
                holder.ivDelete.setVisibility(View.GONE);
            } else {//已上传的图片
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
            UploadImageInfo mUploadImageInfo = mUploadDoorImage.getUploadImageInfo();
            // Images with upload info load their src, which replaces any placeholder load on a
            // recycled holder.
            if (mUploadImageInfo != null) {
                Glide.with(getApplicationContext())
                        .load(mUploadImageInfo.getSrc())
                        .error(R.drawable.ic_refreshing)
                        .into(holder.ivCertificateImg);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add tile opens the photo popup when it is not already open;
                    // tapping an image only rebinds the list.
                    if (res > 0) {
                        if (mSelectPhotosPopupWindow != null && !mSelectPhotosPopupWindow.isShowing() && !isFinishing()) {
                            mSelectPhotosPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        CertificateImageAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //删除
                    mCertificateList.remove(mUploadDoorImage);
                    int size = mCertificateList.size();
                    if(size < 6 && mPlus != null && !mCertificateList.contains(mPlus)){
                        mCertificateList.add(size, mPlus);
                    }
                    CertificateImageAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count includes the add tile while it is present.
            return mCertificateList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView ivCertificateImg;
            ImageView ivDelete;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivCertificateImg = (ImageView) itemView.findViewById(R.id.ivCertificateImg);
                ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            }
        }
    }

    /**
     * The same limit of six as the literal checks in the delete and upload paths: five images plus
     * the add tile.
     */
    private static final int MAX_IMG_COUNT = 6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch only acts on RESULT_OK; cancelled picks and pickers are ignored.
        if (resultCode == RESULT_OK) {
            if(requestCode == CameraUtil.REQUEST_CODE_ALBUM || requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                String filePath = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    // The storage permission is checked after the pick returns; if it is missing a
                    // request under code 100 is made and this picked image is dropped.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100, Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    if (data != null) {
                        Uri uri = data.getData();
                        // The album result is a content Uri, which CameraUtil resolves to a file
                        // path.
                        filePath = CameraUtil.getRealFilePath(this, uri);
                        Log.e(TAG, "onActivityResult filePath : " + filePath);
                    }
                }

                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The camera writes to the path chosen in takePicture, kept in imgPath across
                    // recreation.
                    filePath = imgPath;
                }

                if (filePath == null) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    // The image is first scaled down through CompressImageUtil.ratio with the
                    // bounds 480 and 800; a missing file or a null bitmap ends handling silently.
                    Bitmap srcBmp = CompressImageUtil.ratio(filePath, 480, 800);

                    String newPath = CameraUtil.SDCARD_DIR + File.separator + getPackageName() + File.separator + "imgCache";
                    File dirFile = new File(newPath);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // The cached copy keeps the source name plus ".jpg", so "IMG_1.jpg" becomes
                    // "IMG_1.jpg.jpg" under the app's imgCache folder.
                    String newImgPath = newPath + File.separator + file.getName() + ".jpg";
                    if (srcBmp != null) {
                        try {
                            CompressImageUtil.compressAndGenImage(srcBmp, newImgPath, 1024);
                            Bundle bundle = new Bundle();
                            bundle.putString("filePath", newImgPath);
                            bundle.putString("upType", "after");
                            // The compressed file goes to UploadImageActivity with upType "after";
                            // the uploaded result returns under AFTER_CODE.
                            launchActivityForResult(bundle, UploadImageActivity.class, AFTER_CODE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("图片处理失败，请重试");
                        }
                    }
                }
            }else if (requestCode == AFTER_CODE){
                UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                if (uploadImageInfo != null) {
                    UploadDoorImage mUploadDoorImage = new UploadDoorImage();
                    mUploadDoorImage.setUploadImageInfo(uploadImageInfo);
                    mUploadDoorImage.setImgDeaful(0);
                    // The new image goes to the front. The count includes the add tile, so four
                    // images plus the tile plus this one make six and the tile is removed, leaving
                    // five images.
                    mCertificateList.add(0,mUploadDoorImage);
                    int count = mCertificateImageAdapter.getItemCount();
                    if (count >= 6 && mPlus != null && mCertificateList.contains(mPlus)) {
                        mCertificateList.remove(mPlus);
                    }
                    mCertificateImageAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == BANK_CODE){
                if (data != null){
                    String bankName = data.getStringExtra("bankName");
                    if (!TextUtils.isEmpty(bankName)){
                        // The chosen bank is shown and stored as mAfterInfo's bank account.
                        tvBankName.setText(bankName);
                        mAfterInfo.setBank_account(bankName);
                    }
                }
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path if the activity is destroyed while the camera app is open.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only restores when the field is empty, so a path set after recreation is not
        // overwritten.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through setResult so the refresh flag reaches the caller;
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
            return true;
        }
        return false;
    }


    /**
     * 设置返回数据
     */
    private void setResult(){

        // Always answers RESULT_OK; isRefresh is true only after a successful apply.
        Intent data = new Intent();
        data.putExtra("isRefresh",isX5webViewFresh);
        setResult(RESULT_OK,data);
        finish();
    }


}
