/*
 * Shows a fixed-length list of store rows in a RecyclerView, filling every row with the same
 * sample values instead of real store data. onCreateViewHolder inflates the row layout, ViewHolder
 * looks up the row's child views once, and onBindViewHolder writes the sample text, distance,
 * rating and "nearby" marker into them.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miviren.chejia.R;

public class RecommendStoreAdapter extends RecyclerView.Adapter<RecommendStoreAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;

    public RecommendStoreAdapter(Context context) {
        // Only an inflater is derived from the context, and every row inflation reuses it.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent supplies layout params from the RecyclerView; attachToRoot is false
        // because RecyclerView adds the row view itself.
        View view = mInflater.inflate(R.layout.list_item_recommend_store, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position argument is not read, so every row gets identical values, including a
        // rating of 2 stars and a visible nearby marker.
        holder.ivStoreIsNearly.setVisibility(View.VISIBLE);
        holder.tvBranchStoreName.setText("示例门店");
        holder.tvStoreDistance.setText("1.7km");
        holder.ratingBarGrade.setRating(2f);
        holder.tvStoreAddress.setText("示例地址");
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10, so the list always shows ten identical rows no matter what
        // data exists.
        return 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivStoreListLogo;
        public ImageView ivStoreIsNearly;
        public TextView tvBranchStoreName;
        public TextView tvStoreDistance;
        public RatingBar ratingBarGrade;
        public TextView tvStoreAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The logo view is looked up here but never set in onBindViewHolder, so it keeps
            // whatever the layout defines.
            ivStoreListLogo = (ImageView) itemView.findViewById(R.id.ivStoreListLogo);
            ivStoreIsNearly = (ImageView) itemView.findViewById(R.id.ivStoreIsNearly);
            tvBranchStoreName = (TextView) itemView.findViewById(R.id.tvBranchStoreName);
            tvStoreDistance = (TextView) itemView.findViewById(R.id.tvStoreDistance);
            ratingBarGrade = (RatingBar) itemView.findViewById(R.id.ratingBarGrade);
            tvStoreAddress = (TextView) itemView.findViewById(R.id.tvStoreAddress);
        }
    }
}
