/*
 * Screen for creating a new coupon or editing an existing one, collecting face value, usage
 * threshold, claim dates, validity mode, category limit, quantities, visibility and share text
 * into one CouponInfo object. initView binds the views, builds the date and category pop-up
 * windows and, from the intent extras, either seeds add-mode defaults or asks the presenter to
 * load a coupon by id. Tapping a date field opens the shared date picker and records the target in
 * mDateSelectType, which SaveData later reads to place the picked date. uploadData parses the text
 * fields into the coupon and hands it to the presenter's addOffers, and addSuc closes the screen
 * with RESULT_OK. In edit mode, showCouponView replaces the coupon object, locks some fields and
 * installs watchers that block lowering certain values.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.ShSwitchView;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.DataPickerPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own listener for clicks, the add-mode visibility switch, the date picker,
 * the category pop-up and the share-text watcher, so all of these callbacks write into the single
 * mCouponInfo field.
 */
public class AddEditCouponActivity extends BaseActivity implements View.OnClickListener, ShSwitchView.OnSwitchStateChangeListener, DataPickerPopWindow.PopDataPickerWindow, AddEditCouponConstact.View , GoodsLimitPopuWindown.ISelectListener,TextWatcher{

    //优惠券面值
    private EditText etCouponDenomination;
    //使用条件
    private EditText etConditionsOfUse;
    //领取开始时间
    private TextView tvReceiveStart;
    /**
     * Divider next to the claim dates; showCouponView makes it visible when editing.
     */
    private View dateLine;
    //领取结束时间
    private TextView tvReceiveEnd;
    //生效范围
    private TextView tvEffectiveRange;
    //生效天数
    private TextView tvEffectiveDay;
    /**
     * This row and the next hold the validity start and end dates; they are shown in fixed-range
     * mode (c_days_type 1) and hidden in day-count mode.
     */
    private View llCouponPeriodValidityStart;
    private View llCouponPeriodValidityEnd;
    /**
     * Divider made visible only when an edited coupon uses a date range.
     */
    private View dateLine2;
    private TextView tvCouponPeriodValidityStart;
    private TextView tvCouponPeriodValidityEnd;
    /**
     * Row holding etDays, visible only in day-count mode (c_days_type 2), the reverse of the two
     * range rows.
     */
    private View llDays;
    private EditText etDays;
    //限制类别
    private TextView tvRestrictCategory;
    //优惠券总数
    private EditText etCouponTotal;
    //用户限领数
    private EditText etLimitedCollar;
    /**
     * Switch for is_open; the activity listens to it in add mode, and showCouponView swaps in a
     * confirming listener in edit mode.
     */
    private ShSwitchView shSwitchView;
    private TextView tvEnabled;
    private TextView tvDisabled;
    /**
     * Share text; every change is copied into the coupon content and counted against 50 in
     * tvEditWordCount.
     */
    private EditText editSharCopy;
    private TextView tvEditWordCount;
    /**
     * One picker window serves all four date fields; mDateSelectType tells SaveData which field it
     * was opened for.
     */
    private DataPickerPopWindow mDataPickerPopWindow;
    private AddEditCouponPrestener mAddEditCouponPrestener;
    /**
     * Holds the form state sent by uploadData. It starts empty, add mode fills in defaults, and
     * showCouponView replaces it with the loaded coupon, so values set on the old object, such as
     * the id from initView, do not carry over.
     */
    private CouponInfo mCouponInfo = new CouponInfo();

    /**
     * 时间选择类型
     */
    enum DateSelectType {
        RECEIVE_TIME_START,
        RECEIVE_TIME_END,
        COUPON_PERIOD_VOLID_TIME_START,
        COUPON_PERIOD_VOLID_TIME_END
    }

    /**
     * Changed only when the picker is actually shown, so a tap ignored because the picker is
     * already open keeps the previous target.
     */
    private DateSelectType mDateSelectType = DateSelectType.RECEIVE_TIME_START;
    private GoodsLimitPopuWindown mGoodsLimitPopuWindown;
    /**
     * True when editing; SaveData uses it to stop the two end dates from moving earlier.
     */
    private boolean isEdit;
    /**
     * Anchor for both pop-up windows, which are shown at its bottom.
     */
    private View rootView;
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_edit_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.btn_add_coupon);
        }
        rootView = findViewById(R.id.rootView);
        //优惠券面值
        etCouponDenomination = (EditText) findViewById(R.id.etCouponDenomination);
        //使用条件
        etConditionsOfUse = (EditText) findViewById(R.id.etConditionsOfUse);
        //领取开始时间
        tvReceiveStart = (TextView) findViewById(R.id.tvReceiveStart);
        dateLine = findViewById(R.id.dateLine);
        //领取结束时间
        tvReceiveEnd = (TextView) findViewById(R.id.tvReceiveEnd);
        //生效范围
        tvEffectiveRange = (TextView) findViewById(R.id.tvEffectiveRange);
        //生效天数
        tvEffectiveDay = (TextView) findViewById(R.id.tvEffectiveDay);
        llCouponPeriodValidityStart = findViewById(R.id.llCouponPeriodValidityStart);
        llCouponPeriodValidityEnd = findViewById(R.id.llCouponPeriodValidityEnd);
        dateLine2 = findViewById(R.id.dateLine2);
        tvCouponPeriodValidityStart = (TextView) findViewById(R.id.tvCouponPeriodValidityStart);
        tvCouponPeriodValidityEnd = (TextView) findViewById(R.id.tvCouponPeriodValidityEnd);
        llDays = findViewById(R.id.llDays);
        etDays = (EditText)findViewById(R.id.etDays);
        //限制类别
        tvRestrictCategory = (TextView) findViewById(R.id.tvRestrictCategory);
        //优惠券总数
        etCouponTotal = (EditText) findViewById(R.id.etCouponTotal);
        //用户限领数
        etLimitedCollar = (EditText) findViewById(R.id.etLimitedCollar);
        shSwitchView = (ShSwitchView) findViewById(R.id.shSwitchView);
        shSwitchView.setOnSwitchStateChangeListener(this);
        tvEnabled = (TextView) findViewById(R.id.tvEnabled);
        tvDisabled = (TextView) findViewById(R.id.tvDisabled);
        editSharCopy = (EditText) findViewById(R.id.editSharCopy);
        tvEditWordCount = (TextView) findViewById(R.id.tvEditWordCount);
        Button btnAddComplete = (Button) findViewById(R.id.btnAddComplete);
        // The picker opens on today's date; Calendar.MONTH is zero-based (January is 0) and is
        // passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) ;
        int day = calendar.get(Calendar.DATE);
        mDataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(), year, month, day);
        mDataPickerPopWindow.setOnBirthdayListener(this);

        mGoodsLimitPopuWindown = new GoodsLimitPopuWindown(AddEditCouponActivity.this);
        mGoodsLimitPopuWindown.setISelectListener(this);

        tvReceiveStart.setOnClickListener(this);
        tvReceiveEnd.setOnClickListener(this);
        tvEffectiveRange.setOnClickListener(this);
        tvEffectiveDay.setOnClickListener(this);
        tvCouponPeriodValidityStart.setOnClickListener(this);
        tvCouponPeriodValidityEnd.setOnClickListener(this);
        tvEnabled.setOnClickListener(this);
        tvDisabled.setOnClickListener(this);
        tvRestrictCategory.setOnClickListener(this);
        editSharCopy.addTextChangedListener(this);
        btnAddComplete.setOnClickListener(this);
        mAddEditCouponPrestener = new AddEditCouponPrestener(this,this);

        // Without extras neither branch runs: isEdit stays false, the button has no tag and none
        // of the add-mode defaults are written to the coupon.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // isFromAdd defaults to true, so extras lacking the key open the add form.
            boolean isFromAdd = bundle.getBoolean("isFromAdd", true);
            if(isFromAdd){//添加优惠券
                isEdit = false;
                if(mTopView != null){
                    mTopView.setTitle(R.string.btn_add_coupon);
                }

                // Tag 1 marks add and tag 2 marks save; onClick does not read the tag, both paths
                // call uploadData.
                btnAddComplete.setTag(1);
                btnAddComplete.setText(R.string.btn_add_complete);
                //1.生效范围
                tvEffectiveRange.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvEffectiveRange.setSelected(true);
                // Add mode starts with the date-range validity selected, the c_days_type 1 case
                // that uploadData and showCouponView treat as a range.
                mCouponInfo.setC_days_type(1);

                //2.限制类型 (默认为1)
                mCouponInfo.setGoods_type_limit(1);

                //是否启用 1：启用2：停用（默认为1）
                mCouponInfo.setStatus(1);
                // Status 1 is shown as enabled by highlighting tvEnabled; is_open then starts at
                // 2, not public, while the switch itself is not set here.
                tvEnabled.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvEnabled.setSelected(true);

                //是否公开展示(1是 2否)
                mCouponInfo.setIs_open(2);

            }else{//编辑优惠券
                isEdit = true;
                if(mTopView != null){
                    mTopView.setTitle(R.string.txt_edit_coupon);
                }
                // A missing id falls back to 0, and the presenter is still asked for it.
                int id = bundle.getInt("id",0);
                mCouponInfo.setId(id);


                btnAddComplete.setTag(2);
                btnAddComplete.setText(R.string.btn_save);
                // showCouponView does not dismiss this tip itself; showLoading(false) is the shown
                // way to hide it.
                showProgressTips("正在加载数据");
                mAddEditCouponPrestener.offersInfo(id);
            }
        }

    }

    @Override
    public void showLoading(boolean isloading) {
        if(!isloading){
            dismissProgressTips();
        }else{
            showProgressTips("正在上传");
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(AddEditCouponConstact.Prestener presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReceiveStart:
                LogUtil.e("test","getHeight : " + rootView.getHeight());
                // Opening is skipped while the picker is already visible or the activity is
                // finishing; the target type is set only after the window is shown.
                if(mDataPickerPopWindow != null && !mDataPickerPopWindow.isShowing() && !isFinishing()){
                    mDataPickerPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mDateSelectType = DateSelectType.RECEIVE_TIME_START;
                }
                break;
            case R.id.tvReceiveEnd:
                if(mDataPickerPopWindow != null && !mDataPickerPopWindow.isShowing() && !isFinishing()){
                    mDataPickerPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mDateSelectType = DateSelectType.RECEIVE_TIME_END;
                }
                break;
            case R.id.tvEffectiveRange:
                // Range mode hides the day count and shows both date rows; c_days_type 1 makes
                // uploadData read the two validity date views.
                llDays.setVisibility(View.GONE);
                llCouponPeriodValidityStart.setVisibility(View.VISIBLE);
                llCouponPeriodValidityEnd.setVisibility(View.VISIBLE);

                tvEffectiveRange.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvEffectiveDay.setTextColor(getResources().getColor(R.color.font_color_666));

                tvEffectiveRange.setSelected(true);
                tvEffectiveDay.setSelected(false);

                mCouponInfo.setC_days_type(1);

                break;
            case R.id.tvEffectiveDay:
                // Day-count mode: c_days_type 2 makes uploadData read etDays instead of the range
                // dates.
                llDays.setVisibility(View.VISIBLE);
                llCouponPeriodValidityStart.setVisibility(View.GONE);
                llCouponPeriodValidityEnd.setVisibility(View.GONE);

                tvEffectiveRange.setTextColor(getResources().getColor(R.color.font_color_666));
                tvEffectiveDay.setTextColor(getResources().getColor(R.color.cl_df0515));

                tvEffectiveRange.setSelected(false);
                tvEffectiveDay.setSelected(true);

                mCouponInfo.setC_days_type(2);

                // Days already typed are stored at once; invalid text shows a toast and returns
                // early, but the mode has already switched to 2 above.
                String day = etDays.getText().toString();
                if(!TextUtils.isEmpty(day)){
                    try {
                    mCouponInfo.setC_days(Integer.valueOf(day));
                    } catch (NumberFormatException e) {
                        showToast("请输入有效的数字");
                        return;
                    }
                }

                break;
            case R.id.tvCouponPeriodValidityStart:
                if(mDataPickerPopWindow != null && !mDataPickerPopWindow.isShowing() && !isFinishing()){
                    mDataPickerPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mDateSelectType = DateSelectType.COUPON_PERIOD_VOLID_TIME_START;
                }
                break;
            case R.id.tvCouponPeriodValidityEnd:
                if(mDataPickerPopWindow != null && !mDataPickerPopWindow.isShowing() && !isFinishing()){
                    mDataPickerPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    mDateSelectType = DateSelectType.COUPON_PERIOD_VOLID_TIME_END;
                }
                break;
            case R.id.tvRestrictCategory:
                // Category pop-up; its choice comes back through onSelect.
                if(mGoodsLimitPopuWindown != null && !mGoodsLimitPopuWindown.isShowing() && !isFinishing()){
                    mGoodsLimitPopuWindown.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tvEnabled:
                // Status 1 is enabled and 2 disabled; color and selected state change together so
                // only one label looks active.
                tvEnabled.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvDisabled.setTextColor(getResources().getColor(R.color.font_color_666));

                tvEnabled.setSelected(true);
                tvDisabled.setSelected(false);

                mCouponInfo.setStatus(1);

                break;
            case R.id.tvDisabled:
                tvEnabled.setTextColor(getResources().getColor(R.color.font_color_666));
                tvDisabled.setTextColor(getResources().getColor(R.color.cl_df0515));

                tvEnabled.setSelected(false);
                tvDisabled.setSelected(true);

                mCouponInfo.setStatus(2);

                break;
            case R.id.btnAddComplete:
                uploadData();
                break;
            default:
                break;
        }
    }

    /**
     * Copies form values into mCouponInfo and passes it to addOffers. Empty fields are skipped, so
     * a value loaded in edit mode or set earlier stays in the coupon. A number that fails to parse
     * aborts the upload with a toast, though fields parsed before it are already written. Example:
     * face value "10" and threshold "abc" set minus to 10.0, then the threshold parse throws and
     * addOffers is not called.
     */
    private void uploadData(){
        //优惠券面值
        String minusStr = etCouponDenomination.getText().toString();
        try {
        if(!TextUtils.isEmpty(minusStr)){
            mCouponInfo.setMinus(Float.valueOf(minusStr));
        }
        //使用条件
        String MinAmountStr = etConditionsOfUse.getText().toString();
        if(!TextUtils.isEmpty(MinAmountStr)){
            mCouponInfo.setMin_amount(Float.valueOf(MinAmountStr));
        }
        //领取开始时间
        mCouponInfo.setC_start_time(tvReceiveStart.getText().toString());

        //领取结束时间
        mCouponInfo.setC_end_time(tvReceiveEnd.getText().toString());

        // Only the fields of the active mode are refreshed; values stored for the other mode are
        // left in the coupon as they were.
        if (mCouponInfo.getC_days_type() == 1){//生效范围
            mCouponInfo.setStart_time(tvCouponPeriodValidityStart.getText().toString());

            mCouponInfo.setEnd_time(tvCouponPeriodValidityEnd.getText().toString());
        }else{//生效天数
            String days = etDays.getText().toString();
            if(!TextUtils.isEmpty(days)){
                mCouponInfo.setC_days(Integer.valueOf(days));
            }
        }
        //优惠券总数
        String total = etCouponTotal.getText().toString();
        if(!TextUtils.isEmpty(total)){
            mCouponInfo.setC_grantnum(Integer.valueOf(total));
        }

        //用户限领数
        String limitedCollar = etLimitedCollar.getText().toString();
        if(!TextUtils.isEmpty(limitedCollar)){
            mCouponInfo.setC_usenum(Integer.valueOf(limitedCollar));
        }
        } catch (NumberFormatException e) {
            showToast("请输入有效的数字");
            return;
        }
        mAddEditCouponPrestener.addOffers(mCouponInfo);
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        // Add-mode switch listener: on maps to 1 (public), off to 2.
        int open = isOn ? 1 : 2;
        mCouponInfo.setIs_open(open);
    }

    @Override
    public void SaveData(String pickedDate) {
        LogUtil.e("test","SaveData birthday : " + pickedDate);
        if (mDateSelectType == DateSelectType.RECEIVE_TIME_START){
            tvReceiveStart.setBackgroundResource(android.R.color.transparent);
            if (pickedDate != null){
                tvReceiveStart.setText(pickedDate);
            }
        }else if (mDateSelectType == DateSelectType.RECEIVE_TIME_END){
            tvReceiveEnd.setBackgroundResource(android.R.color.transparent);
            if (pickedDate != null){
                tvReceiveEnd.setText(pickedDate);

                if (isEdit){
                    try {
                        // Both strings are parsed as yyyy-MM-dd; if either fails, the exception is
                        // only printed and the picked date stays shown.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat.parse(pickedDate);

                        long selTime = date.getTime();

                        // Compares against c_end_time in mCouponInfo, which is the loaded value
                        // unless uploadData has since overwritten it from the view. If the picked
                        // day parses to an earlier time than the stored end, the text is reset to
                        // the stored end with a toast; the same day or a later one is kept.
                        String cEndTime = mCouponInfo.getC_end_time();
                        if (!TextUtils.isEmpty(cEndTime)){
                            Date endDate = simpleDateFormat.parse(cEndTime);
                            long time = endDate.getTime();

                            if (selTime < time){
                                showToast("结束时间只能往后选择");
                                tvReceiveEnd.setText(cEndTime);
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if (mDateSelectType == DateSelectType.COUPON_PERIOD_VOLID_TIME_START){
            // The validity start has no check here; showCouponView disables that field when
            // editing a range coupon.
            tvCouponPeriodValidityStart.setBackgroundResource(android.R.color.transparent);
            if (pickedDate != null){
                tvCouponPeriodValidityStart.setText(pickedDate);
            }
        }else if (mDateSelectType == DateSelectType.COUPON_PERIOD_VOLID_TIME_END){
            tvCouponPeriodValidityEnd.setBackgroundResource(android.R.color.transparent);
            if (pickedDate != null){
                tvCouponPeriodValidityEnd.setText(pickedDate);

                if (isEdit){
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat.parse(pickedDate);

                        long selTime = date.getTime();

                        // Same rule as the claim end, checked against end_time.
                        String endTime = mCouponInfo.getEnd_time();
                        if (!TextUtils.isEmpty(endTime)){
                            Date endDate = simpleDateFormat.parse(endTime);
                            long time = endDate.getTime();

                            if (selTime < time){
                                showToast("结束时间只能往后选择");
                                tvCouponPeriodValidityEnd.setText(endTime);
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length over 50, for example 12 characters gives "12/50"; nothing here
        // stops text past 50.
        tvEditWordCount.setText(s.length()+"/50");

        // content mirrors the text on every change, including when showCouponView sets it.
        mCouponInfo.setContent(s.toString());
    }

    @Override
    public void SaveNextData(String pickedDate) {
        LogUtil.e("test","SaveNextData birthday : " + pickedDate);
    }

    @Override
    public void onSelect(int id, String value) {
        mCouponInfo.setGoods_type_limit(id);
        tvRestrictCategory.setText(value);
    }

    @Override
    public void addSuc() {
        showToast("上传成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 展示数据
     * @param info
     */
    @Override
    public void showCouponView(CouponInfo info) {
        // A null info leaves the form and mCouponInfo untouched. Adopting info as mCouponInfo
        // means later edits and uploadData work on the loaded object, keeping any field the form
        // does not set.
        if (info != null){
            mCouponInfo = info;
            //1. 优惠券面值
            etCouponDenomination.setText(String.valueOf(info.getMinus()));

            //2. 使用条件
            etConditionsOfUse.setText(String.valueOf(info.getMin_amount()));

            //3. 领取开始时间
            String cStartTime = info.getC_start_time();
            if (!TextUtils.isEmpty(cStartTime)){
                tvReceiveStart.setText(cStartTime);
                tvReceiveStart.setBackgroundResource(android.R.color.transparent);
                // The claim start is locked once a loaded value exists; the claim end stays
                // editable and is checked in SaveData.
                tvReceiveStart.setEnabled(false);
            }
            dateLine.setVisibility(View.VISIBLE);

            //4. 领取结束时间
            String cEndTime = info.getC_end_time();
            if (!TextUtils.isEmpty(cEndTime)){
                tvReceiveEnd.setText(cEndTime);
                tvReceiveEnd.setBackgroundResource(android.R.color.transparent);
            }

            //5.生效范围/生效天数
            int cDaysType = info.getC_days_type();
            if (cDaysType == 1){//生效范围
                tvEffectiveRange.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvEffectiveDay.setTextColor(getResources().getColor(R.color.font_color_666));

                tvEffectiveRange.setSelected(true);
                tvEffectiveDay.setSelected(false);

                llDays.setVisibility(View.GONE);
                llCouponPeriodValidityStart.setVisibility(View.VISIBLE);
                llCouponPeriodValidityEnd.setVisibility(View.VISIBLE);

                String startTime = info.getStart_time();
                String endTime = info.getEnd_time();

                tvCouponPeriodValidityStart.setText(startTime);
                // The range start is locked and the range end stays editable, subject to the check
                // in SaveData.
                tvCouponPeriodValidityStart.setEnabled(false);
                tvCouponPeriodValidityEnd.setText(endTime);

                tvCouponPeriodValidityStart.setBackgroundResource(android.R.color.transparent);
                tvCouponPeriodValidityEnd.setBackgroundResource(android.R.color.transparent);

                dateLine2.setVisibility(View.VISIBLE);

            }else if (cDaysType == 2){//生效天数
                tvEffectiveRange.setTextColor(getResources().getColor(R.color.font_color_666));
                tvEffectiveDay.setTextColor(getResources().getColor(R.color.cl_df0515));

                tvEffectiveRange.setSelected(false);
                tvEffectiveDay.setSelected(true);

                llDays.setVisibility(View.VISIBLE);
                llCouponPeriodValidityStart.setVisibility(View.GONE);
                llCouponPeriodValidityEnd.setVisibility(View.GONE);

                // The loaded day count fills etDays; uploadData reads it back only while
                // c_days_type is 2.
                int days = info.getC_days();
                etDays.setText(String.valueOf(days));
            }
            //6. 限制类别(1不限品类 2仅限服务套餐 3仅限普通商品)
            int goodsLimits = info.getGoods_type_limit();
            // The category cannot be changed when editing; ids outside 1 to 3 leave the label as
            // laid out.
            tvRestrictCategory.setEnabled(false);

            if (goodsLimits == 1){
                tvRestrictCategory.setText("不限品类");
            }else if (goodsLimits == 2){
                tvRestrictCategory.setText("仅限服务套餐");
            }else if (goodsLimits == 3){
                tvRestrictCategory.setText("仅限普通商品");
            }


            //7. 优惠券总数
            final int cGrantNum = info.getC_grantnum();
            etCouponTotal.setText(String.valueOf(cGrantNum));
            // Added after setText, so filling in the loaded total does not run it. Any total below
            // the loaded cGrantNum is replaced by that value. Example: loaded 100, deleting down
            // to "10" resets the text to "100"; that setText runs the watcher again, but 100 is
            // not below 100, so it stops. Empty text is let through, and uploadData then keeps the
            // old total.
            etCouponTotal.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int len = s.length();
                    if(len> 0){
                        int grantNum;
                        try {
                            grantNum = Integer.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            showToast("请输入有效的数字");
                            return;
                        }
                        if (cGrantNum > grantNum){
                            etCouponTotal.setText(String.valueOf(cGrantNum));
                            etCouponTotal.setSelection(len);
                            showToast("优惠券总数只能往大的编辑");
                        }
                    }
                }
            });

            final int cUseNum = info.getC_usenum();
            //8. 用户限领数
            etLimitedCollar.setText(String.valueOf(cUseNum));
            // Same rule for the per-user limit: any value below the loaded cUseNum is written back
            // as cUseNum, and empty text is let through.
            etLimitedCollar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int len = s.length();
                    if(len> 0){
                        int useNum;
                        try {
                            useNum = Integer.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            showToast("请输入有效的数字");
                            return;
                        }
                        if (cUseNum > useNum){
                            etLimitedCollar.setText(String.valueOf(cUseNum));
                            etLimitedCollar.setSelection(len);
                            showToast("用户限领数只能增加，不可减少");
                        }
                    }

                }
            });


            //9. 是否公开展示(1是 2否)
            int isOpen = info.getIs_open();
            // The loaded state is set while the listener from initView, which maps on to 1 and off
            // to 2, is still attached; the replacement below handles later toggles.
            shSwitchView.setOn(isOpen == 1);
            shSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(final boolean isOn) {
                    final TipsDialog dialog = new TipsDialog(AddEditCouponActivity.this);
                    dialog.show();
                    if (isOn){
                        dialog.setDialogTitle("确定公开展示该优惠券吗？");
                        dialog.setDialogContent("若公开展示，则优惠券在店铺页面可见、领取与使用！");
                    }else{
                        dialog.setDialogTitle("确定不公开该优惠券吗？");
                        dialog.setDialogContent("若关闭“在店铺公开领取”，则优惠券在店铺页面不可见；");
                    }

                    dialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shSwitchView.setOn(!isOn);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isOn){
                                mCouponInfo.setIs_open(1);
                            }else{
                                mCouponInfo.setIs_open(2);
                            }
                            dialog.dismiss();
                        }
                    });

                }
            });

            //10. 是否启用 1：启用2：停用
            if (info.getStatus() == 1){
                tvEnabled.setSelected(true);
                tvDisabled.setSelected(false);
                tvEnabled.setTextColor(getResources().getColor(R.color.cl_df0515));
                tvDisabled.setTextColor(getResources().getColor(R.color.font_color_666));
            }else{
                tvEnabled.setSelected(false);
                tvDisabled.setSelected(true);
                tvEnabled.setTextColor(getResources().getColor(R.color.font_color_666));
                tvDisabled.setTextColor(getResources().getColor(R.color.cl_df0515));
            }

            //11. 分享文案（选填）
            String content = info.getContent();
            // Empty content leaves the share field as it is; non-empty content passes through
            // afterTextChanged, which updates the count and content.
            if (!TextUtils.isEmpty(content)){
                editSharCopy.setText(content);
            }

        }
    }
}
