package com.miviren.chejia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured to the full height of its rows, for use inside a ScrollView or a list.
 */
public class ReCalculateHeightGriview extends GridView {

    public ReCalculateHeightGriview(Context context) {
        super(context);
    }

    public ReCalculateHeightGriview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
