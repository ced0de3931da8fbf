/*
 * Lets the user set a coupon's validity either as a date range or as a number of days, and hands
 * the choice back to the calling activity through setResult. Two radio buttons switch which input
 * panel is visible. Both date buttons open one shared date-picker popup, and the isPicking flags
 * set on each open decide whether the SaveData or SaveNextData callback stores the start or the
 * end date. The title bar's confirm button checks the range or the day count and either finishes
 * with RESULT_OK or leaves the screen open.
 */
package com.miviren.chejia.ui.coupon.effectivetime;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.DataPickerPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间客制化
 */

public class EffectiveTimeSettingActivity extends BaseActivity implements EffectiveTimeSettingContract.View,
        DataPickerPopWindow.PopDataPickerWindow, View.OnClickListener {

    private EffectiveTimeSettingPresenter presenter;

    private LinearLayout mainLayout;
    /**
     * Created on the first date-button click and reused for both start and end, so its initial
     * date is the day it was first built.
     */
    private DataPickerPopWindow dataPickerPopWindow;

    private RadioButton rbEffectiveTimeSettingRange, rbEffectiveTimeSettingData;
    private ImageView ivEffectiveTimeSettingRange, ivEffectiveTimeSettingData;
    private Button tvSetStarTime, tvSetEndTime;
    private EditText etEffectiveDays;
    private LinearLayout lyEffectiveTimeSettingRange, lyEffectiveDays;


    /**
     * After a date button is clicked, exactly one of these is true; each picker callback writes
     * only when its own flag is set, so a date lands in the field of the last button clicked.
     */
    private boolean isPickingStartTime = false;
    private boolean isPickingEndTime = false;


    /**
     * Date strings from the picker, also shown on the buttons; they stay null until picked, and
     * the confirm handler reads the range only when both are non-empty.
     */
    private String starTimeValue, endTimeValue;
    private int effectiveDaysValue;


    /**
     * Keys for the result extras: the two date strings, the day count as an int, and the start and
     * end as Unix seconds in longs.
     */
    public static final String STAR_TIME_VALUE = "starTimeValue";
    public static final String END_TIME_VALUE = "endTimeValue";
    public static final String EFFECTIVE_DAYS = "effectiveDaysValue";
    public static final String DATA_STAR_TIME_VALUE = "starDataTimeValue";
    public static final String DATA_END_TIME_VALUE = "endDataTimeValue";


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_effective_time_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle("有效期设置");
            mTopView.setTapViewBgRes(R.color.white);

            mTopView.setRightTxt(getString(com.miviren.chejia.R.string.confirm_btn));
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, a range with both dates set wins whichever radio button is
                    // checked; otherwise a non-empty day count is used; if neither applies,
                    // nothing happens.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

                    Intent intent = new Intent();

                    if (!TextUtils.isEmpty(starTimeValue) && !TextUtils.isEmpty(endTimeValue)) {
                        Date minDate = null;
                        Date maxDate = null;

                        try {
                            // Both dates get the same 23:59:59 suffix, so they must be in
                            // yyyy-MM-dd form to parse, and only the dates decide their order.
                            minDate = df.parse(starTimeValue + " 23:59:59");
                            maxDate = df.parse(endTimeValue + " 23:59:59");

                            long starTime = minDate.getTime();
                            long endTime = maxDate.getTime();

                            if (starTime > 0 && endTime > 0) {
                                // These locals shadow the fields and hold millisecond strings; the
                                // date strings are read below through
                                // EffectiveTimeSettingActivity.this.
                                String starTimeValue = String.valueOf(starTime);
                                String endTimeValue = String.valueOf(endTime);

                                if (!TextUtils.isEmpty(starTimeValue) && !TextUtils.isEmpty(endTimeValue)) {
                                    // 毫秒时间戳除以 1000，即秒
                                    String startSecondsText = String.valueOf(starTime / 1000);
                                    String endSecondsText = String.valueOf(endTime / 1000);

                                    if (!TextUtils.isEmpty(startSecondsText) && !TextUtils.isEmpty(endSecondsText)) {
                                        // The parsed times carry no milliseconds, so the division
                                        // is exact, for example 1000 ms becomes 1 s; parsing the
                                        // text back gives the same values as longs.
                                        long startSeconds = Long.parseLong(startSecondsText);
                                        long endSeconds = Long.parseLong(endSecondsText);

                                        // Equal dates pass; an end date earlier than the start
                                        // returns nothing and leaves the screen open without a
                                        // message.
                                        if (endSeconds >= startSeconds) {
                                            intent.putExtra(STAR_TIME_VALUE, EffectiveTimeSettingActivity.this.starTimeValue);
                                            intent.putExtra(END_TIME_VALUE, EffectiveTimeSettingActivity.this.endTimeValue);

                                            intent.putExtra(DATA_STAR_TIME_VALUE, startSeconds);
                                            intent.putExtra(DATA_END_TIME_VALUE, endSeconds);

                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                }
                            }

                        } catch (ParseException e) {
                            // Reached when either date string does not match yyyy-MM-dd; the user
                            // then sees the toast below.
                            e.printStackTrace();
                            showToast("所选结束时间不能小于开始时间");
                        }

                    } else if (!TextUtils.isEmpty(etEffectiveDays.getText().toString())) {

                        try {
                            // Text that is not a number or does not fit in an int is treated as 0,
                            // so it gets the same toast as zero or a negative count.
                            effectiveDaysValue = Integer.parseInt(etEffectiveDays.getText().toString());
                        } catch (NumberFormatException e) {
                            effectiveDaysValue = 0;
                        }

                        if (effectiveDaysValue > 0) {
                            intent.putExtra(EFFECTIVE_DAYS, effectiveDaysValue);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else showToast("请输入有效天数");
                    }
                }
            });

        }

        presenter = new EffectiveTimeSettingPresenter(this, this);

        // Anchor view against which the picker popup is shown at the bottom.
        mainLayout = (LinearLayout) findViewById(R.id.lyEffectiveTime);

        rbEffectiveTimeSettingRange = (RadioButton) findViewById(R.id.rbEffectiveTimeSettingRange);
        rbEffectiveTimeSettingRange.setOnClickListener(this);
        rbEffectiveTimeSettingData = (RadioButton) findViewById(R.id.rbEffectiveTimeSettingData);
        rbEffectiveTimeSettingData.setOnClickListener(this);

        ivEffectiveTimeSettingRange = (ImageView) findViewById(R.id.ivEffectiveTimeSettingRange);
        ivEffectiveTimeSettingData = (ImageView) findViewById(R.id.ivEffectiveTimeSettingData);

        tvSetStarTime = (Button) findViewById(R.id.tvSetStarTime);
        tvSetStarTime.setOnClickListener(this);
        tvSetEndTime = (Button) findViewById(R.id.tvSetEndTime);
        tvSetEndTime.setOnClickListener(this);
        etEffectiveDays = (EditText) findViewById(R.id.etEffectiveDays);


        lyEffectiveTimeSettingRange = (LinearLayout) findViewById(R.id.lyEffectiveTimeSettingRange);
        lyEffectiveDays = (LinearLayout) findViewById(R.id.lyEffectiveDays);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setPresenter(EffectiveTimeSettingContract.presenter presenter) {

    }

    @Override
    public void SaveData(String date) {
        // Called by the picker; it does nothing unless the start button opened the picker last.
        if (isPickingStartTime) {
            starTimeValue = date;
            tvSetStarTime.setText(starTimeValue);
        }

    }

    @Override
    public void SaveNextData(String date) {
        // Does nothing unless the end button opened the picker last.
        if (isPickingEndTime) {
            endTimeValue = date;
            tvSetEndTime.setText(endTimeValue);
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        Bundle bundle = new Bundle();

        // Today's date is read on every click but used only when the popup is first created;
        // Calendar.MONTH is zero-based and is passed on that way.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);

        switch (i) {
            //有效期
            case R.id.rbEffectiveTimeSettingRange:

                // Both radio buttons are set by hand so the selection, its indicator icon and the
                // visible panel stay in step; switching panels does not clear the other mode's
                // values, which is why confirm can still use a hidden range.
                rbEffectiveTimeSettingRange.setChecked(true);
                rbEffectiveTimeSettingData.setChecked(false);

                ivEffectiveTimeSettingRange.setVisibility(View.VISIBLE);
                ivEffectiveTimeSettingData.setVisibility(View.GONE);

                lyEffectiveTimeSettingRange.setVisibility(View.VISIBLE);
                lyEffectiveDays.setVisibility(View.GONE);

                break;

            case R.id.rbEffectiveTimeSettingData:
                rbEffectiveTimeSettingRange.setChecked(false);
                rbEffectiveTimeSettingData.setChecked(true);

                ivEffectiveTimeSettingData.setVisibility(View.VISIBLE);
                ivEffectiveTimeSettingRange.setVisibility(View.GONE);

                lyEffectiveTimeSettingRange.setVisibility(View.GONE);
                lyEffectiveDays.setVisibility(View.VISIBLE);

                break;

            //开始时间

            case R.id.tvSetStarTime:
                if (dataPickerPopWindow == null) {
                    // The popup is built with the application context and this activity is
                    // registered as its listener only once; later clicks just show it again.
                    dataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(), mYear, mMonth, mDay);
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }

                dataPickerPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // The flags are set after the popup is shown; the date arrives later through
                // SaveData, which checks isPickingStartTime.
                isPickingStartTime = true;
                isPickingEndTime = false;

                break;
            //结束时间
            case R.id.tvSetEndTime:
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(), mYear, mMonth, mDay);
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }

                dataPickerPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // This is the same popup as for the start date, so only these flags make
                // SaveNextData store the date while SaveData ignores it.
                isPickingStartTime = false;
                isPickingEndTime = true;

                break;


            default:
                break;
        }

    }
}
