/*
 * Builds a flat list of every RadioButton found, at any depth, in views passed through addView,
 * and gives each one the same child listener. When a button becomes checked, setChecked unchecks
 * every other collected button and then reports the checked id to the group listener. Collection
 * happens only in addView, so buttons added to a nested layout after that layout joined the group
 * are not tracked. No code removes entries from the list.
 */
package com.miviren.chejia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioGroup that also finds RadioButtons nested inside child layouts: checking one unchecks the
 * others and reports the checked button's id. Buttons are collected as children are added.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Buttons in discovery order. Comparison against this list is by identity.
     */
    private final List<RadioButton> mButtons = new ArrayList<>();
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * True while setChecked is unchecking the other buttons, so any callbacks fired by those
     * changes are ignored by the child listener.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a change to checked acts. Unchecking the current button in code leaves the
            // others alone and sends no notification.
            if (!mProtectFromCheckedChange && isChecked) {
                setChecked((RadioButton) buttonView);
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload, including the ones used by layout inflation, ends up
        // here. Collecting before super.addView keeps the list up to date for any button already
        // checked.
        collect(child);
        super.addView(child, index, params);
    }

    private void collect(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            mButtons.add(button);
            button.setOnCheckedChangeListener(mChildListener);
            // A button that is already checked becomes the selection: buttons collected earlier
            // are unchecked and the listener is called. If several are checked, the last one
            // collected wins.
            if (button.isChecked()) {
                setChecked(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    private void setChecked(RadioButton checked) {
        mProtectFromCheckedChange = true;
        for (RadioButton button : mButtons) {
            if (button != checked) {
                button.setChecked(false);
            }
        }
        mProtectFromCheckedChange = false;
        if (mOnCheckedChangeListener != null) {
            // Reports View.NO_ID when the checked button has no id.
            mOnCheckedChangeListener.onCheckedChanged(this, checked.getId());
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
