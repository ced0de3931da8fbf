/*
 * Binds a list of CancelListInfo records to list rows. A mode fixed at construction picks the
 * branch that fills each row. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. It blanks all six text fields, then fills each one only from non-empty source values. The
 * branch sets the title with order number, status, customer mobile, store and time, and the
 * last-cancel tip. Taps on a row go to a listener that can be set after construction, passing that
 * row's oid and card id; while no listener is set, taps do nothing.
 */
package com.miviren.chejia.ui.verification.soldout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.verification.bean.CancelListInfo;

import java.util.List;

/**
 * Extends BaseAdapter so a ListView drives it through getCount and getView; row identity is the
 * position alone, since getItem and getItemId both return it.
 */
public class SoldPackageListAdapter extends BaseAdapter
{
    /**
     * Stored as the reference passed in, not copied; a null list yields zero rows.
     */
    private List<CancelListInfo> cancelListInfos;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Fixed for the adapter's lifetime and compared with equals in getView, so it must be non-null
     * or every bind throws.
     */
    private SoldOutListActivity.CancelType cancelType;
    /**
     * Receives row taps; public, and also assignable through setItemClickListerListener.
     */
    public ItemClickListerListener listerListener;

    public SoldPackageListAdapter(Context mContext, List<CancelListInfo> cancelListInfos, SoldOutListActivity.CancelType cancelType)
    {
        this.mContext = mContext;
        this.cancelListInfos = cancelListInfos;
        this.cancelType = cancelType;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list view asks getView for no rows in that case.
        return cancelListInfos != null ? cancelListInfos.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the record; code needing the data must index
        // cancelListInfos with it.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its seven
        // child views are cached in a ViewHolder set as the tag; later binds of that reused row
        // skip findViewById.
        if (convertView == null)
        {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_sold_out_package, null);
            mViewHolder.llKeyWordSearchAdapter = (LinearLayout) convertView.findViewById(R.id.llKeyWordSearchAdapter);
            mViewHolder.tvSoldPackageNameAndNumber = (TextView) convertView.findViewById(R.id.tvSoldPackageNameAndNumber);
            mViewHolder.tvSoldPackageStatus = (TextView) convertView.findViewById(R.id.tvSoldPackageStatus);
            mViewHolder.tvSoldPackageBuyerName = (TextView) convertView.findViewById(R.id.tvSoldPackageBuyerName);
            mViewHolder.tvSoldPackageProjectName = (TextView) convertView.findViewById(R.id.tvSoldPackageProjectName);
            mViewHolder.tvSoldPackageShopName = (TextView) convertView.findViewById(R.id.tvSoldPackageShopName);
            mViewHolder.tvSoldPackageTime = (TextView) convertView.findViewById(R.id.tvSoldPackageTime);
            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (cancelListInfos != null)
        {
            final CancelListInfo cancelListInfo = cancelListInfos.get(position);
            // All six texts are blanked first because each field below is set only when its source
            // is non-empty, and a recycled row would otherwise keep the previous record's text.
            mViewHolder.tvSoldPackageNameAndNumber.setText("");
            mViewHolder.tvSoldPackageStatus.setText("");
            mViewHolder.tvSoldPackageBuyerName.setText("");
            mViewHolder.tvSoldPackageProjectName.setText("");
            mViewHolder.tvSoldPackageShopName.setText("");
            mViewHolder.tvSoldPackageTime.setText("");
            // A new listener on each bind replaces the one from the row's earlier use, so a tap
            // reports the oid and card id of the record now shown.
            mViewHolder.llKeyWordSearchAdapter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listerListener != null)
                    {
                        listerListener.itemClick(cancelListInfo.getOid(), cancelListInfo.getCard_id());
                    }
                }
            });
            // Each of the four modes fills the same fields from the same sources; only NOT_VER
            // also colors the tip, and for any other mode value the row stays blank apart from the
            // tap handler.
            if (cancelType.equals(SoldOutListActivity.CancelType.NOT_VER))
            {
                if (!TextUtils.isEmpty(cancelListInfo.getCard_title()) && !TextUtils.isEmpty(cancelListInfo.getOrder_id()))
                {
                    // Title and order id are joined only when both are present, e.g. title A and
                    // order id 123 give ANO.123; if either is empty the field stays blank.
                    mViewHolder.tvSoldPackageNameAndNumber.setText(cancelListInfo.getCard_title() + "NO." + cancelListInfo.getOrder_id());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getCancel_status_tip()))
                {
                    mViewHolder.tvSoldPackageStatus.setText(cancelListInfo.getCancel_status_tip());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getUser_mobile()))
                {
                    // An empty mobile leaves the whole field blank, customer label included.
                    mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUser_mobile());
                }
                // last_cancel equal to 1 selects use_store_name and cancel_time_tip; any other
                // value, including 0, falls back to store_name and created_tip.
                if (cancelListInfo.getLast_cancel() == 1)
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_store_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getUse_store_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCancel_time_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCancel_time_tip());
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getStore_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getStore_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCreated_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCreated_tip());
                    }
                }
                if (!TextUtils.isEmpty(cancelListInfo.getLast_cancel_tip()))
                {
                    // A tip containing the not-yet-started text is drawn in ver_yellow_txt and any
                    // other tip in font_color_666; the color is set before the text, and only when
                    // the tip is non-empty.
                    if (cancelListInfo.getLast_cancel_tip().contains("还未开始使用"))
                    {
                        mViewHolder.tvSoldPackageProjectName.setTextColor(mContext.getResources().getColor(R.color.ver_yellow_txt));
                    }
                    else
                    {
                        mViewHolder.tvSoldPackageProjectName.setTextColor(mContext.getResources().getColor(R.color.font_color_666));
                    }
                    mViewHolder.tvSoldPackageProjectName.setText(cancelListInfo.getLast_cancel_tip());
                }
            }
            else if (cancelType.equals(SoldOutListActivity.CancelType.CAN_VER))
            {
                if (!TextUtils.isEmpty(cancelListInfo.getCard_title()) && !TextUtils.isEmpty(cancelListInfo.getOrder_id()))
                {
                    mViewHolder.tvSoldPackageNameAndNumber.setText(cancelListInfo.getCard_title() + "NO." + cancelListInfo.getOrder_id());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getCancel_status_tip()))
                {
                    mViewHolder.tvSoldPackageStatus.setText(cancelListInfo.getCancel_status_tip());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getUser_mobile()))
                {
                    mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUser_mobile());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getLast_cancel_tip()))
                {
                    mViewHolder.tvSoldPackageProjectName.setText(cancelListInfo.getLast_cancel_tip());
                }
                if (cancelListInfo.getLast_cancel() == 1)
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_store_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getUse_store_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCancel_time_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCancel_time_tip());
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getStore_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getStore_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCreated_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCreated_tip());
                    }
                }
            }
            else if (cancelType.equals(SoldOutListActivity.CancelType.OUT_OF_DATA))
            {
                if (!TextUtils.isEmpty(cancelListInfo.getCard_title()) && !TextUtils.isEmpty(cancelListInfo.getOrder_id()))
                {
                    mViewHolder.tvSoldPackageNameAndNumber.setText(cancelListInfo.getCard_title() + "NO." + cancelListInfo.getOrder_id());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getCancel_status_tip()))
                {
                    mViewHolder.tvSoldPackageStatus.setText(cancelListInfo.getCancel_status_tip());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getUser_mobile()))
                {
                    mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUser_mobile());
                }
                if (cancelListInfo.getLast_cancel() == 1)
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_store_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getUse_store_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCancel_time_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCancel_time_tip());
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getStore_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getStore_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCreated_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCreated_tip());
                    }
                }
                if (!TextUtils.isEmpty(cancelListInfo.getLast_cancel_tip()))
                {
                    mViewHolder.tvSoldPackageProjectName.setText(cancelListInfo.getLast_cancel_tip());
                }
            }
            else if (cancelType.equals(SoldOutListActivity.CancelType.FINISH))
            {
                if (!TextUtils.isEmpty(cancelListInfo.getCard_title()) && !TextUtils.isEmpty(cancelListInfo.getOrder_id()))
                {
                    mViewHolder.tvSoldPackageNameAndNumber.setText(cancelListInfo.getCard_title() + "NO." + cancelListInfo.getOrder_id());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getCancel_status_tip()))
                {
                    mViewHolder.tvSoldPackageStatus.setText(cancelListInfo.getCancel_status_tip());
                }
                if (!TextUtils.isEmpty(cancelListInfo.getUser_mobile()))
                {
                    mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUser_mobile());
                }
                if (cancelListInfo.getLast_cancel() == 1)
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_store_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getUse_store_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCancel_time_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCancel_time_tip());
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(cancelListInfo.getStore_name()))
                    {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getStore_name());
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCreated_tip()))
                    {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCreated_tip());
                    }
                }
                if (!TextUtils.isEmpty(cancelListInfo.getLast_cancel_tip()))
                {
                    mViewHolder.tvSoldPackageProjectName.setText(cancelListInfo.getLast_cancel_tip());
                }
            }
        }
        // Returned whether or not the list was null; with a null list getCount reports zero rows,
        // so no row is bound.
        return convertView;
    }

    /**
     * Caches one row's child views; it lives as that row's tag, one per inflated row.
     */
    class ViewHolder
    {
        /**
         * Row container that carries the click listener, so a tap anywhere in it reports the item.
         */
        LinearLayout llKeyWordSearchAdapter;
        //卖包名称和订单号
        TextView tvSoldPackageNameAndNumber;
        //卖包状态
        TextView tvSoldPackageStatus;
        //购买顾客的名称
        TextView tvSoldPackageBuyerName;
        //项目名称
        TextView tvSoldPackageProjectName;
        //门店名称
        TextView tvSoldPackageShopName;
        //时间
        TextView tvSoldPackageTime;
    }

    /**
     * Callback for a tapped row; oid and cardId come from getOid and getCard_id of the record
     * shown in that row.
     */
    public interface ItemClickListerListener
    {
        void itemClick(int oid, int cardId);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setItemClickListerListener(ItemClickListerListener listerListener)
    {
        this.listerListener = listerListener;
    }
}
