/*
 * Adapts a list of phone number strings to ListView rows, reusing recycled row views and writing
 * one number into each.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.List;

/**
 * Rows of the store phone list in PhonePopWidow, one number per row.
 */
public class PhoneNumberListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mPhones;

    public PhoneNumberListAdapter(Context context, List<String> phones) {
        mInflater = LayoutInflater.from(context);
        mPhones = phones;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows none.
        return mPhones != null ? mPhones.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPhones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_phone_number, parent, false);
        }
        // The TextView is looked up on every call, including for recycled views.
        TextView tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(mPhones.get(position));
        return convertView;
    }
}
