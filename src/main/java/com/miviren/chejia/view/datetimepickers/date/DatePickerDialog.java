package com.miviren.chejia.view.datetimepickers.date;

/**
 * Holds the listener type that DatePickerController registers.
 */
public class DatePickerDialog {

    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
