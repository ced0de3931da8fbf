/*
 * A FrameLayout that inflates an image, a label and a mark text view. The markText, markImg and
 * markTextColor attributes set the label text, the image and the label colour once in init.
 * setMarkValue later shows a count in the mark view or hides it.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;

public class RedmarkTextView extends FrameLayout {

    private ImageView ivShowImg;
    private TextView marView;

    public RedmarkTextView(Context context) {
        this(context, null);
    }

    public RedmarkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedmarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.redmark_text_view, this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context mContext = getContext();
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.markView);
        String mark = typedArray.getString(R.styleable.markView_markText);
        ivShowImg = (ImageView) findViewById(R.id.ivShowImg);
        TextView showText = (TextView) findViewById(R.id.tvShowText);
        if (!TextUtils.isEmpty(mark)) {
            showText.setText(mark);
        }
        // A resource id of 0 means the attribute is absent, so the layout's own image is kept.
        int resId = typedArray.getResourceId(R.styleable.markView_markImg, 0);
        if (resId > 0) {
            ivShowImg.setImageResource(resId);
        }
        // Falls back to font_color_666 when no colour attribute is given.
        int color = typedArray.getResourceId(R.styleable.markView_markTextColor, R.color.font_color_666);
        if (color > 0) {
            showText.setTextColor(getResources().getColor(color));
        }
        // Recycled only after the last attribute has been read.
        typedArray.recycle();
        marView = (TextView) findViewById(R.id.tvMark);
    }

    public void setMarkValue(String size) {
        if (marView != null) {
            if (!TextUtils.isEmpty(size)) {
                // A non-numeric string such as "abc" throws NumberFormatException. "0" hides the
                // mark and "5" shows it.
                int value = Integer.valueOf(size);
                if (value != 0) {
                    marView.setVisibility(VISIBLE);
                    marView.setText(size);
                } else {
                    // INVISIBLE keeps the mark's space in the layout, unlike GONE.
                    marView.setVisibility(INVISIBLE);
                }
            } else {
                marView.setVisibility(INVISIBLE);
            }
        }
    }
}
