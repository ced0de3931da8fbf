/*
 * Lets the user pick a date on three wheels and returns it as a "yyyy-MM-dd" string. The year
 * wheel covers 80 years before to 20 years after the given year, and the month wheel covers 1 to
 * 12. updateDays resizes the day wheel whenever the year or month changes, so only real days can
 * be chosen. Confirm turns the three wheel positions back into numbers.
 */
package com.miviren.chejia.view.address.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.miviren.chejia.R;
import com.miviren.chejia.view.address.wheelview.OnWheelChangedListener;
import com.miviren.chejia.view.address.wheelview.WheelView;
import com.miviren.chejia.view.address.wheelview.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels starting at the given date (month 0-based, as in Calendar). Confirm
 * sends the date as "yyyy-MM-dd" to both SaveData and SaveNextData; the host keeps the one it
 * is waiting for.
 */
public class DataPickerPopWindow extends PopupWindow implements OnWheelChangedListener {

    private final Context context;
    private final WheelView wheelYear;
    private final WheelView wheelMonth;
    private final WheelView wheelDay;
    /**
     * First year on the wheel; year = minYear + year wheel index. For year 2000 the wheel runs
     * 1920..2020 (101 items) and starts at index 80.
     */
    private final int minYear;
    private PopDataPickerWindow pdw;

    public DataPickerPopWindow(Context context, int year, int month, int day) {
        super(View.inflate(context, R.layout.pop_wheel_three, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);

        View v = getContentView();
        wheelYear = (WheelView) v.findViewById(R.id.wheelFirst);
        wheelMonth = (WheelView) v.findViewById(R.id.wheelSecond);
        wheelDay = (WheelView) v.findViewById(R.id.wheelThird);
        minYear = year - 80;
        wheelYear.setViewAdapter(new NumericWheelAdapter(context, minYear, year + 20));
        wheelYear.setCurrentItem(year - minYear);
        wheelMonth.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        // The month index is used as given because the wheel shows index + 1, so a 0-based month m
        // appears as m + 1.
        wheelMonth.setCurrentItem(month);
        // Runs before the day is set, so the day wheel already holds the month's length;
        // setCurrentItem then clamps day - 1 to that range.
        updateDays();
        wheelDay.setCurrentItem(day - 1);
        // Listeners are added only after the initial positions are set, so those setCurrentItem
        // calls do not run updateDays.
        wheelYear.addChangingListener(this);
        wheelMonth.addChangingListener(this);

        v.findViewById(R.id.tvWheelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.tvWheelConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.CHINA fixes the formatting locale whatever the device setting is; indexes
                // 20, 1 and 4 with minYear 1920 give "1940-02-05".
                String date = String.format(Locale.CHINA, "%d-%02d-%02d", minYear + wheelYear.getCurrentItem(),
                        wheelMonth.getCurrentItem() + 1, wheelDay.getCurrentItem() + 1);
                if (pdw != null) {
                    pdw.SaveData(date);
                    pdw.SaveNextData(date);
                }
                dismiss();
            }
        });
    }

    public void setOnBirthdayListener(PopDataPickerWindow pdw) {
        this.pdw = pdw;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
    }

    /**
     * Fits the day wheel to the chosen month, keeping the day where it still exists.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 stops a lenient calendar from rolling into the next month while the
        // month's length is read; the wheel's 0-based month index matches Calendar's month field.
        calendar.set(minYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Read before setViewAdapter, which resets the wheel to 0.
        int day = wheelDay.getCurrentItem();
        wheelDay.setViewAdapter(new NumericWheelAdapter(context, 1, days));
        // Example: day index 30 (the 31st) moved to February of a non-leap year gives days 28, so
        // index 27, the 28th.
        wheelDay.setCurrentItem(Math.min(day, days - 1));
    }

    public interface PopDataPickerWindow {
        void SaveData(String date);

        void SaveNextData(String date);
    }
}
