/*
 * Splits the view's height into equal slots, one per entry of words, drawing each entry centred in
 * its slot and mapping touch y to the same slots. mChoose remembers the last slot reported, so the
 * listener only fires when the finger moves into a different slot. Lifting or cancelling the touch
 * clears it.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miviren.chejia.R;

/**
 * Vertical index bar of letters; touching or sliding over it reports the letter under the finger.
 */
public class LetterListView extends View {

    /**
     * Replaceable through setWord. A null or empty array disables both drawing and touch handling.
     */
    private String[] words = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no slot is currently selected.
     */
    private int mChoose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.font_color_666));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 converted with scaledDensity, so the text follows the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWord(String[] words) {
        this.words = words;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (words == null || words.length == 0) {
            return;
        }
        // For example, 27 entries in 540 px give 20 px per slot.
        float itemHeight = (float) getHeight() / words.length;
        for (int i = 0; i < words.length; i++) {
            // The baseline sits at the slot's middle plus a third of the text size, which roughly
            // centres the glyphs vertically.
            canvas.drawText(words[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (words == null || words.length == 0) {
            return false;
        }
        // For example, y 250 on a 540 px view with 27 entries gives 12.5, which becomes 12, "L". A
        // touch above or below the view gives an index out of range, which is ignored.
        int index = (int) (event.getY() / getHeight() * words.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the selection lets the next touch on the same letter report it again.
            mChoose = -1;
        } else if (index != mChoose && index >= 0 && index < words.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(words[index]);
            }
        }
        // Consuming the first touch event is needed to receive the move events that follow.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
