/*
 * Shows a TimePicker inside an AlertDialog and reports the chosen hour and minute to an
 * OnTimeSetListener when the positive button is pressed. newInstance stores the start time both in
 * fields and in the fragment arguments. onCreateDialog reads the arguments back and builds the
 * picker from them.
 */
package com.miviren.chejia.view.datetimepickers.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog fragment picking a time of day; "确定" reports it to the OnTimeSetListener.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Not saved in the arguments; after the fragment is recreated it is null until onCreateDialog
     * falls back to the activity.
     */
    private OnTimeSetListener mCallback;
    private int mHourOfDay;
    private int mMinute;
    private boolean mIs24HourMode;

    private static final String KEY_HOUR_OF_DAY = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_IS_24_HOUR_MODE = "is_24_hour_mode";

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mHourOfDay = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR_OF_DAY, hourOfDay);
        args.putInt(KEY_MINUTE, minute);
        args.putBoolean(KEY_IS_24_HOUR_MODE, is24HourMode);
        // The arguments survive fragment recreation, unlike the fields set above.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The current field values serve as defaults, so a missing key keeps what newInstance
            // set.
            mHourOfDay = args.getInt(KEY_HOUR_OF_DAY, mHourOfDay);
            mMinute = args.getInt(KEY_MINUTE, mMinute);
            mIs24HourMode = args.getBoolean(KEY_IS_24_HOUR_MODE, mIs24HourMode);
        }
        // Lets a host activity that implements the listener receive the result when no callback
        // was given or it was lost.
        if (mCallback == null && getActivity() instanceof OnTimeSetListener) {
            mCallback = (OnTimeSetListener) getActivity();
        }
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity(), mHourOfDay, mMinute, mIs24HourMode);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            // The values are read from the picker when the button is pressed, not
                            // the initial ones; the negative button has no listener and just
                            // closes the dialog.
                            mCallback.onTimeSet(picker, picker.getHours(), picker.getMinutes());
                        }
                    }
                })
                .create();
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }
}
