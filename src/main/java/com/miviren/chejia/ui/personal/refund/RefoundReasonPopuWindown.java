/*
 * Shows a full-screen popup with a single-choice list of refund reasons and cancel and confirm
 * buttons. The caller supplies reasons through setDataList, may preselect one by name with
 * setSelected, and registers a listener. Tapping a row stores its position in selected and redraws
 * the list so that row is highlighted. Confirm reports the position and type name to the listener
 * and then closes. Cancel and every dismissal reset selected to -1, so a choice does not carry
 * over to the next showing.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.personal.refund.bean.Reason;

import java.util.List;

public class RefoundReasonPopuWindown extends PopupWindow implements AdapterView.OnItemClickListener{

    private ListView listData;
    private TextView tvRefresh;//没有数据时显示
    private DataAdapter mDataAdapter;
    private Context mContext;
    private List<Reason> mDataList;

    /**
     * A value of -1 means nothing is chosen: confirm then reports nothing and no row is
     * highlighted.
     */
    private int selected = -1;
    /**
     * When false, the chosen row keeps the normal color, but the choice is still tracked and
     * reported on confirm.
     */
    private boolean isShowPoint = true;//是否显示文字颜色

    private ISelectListener mISelectListener;

    public interface ISelectListener{
        void onSelect(int position, String typeName);
    }

    public RefoundReasonPopuWindown(Context mContext){
        //构造方法
        super();
        this.mContext = mContext;
        View view  = View.inflate(mContext, R.layout.pop_windown_goods_limit, null);
        ((TextView)view.findViewById(R.id.tvTitle)).setText("退款原因");
        tvRefresh = (TextView)view.findViewById(R.id.tvRefresh);
        listData = (ListView)view.findViewById(R.id.listDatas);
        TextView tvCancel = (TextView)view.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView)view.findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = -1;
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The listener runs before dismiss() because the dismiss listener clears selected.
               // With no listener or no choice, confirm only closes the popup.
               if(mISelectListener != null){
                   if(mDataList != null && selected >= 0 ){
                       mISelectListener.onSelect(selected,mDataList.get(selected).getType_name());
                   }
               }
                dismiss();
            }
        });

        // Filling the parent in both directions lets the dimmed background cover the whole screen
        // behind the list.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);

        this.setContentView(view);
        mDataAdapter = new DataAdapter();
        listData.setAdapter(mDataAdapter);
        listData.setOnItemClickListener(this);

        // Semi-transparent black backdrop; a background drawable must be set for the outside-touch
        // dismissal below to take effect.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //设置点击外边可以消失
        this.setOutsideTouchable(true);
        //设置可以获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        this.setAnimationStyle(R.style.take_photo_anim);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                selected = -1;
            }
        });
    }


    /**
     * Scans the whole list and keeps the last match, so with duplicate names the later index wins.
     * If no name matches, the previous choice stays, and a null list does nothing, so call this
     * after setDataList. It does not refresh the adapter, so the highlight appears on the next
     * redraw.
     */
    public void setSelected(String name) {
        if(mDataList != null){
            Reason mReason;
            int size = mDataList.size();
            for(int i = 0; i < size; i++ ){
                mReason = mDataList.get(i);
                if(mReason.getType_name().equals(name)){
                    selected = i;
                }
            }
        }
    }

    /**
     * A null or an empty list shows the empty-state text instead of rows. The adapter is refreshed
     * in both cases.
     */
    public void setDataList(List<Reason> dataList) {
        this.mDataList = dataList;
        if(dataList != null){
            if(!dataList.isEmpty()){
                tvRefresh.setVisibility(View.GONE);
            }else{
                tvRefresh.setVisibility(View.VISIBLE);
            }
        }else{
            tvRefresh.setVisibility(View.VISIBLE);
        }
        mDataAdapter.notifyDataSetChanged();
    }

    public void showPoint(boolean isShow){
        this.isShowPoint = isShow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redrawing repaints every visible row, so the previously chosen row returns to the normal
        // color and the new one turns red.
        this.selected = position;
        mDataAdapter.notifyDataSetChanged();
    }


    class DataAdapter extends BaseAdapter{
        private LayoutInflater mInflater = LayoutInflater.from(mContext);
        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return mDataList != null? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled rows bring their ViewHolder in the tag, so the text view is looked up only
            // once per inflated row.
            if(convertView == null){
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_popup_reason, parent, false);
                mViewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            mViewHolder.tvName.setText(mDataList.get(position).getType_name());
            // The color is set in both branches because a recycled row may still be red from an
            // earlier position.
            if(selected == position && isShowPoint){
                //选中
                mViewHolder.tvName.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
            }else{
                mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.font_color_333));
            }
            return convertView;
        }

        class ViewHolder{
            TextView tvName;
        }
    }

    public void setISelectListener(ISelectListener iSelectListener) {
        this.mISelectListener = iSelectListener;
    }
}
