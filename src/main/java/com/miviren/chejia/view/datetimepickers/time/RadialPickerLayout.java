/*
 * Wraps a platform TimePicker set to the given time and mode, and exposes its current hour and
 * minute.
 */
package com.miviren.chejia.view.datetimepickers.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The hour / minute picker shown by TimePickerDialog.
 */
public class RadialPickerLayout extends FrameLayout {

    private final TimePicker timePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        // The picker is this layout's only child.
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        addView(timePicker);
    }

    /**
     * Reads the picker's live value, so the result reflects the user's changes; hours are 0-23
     * whichever display mode is used.
     */
    public int getHours() {
        return timePicker.getHour();
    }

    public int getMinutes() {
        return timePicker.getMinute();
    }
}
