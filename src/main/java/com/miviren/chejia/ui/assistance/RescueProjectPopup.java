/*
 * Full-screen popup that lists rescue project names and reports the chosen row. The adapter and
 * the two buttons share the pressed field. Tapping a row stores its position and redraws the list
 * so only that row is red with a check mark. Confirm passes pressed to the listener and Cancel
 * resets it to 0. Since Confirm does not reset it, reopening the same popup shows the last
 * confirmed row.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.view.RecycleViewDivider;

import java.util.List;

/**
 * Describtion: 救援项目
 */
public class RescueProjectPopup extends PopupWindow {

    /**
     * Optional; when it is null, Confirm skips the callback but still dismisses.
     */
    private ISelectedListener mISelectedListener;

    /**
     * Selected row index shared by the adapter and buttons; it starts at 0, so the first row is
     * preselected and Confirm without a tap reports 0.
     */
    private int pressed = 0;

    public RescueProjectPopup(final Context context, List<String> data) {
        View view = View.inflate(context, R.layout.popup_rescue_project, null);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        final RecyclerView rcyRecuePro = (RecyclerView) view.findViewById(R.id.rcyRecuePro);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyRecuePro.setLayoutManager(layoutManager);
        rcyRecuePro.setAdapter(new RescueProjectAdapter(context, data));
        rcyRecuePro.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));



        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the choice by returning to row 0, and redraws so the highlight is
                // already moved before the next show.
                pressed = 0;
                rcyRecuePro.getAdapter().notifyDataSetChanged();
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mISelectedListener != null) {
                    mISelectedListener.onSelected(pressed);
                }
                dismiss();
            }
        });


        // Both dimensions are MATCH_PARENT, so the popup and its background drawable cover the
        // whole window rather than wrapping the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }


    public void setISelectedListener(ISelectedListener iSelectedListener) {
        this.mISelectedListener = iSelectedListener;
    }


    /**
     * position is the 0-based index into the list given to the constructor.
     */
    interface ISelectedListener {
        void onSelected(int position);
    }


    class RescueProjectAdapter extends RecyclerView.Adapter<RescueProjectAdapter.ViewHolder> {

        private Context mContext;
        private List<String> mList;

        public RescueProjectAdapter(Context context, List<String> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_list_item_rescue_project, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Both branches set colour and icon visibility, so a recycled holder never keeps
            // another row's highlight.
            if (pressed == position) {
                holder.tvItem.setTextColor(Color.RED);
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.font_color_333));
                holder.ivSelected.setVisibility(View.GONE);
            }
            holder.tvItem.setText(mList.get(position));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position stays correct because notifyDataSetChanged rebinds
                    // every row and re-creates these listeners.
                    pressed = position;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return mList != null ? mList.size() : 0;
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            TextView tvItem;
            ImageView ivSelected;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvItem = (TextView) itemView.findViewById(R.id.tvItem);
                ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
            }
        }
    }
}
