/*
 * Shows three linked wheels for province, city and district and reports the chosen names through
 * PopCityWindow. The constructor loads the distinct provinces. updateCities then fills the city
 * wheel for the current province, and in turn updateDistricts fills the district wheel for the
 * current city, so each wheel's list always matches the one above it. Changing the province or
 * city wheel repeats that chain from the changed level down. The three lists are kept as fields
 * because Confirm reads the names by each wheel's current index.
 */
package com.miviren.chejia.view.address.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.miviren.chejia.R;
import com.miviren.chejia.db.CityDb;
import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.view.address.wheelview.OnWheelChangedListener;
import com.miviren.chejia.view.address.wheelview.WheelView;
import com.miviren.chejia.view.address.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district wheels filled from the chinaCity table. Confirm sends the three
 * names to PopCityWindow (an empty district when the city has none).
 */
public class CityPopWindow extends PopupWindow implements OnWheelChangedListener {

    private final Context context;
    private final WheelView wheelProvince;
    private final WheelView wheelCity;
    private final WheelView wheelDistrict;
    private List<String> provinces;
    private List<String> cities;
    private List<String> districts;
    /**
     * Set through setOnCityListener; while it is null, Confirm only closes the window.
     */
    private PopCityWindow pcw;

    public CityPopWindow(Context context) {
        super(View.inflate(context, R.layout.pop_wheel_three, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);

        View v = getContentView();
        wheelProvince = (WheelView) v.findViewById(R.id.wheelFirst);
        wheelCity = (WheelView) v.findViewById(R.id.wheelSecond);
        wheelDistrict = (WheelView) v.findViewById(R.id.wheelThird);
        // No arguments are passed, so this query binds no parameters; on a database error the list
        // is empty and the city and district wheels stay empty too.
        provinces = query("select DISTINCT province from chinaCity");
        // setViewAdapter resets the wheel to item 0, so updateCities starts from the first
        // province.
        wheelProvince.setViewAdapter(new ArrayWheelAdapter<>(context, provinces));
        updateCities();
        // Only the province and city wheels get listeners; moving the district wheel needs no
        // reload.
        wheelProvince.addChangingListener(this);
        wheelCity.addChangingListener(this);

        v.findViewById(R.id.tvWheelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.tvWheelConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty checks keep get() off empty lists: with no provinces nothing is sent,
                // and an empty city or district list gives "" for that name.
                if (pcw != null && !provinces.isEmpty()) {
                    pcw.SaveData(provinces.get(wheelProvince.getCurrentItem()),
                            cities.isEmpty() ? "" : cities.get(wheelCity.getCurrentItem()),
                            districts.isEmpty() ? "" : districts.get(wheelDistrict.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    public void setOnCityListener(PopCityWindow pcw) {
        this.pcw = pcw;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Any other wheel reaching here is the city wheel, the only other one registered.
        if (wheel == wheelProvince) {
            updateCities();
        } else {
            updateDistricts();
        }
    }

    private void updateCities() {
        // An empty province list gives an empty city list without touching the database.
        cities = provinces.isEmpty() ? new ArrayList<String>()
                : query("select DISTINCT city from chinaCity where province=?", provinces.get(wheelProvince.getCurrentItem()));
        wheelCity.setViewAdapter(new ArrayWheelAdapter<>(context, cities));
        // Districts depend on the city, so they are rebuilt every time the city list is replaced.
        updateDistricts();
    }

    private void updateDistricts() {
        // The county list may come back null; that case and the no-city case both end as an empty
        // list, so Confirm can test isEmpty().
        districts = cities.isEmpty() ? null : CityDb.getIntance().getCountyList(context, cities.get(wheelCity.getCurrentItem()));
        if (districts == null) {
            districts = new ArrayList<>();
        }
        wheelDistrict.setViewAdapter(new ArrayWheelAdapter<>(context, districts));
    }

    private List<String> query(String sql, String... args) {
        List<String> list = new ArrayList<>();
        try {
            DBHelper dbHelper = DBHelper.getIntance(context);
            // createDataBase runs before each read, so the database is prepared before the first
            // query from this window.
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, args);
            // Only column 0 of each row is kept, so each query here selects a single column.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            // A failure is logged, and the rows read so far, possibly none, are returned instead
            // of an exception.
            e.printStackTrace();
        }
        return list;
    }

    public interface PopCityWindow {
        void SaveData(String province, String city, String district);
    }
}
