/*
 * Shows two labelled DatePickers stacked in a vertical LinearLayout inside an AlertDialog, both
 * starting from the same year, month and day given to the constructor. Only the positive button
 * has a listener. When it is pressed, onClick reads the current values from both pickers and
 * passes them, along with the pickers themselves, to the OnDateSetListener in one call. Hiding the
 * day field relies on finding a view by its platform id inside each picker, so it only has an
 * effect when such a view exists.
 */
package com.miviren.chejia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a start and an end date picker, both starting at the given date (month 0-based).
 * "确定" reports both dates; with isDayVisible false the day fields are hidden.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker mDatePickerStart;
    private final DatePicker mDatePickerEnd;
    /**
     * May be null, in which case confirming just closes the dialog.
     */
    private final OnDateSetListener mCallBack;

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The order of these two calls puts the start picker above the end picker.
        mDatePickerStart = addPicker(content, "开始日期", year, monthOfYear, dayOfMonth, isDayVisible);
        mDatePickerEnd = addPicker(content, "结束日期", year, monthOfYear, dayOfMonth, isDayVisible);
        setView(content);
        setButton(BUTTON_POSITIVE, "确定", this);
        // With a null listener the negative button only dismisses the dialog, and no callback
        // runs.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    private DatePicker addPicker(LinearLayout content, String label, int year, int month, int day, boolean isDayVisible) {
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        tvLabel.setPadding(32, 16, 32, 0);
        content.addView(tvLabel);
        DatePicker picker = new DatePicker(getContext());
        // No change listener is set, so values are only read when the positive button is pressed.
        // The month passes through unchanged, so it stays 0-based.
        picker.init(year, month, day, null);
        if (!isDayVisible) {
            // If the lookup finds no matching view, dayField is null and the picker keeps all of
            // its fields visible.
            View dayField = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (dayField != null) {
                dayField.setVisibility(View.GONE);
            }
        }
        content.addView(picker);
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This listener is registered only for BUTTON_POSITIVE, so which is always that button
        // here.
        if (mCallBack != null) {
            mCallBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
                    mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
                    mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }
}
