/*
 * Binds a list of CategoryInfo items to RecyclerView rows that show each item's title, and reports
 * row taps to a listener as the bound position. The row count comes from the totalSize passed in,
 * not from the list itself, so the two must agree; both activities here pass list.size().
 */
package com.miviren.chejia.ui.repairshops.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.List;

/**
 * 分类列表RecyclerView适配器
 */

public class CategoryRefreshRecyclerAdapter extends RecyclerView.Adapter<CategoryRefreshRecyclerAdapter.ViewHolder> {
    private List<CategoryInfo> categoryItems;
    /**
     * Returned by getItemCount, and binding indexes categoryItems from 0 to totalSize-1. With a
     * list of 3 and a totalSize of 5, binding row 3 throws IndexOutOfBoundsException.
     */
    private int totalSize;
    private Context mcontext;

    /**
     * Read when a click happens rather than when the row is bound, so a listener set after binding
     * still receives taps.
     */
    public CategoryItemClickListener mItemClickListener;

    public interface CategoryItemClickListener {

        void onItemClick(View v, int position);
    }

    public CategoryRefreshRecyclerAdapter(Context context, List<CategoryInfo> list, int totalSize) {
        this.mcontext = context;
        this.categoryItems = list;
        this.totalSize = totalSize;
    }

    public void setOnItemClickListener(CategoryItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with a null parent means the row's root uses default layout params instead of
        // those declared for the RecyclerView.
        View view = LayoutInflater.from(mcontext).
                inflate(R.layout.list_item_manage_category, null);
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            holder.tittleValue.setText(categoryItems.get(position).getTitle());
            // The click handler is replaced on every bind, so a recycled row reports the position
            // it was last bound at. Each tap is also logged under the tag "DDDD".
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                    Log.e("DDDD", "此次点击：" + position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return totalSize;
    }


    /**
     * Looks up the title TextView once per created row; the listener argument it receives is not
     * stored.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tittleValue;

        public ViewHolder(View view, CategoryItemClickListener listener) {
            super(view);
            rootView = view;
            tittleValue = (TextView) view.findViewById(R.id.manage_category_name_value);

        }

    }

}
