/*
 * Bottom popup with a cyclic number wheel whose values start at 20; each wheel change and the
 * completion button turn the current index into that value and pass it as a string to the
 * PopCycleWindow callback. setOnCycleListener must be called before the wheel is moved or the
 * button tapped, since both paths call the callback directly.
 */
package com.miviren.chejia.view.address.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.miviren.chejia.R;
import com.miviren.chejia.view.address.wheelview.OnWheelChangedListener;
import com.miviren.chejia.view.address.wheelview.WheelView;
import com.miviren.chejia.view.address.wheelview.adapters.NumericWheelAdapter;

public class CyclePopWindow extends PopupWindow implements OnWheelChangedListener {

    private WheelView cycle;
    private LayoutInflater layoutInflater;
    private String selectedCycle;
    private PopCycleWindow pcw;
    private Context context;

    public CyclePopWindow(Context context) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.cycle, null);
        this.context = context;
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initPop(v);
    }


    private void initPop(View viewGroup) {
        cycle = (WheelView) viewGroup.findViewById(R.id.cycle);
        viewGroup.findViewById(R.id.cycle_complete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Index plus 20 gives the shown value, e.g. index 0 gives "20" and index 8 gives
                // "28"; the popup is dismissed after reporting.
                selectedCycle = (cycle.getCurrentItem() + 20) + "";
                pcw.SaveCycle(selectedCycle);
                dismiss();
            }
        });
        cycle.setViewAdapter(new NumericWheelAdapter(context, 20, 45));
        // Item 8 makes the wheel start at 28; this runs before the changing listener is added, so
        // the initial positioning is never reported to the still unset callback.
        cycle.setCurrentItem(6 + 2);

        cycle.setCyclic(true);
        cycle.addChangingListener(this);
    }

    public void setOnCycleListener(PopCycleWindow pcw) {
        this.pcw = pcw;
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // Each change event is reported, not just the final choice, and the completion button
        // reports the value once more.
        selectedCycle = (cycle.getCurrentItem() + 20) + "";
        pcw.SaveCycle(selectedCycle);
    }


    public interface PopCycleWindow {
        public void SaveCycle(String cycle);
    }
}
