/*
 * Only the two-argument constructor exists, so the view can be inflated from XML but cannot be
 * built in code from a Context alone.
 */
package com.miviren.chejia.ui.coupon.setting.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.miviren.chejia.view.ReCalculateHeightGriview;

/**
 * Full-height GridView for a list row.
 */
public class InnerGridView extends ReCalculateHeightGriview {

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
