/*
 * Binds Category titles into RecyclerView rows and forwards each row click, with its bound
 * position, to an optional CategoryItemClickListener.
 */
package com.miviren.chejia.ui.repairshops.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.List;

/**
 * 二级分类列表RecyclerView适配器
 */
public class NextCategoryAdapter extends RecyclerView.Adapter<NextCategoryAdapter.ViewHolder> {
    private List<Category> categoryItems;
    /**
     * The item count reported to the RecyclerView comes from the constructor instead of the list
     * size; the list must hold at least this many items or the get in onBindViewHolder fails.
     */
    private int totalSize;
    private Context mcontext;

    /**
     * Public and also settable through setOnItemClickListener; while it is null, clicks are
     * ignored.
     */
    public CategoryItemClickListener mItemClickListener;

    public interface CategoryItemClickListener {

        void onItemClick(View v, int position);
    }

    public NextCategoryAdapter(Context context, List<Category> list, int totalSize) {
        this.mcontext = context;
        this.categoryItems = list;
        this.totalSize = totalSize;
    }

    public void setOnItemClickListener(CategoryItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.list_item_manage_category, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tittleValue.setText(categoryItems.get(position).getTitle());
        // A new click listener is set on each bind and replaces the one from the row's previous
        // position; the final position captured here is the position at bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return totalSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tittleValue;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            // The title view is looked up once per holder, so later binds reuse it without
            // searching again.
            tittleValue = (TextView) view.findViewById(R.id.manage_category_name_value);
        }
    }
}
