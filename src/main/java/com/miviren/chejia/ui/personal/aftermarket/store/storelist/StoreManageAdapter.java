/*
 * Binds a list of StoreInfo rows into the list_item_storemanage layout, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each bind loads the logo with Glide and fills in
 * the name, address and status tip. It sets the switch and the status text colour from the status
 * code, filtered by the adapter's StoreType. The edit area and the row itself launch
 * EditStoreActivity and DisplayStoreActivity for result with STORE_CODE, so the host activity can
 * refresh afterwards. Toggling the switch opens one shared TipsDialog: cancelling restores the
 * switch, and confirming reports the store id and new state to the listener given to
 * setOpeationStatusListener.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.storelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.displaystore.DisplayStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.editstore.EditStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.storelist.StoreManageListActivity.StoreType;
import com.miviren.chejia.view.ShSwitchView;

import java.util.List;

public class StoreManageAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<StoreInfo> mStoreInfoList;
    /**
     * Holder of the row bound most recently; getView overwrites it on every call, so the listeners
     * capture the local copy made below instead.
     */
    ViewHolder mViewHolder = null;
    /**
     * One dialog, created in the constructor and shared by every row, so only one open/close
     * confirmation can be on screen at a time.
     */
    private TipsDialog mDialog;
    /**
     * Decides which status values getView applies to the switch and colour: every value for ALL,
     * only 1 for OPERATION, only 2 for STOP_OPERATION.
     */
    private StoreType mType;
    private OpeationStatusListener mOpeationStatusListener;

    public StoreManageAdapter(Activity activity, List<StoreInfo> storeInfoList, StoreType type) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mStoreInfoList = storeInfoList;
        mType = type;
        mDialog = new TipsDialog(activity);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView draws nothing instead of failing on size().
        return mStoreInfoList != null ? mStoreInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; a recycled row brings back
        // the holder stored in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving it to the ListView to add the row.
            convertView = mInflater.inflate(R.layout.list_item_storemanage, parent, false);

            mViewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            mViewHolder.ivStorePic = (ImageView) convertView.findViewById(R.id.ivStorePic);
            mViewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.tvStoreName);
            mViewHolder.tvStoreAddr = (TextView) convertView.findViewById(R.id.tvStoreAddr);
            mViewHolder.shSwitchView = (ShSwitchView) convertView.findViewById(R.id.shSwitchView);
            mViewHolder.flEdit = (FrameLayout) convertView.findViewById(R.id.flEdit);
            mViewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
            mViewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreInfo mStoreInfo = mStoreInfoList.get(position);
        // The final local copy is what the switch and dialog listeners use, so they keep this
        // row's views even after later getView calls replace mViewHolder.
        final ViewHolder holder = mViewHolder;

        // Captured here for the dialog's confirm button, which runs long after this bind has
        // finished.
        final int id = mStoreInfo.getId();

        String logoUrl = mStoreInfo.getShow_logo_url();
        // If the logo URL fails to load, Glide shows ic_refreshing in its place.
        Glide.with(mActivity).load(logoUrl).error(R.drawable.ic_refreshing)
                .into(mViewHolder.ivStorePic);

        String storeName = mStoreInfo.getStore_name();
        mViewHolder.tvStoreName.setText(storeName);

        String address = mStoreInfo.getComplete_address();
        mViewHolder.tvStoreAddr.setText(address);

        // Listeners are set again on every bind because a recycled row may have been showing
        // another store; each one captures this position's StoreInfo.
        mViewHolder.flEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, EditStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEnterFromList", true);
                bundle.putInt("storeId", mStoreInfo.getId());
                intent.putExtras(bundle);
                // STORE_CODE makes StoreManageListActivity.onActivityResult refresh the visible
                // tab when the result carries isAddSuc or isEdited.
                mActivity.startActivityForResult(intent, StoreManageListActivity.STORE_CODE);

            }
        });

        final int status = mStoreInfo.getStatus();

        String statusTip = mStoreInfo.getStatus_tip();
        mViewHolder.tvState.setText(statusTip);

        // Status values other than the ones handled here leave the switch and colour as the
        // recycled row last had them. For example, status 1 under ALL sets the switch on with text
        // colour cl_df0515, and status 2 sets it off with font_color_666.
        if (mType == StoreType.ALL) {
            if (status == 1) {
                mViewHolder.shSwitchView.setOn(true);
                mViewHolder.tvState.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
            } else if (status == 2) {
                mViewHolder.shSwitchView.setOn(false);
                mViewHolder.tvState.setTextColor(mActivity.getResources().getColor(R.color.font_color_666));
            }
        } else if (mType == StoreType.OPERATION) {
            if (status == 1) {
                mViewHolder.shSwitchView.setOn(true);
                mViewHolder.tvState.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
            }
        } else if (mType == StoreType.STOP_OPERATION) {
            if (status == 2) {
                mViewHolder.shSwitchView.setOn(false);
                mViewHolder.tvState.setTextColor(mActivity.getResources().getColor(R.color.font_color_666));
            }
        }

        mViewHolder.shSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean isOn) {
                Log.e("test", "onSwitchStateChange isOn : " + isOn);
                // A toggle while the dialog is already showing opens nothing and reaches no
                // listener, though the switch keeps its new position.
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                    if (isOn) {
                        mDialog.setDialogTitle(R.string.tips_open_store);
                        mDialog.setDialogContent(R.string.tips_open_store_content);
                        // The colour previews the state just chosen, before the user confirms or
                        // cancels.
                        holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
                    } else {
                        mDialog.setDialogTitle(R.string.tips_close_store);
                        mDialog.setDialogContent(R.string.tips_close_store_content);
                        holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.font_color_666));
                    }

                    mDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel puts the switch back, e.g. a toggle to on sets it to false.
                            // The colour is then read back from the switch itself, and
                            // notifyDataSetChanged rebinds every row from the unchanged list data.
                            holder.shSwitchView.setOn(!isOn);
                            boolean openState = holder.shSwitchView.isOn();
                            Log.e("test", "openState : " + openState);
                            if (openState) {
                                holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
                            } else {
                                holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.font_color_666));
                            }
                            notifyDataSetChanged();
                            mDialog.dismiss();
                        }
                    });
                    // Confirm leaves the switch in its new position and changes no list data here;
                    // updating the data is left to the listener.
                    mDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no listener set, confirming only closes the dialog.
                            if (mOpeationStatusListener != null) {
                                mOpeationStatusListener.openStatus(id, isOn);
                            }
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });

        mViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the store id is passed, as the same storeId extra the edit screen receives.
                Intent intent = new Intent(mActivity, DisplayStoreActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("storeId", mStoreInfo.getId());

                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, StoreManageListActivity.STORE_CODE);
            }
        });

        return convertView;
    }

    public void setOpeationStatusListener(OpeationStatusListener opeationStatusListener) {
        mOpeationStatusListener = opeationStatusListener;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById; it is stored as the
     * row view's tag.
     */
    static class ViewHolder {
        public View rootView;
        public RelativeLayout rlItem;
        public ImageView ivStorePic;
        public TextView tvStoreName;
        public TextView tvStoreAddr;
        public ShSwitchView shSwitchView;
        public FrameLayout flEdit;
        public TextView tvEdit;
        public TextView tvState;
    }

    /**
     * Receives the id of the toggled store and the switch state the user confirmed.
     */
    public interface OpeationStatusListener {
        void openStatus(int storeId, boolean isOpen);
    }
}
