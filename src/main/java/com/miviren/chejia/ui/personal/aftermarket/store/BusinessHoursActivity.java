/*
 * Lets the user pick an opening time, a closing time and one option from a grid of business-time
 * choices, then returns them to the caller in a result Intent. The option list arrives as a
 * serializable extra and is shown by the inner adapter. A tap stores the chosen item and its
 * index, and the index decides which cell is highlighted. Tapping either time label records which
 * label is being edited and opens a time picker seeded from a shared Calendar; onTimeSet then
 * writes the formatted time into that label. The confirm button checks that both times or neither
 * are set before finishing.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.datetimepickers.time.RadialPickerLayout;
import com.miviren.chejia.view.datetimepickers.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BusinessHoursActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener,AdapterView.OnItemClickListener {

    private EditText editDate;

    private TextView tvStartTime, tvEndTime;

    private Calendar calendar;

    private SimpleDateFormat timeFormat;

    /**
     * Set in onClick before the picker opens and read in onTimeSet, so it decides which label
     * receives the picked time.
     */
    private SelectTimeType mSelectTimeType = SelectTimeType.START_TIME;

    /**
     * Seconds are reset to zero on every pick, so picking 9:30 shows "09:30:00".
     */
    private static final String TIME_PATTERN = "HH:mm:ss";

    private GridView gvTime;
    private BusinessAdapter mBusinessAdapter;
    /**
     * Null until a grid cell is tapped; afterwards it holds the last tapped item and is returned
     * under the "businessTime" extra.
     */
    private BusinessTime mBusinessTime;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_businesshours;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_business_time);
            // The literal "--:--:--" marks a label that is still unset. Either both times must be
            // set or neither: with start 09:00:00 and end unset, a toast asks for the end time and
            // the activity stays open. With both unset, no time extras are added.
            mTopView.setOnRightListener(getResources().getString(R.string.confirm_btn), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String startTime = tvStartTime.getText().toString();
                    String endTime = tvEndTime.getText().toString();
                    Intent data = new Intent();
                    if (!"--:--:--".equals(startTime)) {
                        data.putExtra("startTime", startTime);
                        if("--:--:--".equals(endTime))
                        {
                            showToast("请选择结束时间");
                            return;
                        }
                    }

                    if(!"--:--:--".equals(endTime))
                    {
                        data.putExtra("endTime",endTime);
                        if("--:--:--".equals(startTime))
                        {
                            showToast("请选择开始时间");
                            return;
                        }
                    }

                    // Added only when a grid cell was tapped, so the result may carry times, an
                    // option, both, or nothing.
                    if(mBusinessTime!=null)
                    {
                        data.putExtra("businessTime",mBusinessTime);
                    }

                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            mTopView.setTapViewBgRes(R.color.white);
        }
        gvTime = (GridView) findViewById(R.id.gvTime);
        editDate = (EditText) findViewById(R.id.editDate);

        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);

        // Shared by every pick: each onTimeSet overwrites its hour and minute, so the next dialog
        // opens at the last picked time rather than the current time.
        calendar = Calendar.getInstance();

        timeFormat = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        // The grid gets an adapter and click listener only when extras exist. With extras but no
        // "businessTimeList" key the list is null, and the adapter reports zero items.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<BusinessTime> businessTimeList = (List<BusinessTime>) bundle.getSerializable("businessTimeList");
            mBusinessAdapter = new BusinessAdapter(businessTimeList);
            gvTime.setAdapter(mBusinessAdapter);
            gvTime.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvStartTime) {
            mSelectTimeType = SelectTimeType.START_TIME;
        } else {
            mSelectTimeType = SelectTimeType.END_TIME;
        }
        TimePickerDialog tdp = TimePickerDialog.newInstance(BusinessHoursActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        tdp.show(getFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds were just zeroed, so the label gets the picked hour and minute
        // with ":00" seconds.
        if (mSelectTimeType == SelectTimeType.START_TIME) {
            tvStartTime.setText(timeFormat.format(calendar.getTime()));
        } else {
            tvEndTime.setText(timeFormat.format(calendar.getTime()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only one index is stored, and notifyDataSetChanged redraws every cell, so exactly one
        // cell shows the selected background.
        mBusinessAdapter.selected = position;
        mBusinessTime = (BusinessTime) mBusinessAdapter.getItem(position);
        // A title equal to the "其他" literal shows editDate; any other title hides it again.
        if("其他".equals(mBusinessTime.getTitle()))
        {
            editDate.setVisibility(View.VISIBLE);
        }else
        {
            editDate.setVisibility(View.GONE);
        }
        mBusinessAdapter.notifyDataSetChanged();
    }

    class BusinessAdapter extends BaseAdapter {

        private List<BusinessTime> mListBusinessTime;

        /**
         * -1 means no cell is highlighted until the first tap.
         */
        public int selected = -1;

        public BusinessAdapter(List<BusinessTime> list) {
            mListBusinessTime = list;
        }

        @Override
        public int getCount() {
            return mListBusinessTime != null ? mListBusinessTime.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Unguarded against a null list; it is only reached from item clicks, which need at
            // least one item.
            return mListBusinessTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_item_business, null);
                mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (selected == position) {
                mViewHolder.tvTime.setBackgroundResource(R.drawable.bg_select_time_sel);
            } else {
                mViewHolder.tvTime.setBackgroundResource(R.drawable.bg_select_time_nor);
            }
            mViewHolder.tvTime.setText(mListBusinessTime.get(position).getTitle());
            return convertView;
        }

        class ViewHolder {
            TextView tvTime;
        }
    }

    enum SelectTimeType {
        START_TIME, END_TIME
    }
}
