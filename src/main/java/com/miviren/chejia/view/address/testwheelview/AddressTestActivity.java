/*
 * Test screen that opens a city picker, a date picker and a cycle picker as popups at the bottom
 * of the layout, and shows whatever the user picks in one text view. Each popup is built on first
 * use with the application context and this activity as its listener, then reused on later clicks,
 * so picked values come back through SaveData and SaveCycle.
 */
package com.miviren.chejia.view.address.testwheelview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.view.address.pop.CityPopWindow;
import com.miviren.chejia.view.address.pop.CyclePopWindow;
import com.miviren.chejia.view.address.pop.DataPickerPopWindow;

import java.util.Calendar;

public class AddressTestActivity extends Activity implements CityPopWindow.PopCityWindow,DataPickerPopWindow.PopDataPickerWindow,CyclePopWindow.PopCycleWindow {

    /**
     * Anchor view for every popup's showAtLocation call; it is found in onCreate, which must run
     * before any click handler.
     */
    private LinearLayout main;
    private TextView text;
    private CityPopWindow cityPopWindow;
    private DataPickerPopWindow dataPickerPopWindow;
    private CyclePopWindow cyclePopWindow;

    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_test);
        main = (LinearLayout) findViewById(R.id.main);
        text = (TextView) findViewById(R.id.text);
    }

    @Override
    public void SaveNextData(String time) {

    }
    @Override
    public void SaveData(String time) {
        text.setText(time);
    }
    @Override
    public void SaveData(String province, String city, String district) {
        text.setText(province+" "+city+" "+district);
    }

    @Override
    public void SaveCycle(String cycle) {
        text.setText(cycle);
    }

    public void City(View view){
        if (null ==cityPopWindow){
            cityPopWindow = new CityPopWindow(getApplicationContext());
            cityPopWindow.setOnCityListener(this);
        }
        // Shown centered at the bottom of main with no x or y offset.
        cityPopWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    // 重置日期,
    public void Data(View view) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is passed on as 0, not 1.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // The date is read on every call but only handed over when the popup is first built, so
        // later clicks reuse the popup made with the first click's date.
        if (null == dataPickerPopWindow) {
            dataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(),year,month,day);
            dataPickerPopWindow.setOnBirthdayListener(this);
        }
        dataPickerPopWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void Num(View view){
        if (null==cyclePopWindow){
            cyclePopWindow = new CyclePopWindow(getApplicationContext());
            cyclePopWindow.setOnCycleListener(this);
        }
        cyclePopWindow.showAtLocation(main,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

}
