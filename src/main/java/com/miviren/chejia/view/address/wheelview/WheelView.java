/*
 * Draws a vertical picker of five item views from a WheelViewAdapter around currentItem and moves
 * currentItem as the user drags. onTouchEvent gathers finger movement in scrollOffset and steps
 * currentItem once per item height. onDraw paints the five slots shifted by that offset.
 * setCurrentItem clamps or wraps the index and tells every changing listener when it actually
 * changes. A new adapter resets the position to 0 without notifying listeners.
 */
package com.miviren.chejia.view.address.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miviren.chejia.R;
import com.miviren.chejia.view.address.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five items of its adapter, the current one in the middle between
 * two lines. Dragging moves the current item; each change is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * One reusable view per slot, passed back to the adapter as convertView on the next draw.
     */
    private final View[] itemCache = new View[VISIBLE_ITEMS];
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * Fixed at 40 dp; at density 2.0 that is 80 px, so the wheel asks for 400 px.
     */
    private final int itemHeight;
    private int currentItem;
    private boolean isCyclic;
    private float lastY;
    /**
     * Drag distance not yet turned into item steps; while moving it is kept within half an item
     * height either way.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(getResources().getColor(R.color.line));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // No listener hears this reset; the pop windows refill their dependent wheels themselves
        // after calling it.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        // With no items the call is ignored and currentItem keeps its old value.
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // Wraps negative indexes too: -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners run only on a real change, synchronously, before the redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to five items, but resolveSize lets an exact or smaller parent limit
        // win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        // Top edge of the middle slot; the slots above and below sit whole item heights away.
        int center = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Slots 0..4 show currentItem - 2 .. currentItem + 2; out-of-range indexes on a
            // non-cyclic wheel get null from the adapter, and the slot stays blank.
            int index = currentItem + i - VISIBLE_ITEMS / 2;
            if (isCyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View item = count > 0 ? viewAdapter.getItem(index, itemCache[i], null) : null;
            if (item == null) {
                continue;
            }
            itemCache[i] = item;
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, center + (i - VISIBLE_ITEMS / 2) * itemHeight + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, center, getWidth(), center, linePaint);
        canvas.drawLine(0, center + itemHeight, getWidth(), center + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops the parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 80 px items: an offset of 50 exceeds 40, so it becomes -30 and the
                // previous item becomes current; the loops cover fast moves spanning several items
                // in one event.
                while (scrollOffset > itemHeight / 2f) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action drop the leftover offset, so the current item
                // snaps back to the middle.
                scrollOffset = 0;
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
