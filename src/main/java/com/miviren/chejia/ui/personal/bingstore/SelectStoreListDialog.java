/*
 * Shows the bound stores in a dialog list and reports which one the user taps. StoreAdapter uses
 * the list given to the constructor as is. A tap records the position, passes that index to the
 * IOnselectListener and dismisses the dialog. The listener must be set before the user taps;
 * without it, a tap only closes the dialog.
 */
package com.miviren.chejia.ui.personal.bingstore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.ui.login.BindStoreInfo;

import java.util.List;

public class SelectStoreListDialog extends Dialog {

    private List<BindStoreInfo> mStoreInfoList;
    private IOnselectListener mIOnselectListener;

    public SelectStoreListDialog(Context context, List<BindStoreInfo> bindStoreInfoList) {
        super(context, R.style.customDialog);
        // The list is kept as the same reference, so the index later passed to onSelect points
        // into the caller's own list.
        this.mStoreInfoList = bindStoreInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_store_list);
        RecyclerView recyclerView = findViewById(R.id.rcyStore);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new StoreAdapter());
        // Touches outside the dialog do not close it, so tapping a row is the way to pick a store.
        setCanceledOnTouchOutside(false);
    }

    public void setOnselectListener(IOnselectListener listener) {
        this.mIOnselectListener = listener;
    }

    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

        /**
         * Position of the tapped row, or -1 before any tap, so no row starts selected;
         * onBindViewHolder marks only the row whose position matches.
         */
        private int mSelected = -1;

        class ViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView ivStore;
            public TextView tvTitle;
            public TextView tvAddr;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivStore = itemView.findViewById(R.id.ivStore);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvAddr = itemView.findViewById(R.id.tvAddr);
            }
        }

        @Override
        public StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.dialog_store_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StoreAdapter.ViewHolder holder, final int position) {
            holder.rootView.setSelected(mSelected == position);

            final BindStoreInfo bindStoreInfo = mStoreInfoList.get(position);

            String name = bindStoreInfo.getStore_name();
            if (!TextUtils.isEmpty(name)) {
                holder.tvTitle.setText(name);
            } else {
                holder.tvTitle.setText("");
            }

            String addr = bindStoreInfo.getStore_address();
            if (!TextUtils.isEmpty(addr)) {
                holder.tvAddr.setText(addr);
            } else {
                holder.tvAddr.setText("");
            }

            // Glide is given the logo even when it is null or empty, so the error drawable
            // replaces any image left in a recycled holder.
            Glide.with(getContext()).load(bindStoreInfo.getStore_logo()).error(R.drawable.ic_refreshing).into(holder.ivStore);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With five stores, tapping the third sets mSelected to 2 and passes 2 to
                    // onSelect. It then rebinds so only that row is selected, and finally
                    // dismisses the dialog.
                    mSelected = position;
                    if (mIOnselectListener != null) {
                        mIOnselectListener.onSelect(position);
                    }
                    notifyDataSetChanged();
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so the dialog opens empty instead of failing.
            return mStoreInfoList != null ? mStoreInfoList.size() : 0;
        }
    }

    public interface IOnselectListener {

        /**
         * Receives the index into the list that was passed to the dialog's constructor.
         */
        void onSelect(int selectIndex);
    }
}
