/*
 * List adapter that feeds StoreInfo rows to a ListView. Callers append pages with addItem, drop
 * single rows with removeItem, and empty the list with clearData or clearAndRefresh; every
 * mutation except clearData notifies the view. getView inflates list_item_branch_store once per
 * recycled row and caches its child views in a ViewHolder kept as the row's tag. It then binds
 * name, address and distance text, loads the logo asynchronously with Glide, and turns the integer
 * grade into a star rating.
 */
package com.miviren.chejia.ui.storepage.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:门店列表
 */
public class BranchStoreAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty and is never reassigned, so getCount and getItem never see null; all changes go
     * through the mutators below.
     */
    private List<StoreInfo> mStoreInfoList = new ArrayList<>();

    public BranchStoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mStoreInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStoreInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are removed and are not stable per
        // store.
        return position;
    }

    /**
     * Appends rather than replaces, so successive pages pile up until a clear; a null list is
     * ignored and triggers no refresh.
     */
    public void addItem(List<StoreInfo> storeInfoList) {
        if (storeInfoList != null) {
            mStoreInfoList.addAll(storeInfoList);
            notifyDataSetChanged();
        }
    }

    public void removeItem(StoreInfo storeInfo) {
        mStoreInfoList.remove(storeInfo);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifyDataSetChanged, so the caller must notify before the list next draws,
     * or the view still holds the old count while the backing list is empty.
     */
    public void clearData() {
        mStoreInfoList.clear();
    }

    public void clearAndRefresh() {
        mStoreInfoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflate and look up children only for a fresh row; recycled rows reuse the holder stored
        // in their tag, which saves findViewById on every scroll.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_branch_store, parent, false);
            mViewHolder.ivStoreListLogo = (ImageView) convertView.findViewById(R.id.ivStoreListLogo);
            mViewHolder.ivStoreIsNearly = (ImageView) convertView.findViewById(R.id.ivStoreIsNearly);
            mViewHolder.tvBranchStoreName = (TextView) convertView.findViewById(R.id.tvBranchStoreName);
            mViewHolder.tvStoreDistance = (TextView) convertView.findViewById(R.id.tvStoreDistance);
            mViewHolder.ratingBarGrade = (RatingBar) convertView.findViewById(R.id.ratingBarGrade);
            mViewHolder.tvStoreAddress = (TextView) convertView.findViewById(R.id.tvStoreAddress);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        StoreInfo mStoreInfo = mStoreInfoList.get(position);
        mViewHolder.tvBranchStoreName.setText(mStoreInfo.getStore_name());
        mViewHolder.tvStoreAddress.setText(mStoreInfo.getDetail_address());
        mViewHolder.tvStoreDistance.setText(mStoreInfo.getGeo());
        String logoUrl = mStoreInfo.getShow_logo_url();
        // The load is asynchronous; if the URL is null or fails to load, the error drawable is
        // shown in its place.
        Glide.with(mContext)
                .load(logoUrl)
                .error(R.drawable.ic_refreshing)
                .into(mViewHolder.ivStoreListLogo);
        int grade = mStoreInfo.getGrade_score();
        // Integer division runs before the float conversion, so the grade is halved and truncated:
        // 9 gives 4 stars, 10 gives 5.
        mViewHolder.ratingBarGrade.setRating(grade / 2);
        return convertView;
    }

    class ViewHolder {
        public ImageView ivStoreListLogo;
        public ImageView ivStoreIsNearly;
        public TextView tvBranchStoreName;
        public TextView tvStoreDistance;
        public RatingBar ratingBarGrade;
        public TextView tvStoreAddress;
    }
}
