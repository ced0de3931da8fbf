/*
 * Shows a full-screen popup that lists payment methods in a vertical RecyclerView and reports the
 * user's pick through OnPaySelectListener. The constructor stores the online-pay flag before
 * building the adapter, because the adapter's constructor reads that flag to decide whether "在线支付"
 * is listed ahead of "到店支付". Tapping a row marks it selected, calls the listener with code 1 for
 * online payment or 2 otherwise, redraws the list and dismisses. The close icon only dismisses.
 * getCurIndexString maps a position back to its label.
 */
package com.miviren.chejia.ui.storepage.detail;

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

import java.util.ArrayList;
import java.util.List;

public class PayMethodPopupwindown extends PopupWindow {

    private CardCouponAdapter mCardCouponAdapter;
    private Context mContext;
    private OnPaySelectListener mOnPaySelectListener;
    /**
     * The value 1 offers online payment; any other value lists in-store payment only.
     */
    private int isOnlinePay;

    public void setOnPaySelectListener(OnPaySelectListener listener) {
        this.mOnPaySelectListener = listener;
    }

    public PayMethodPopupwindown(Context mContext,int isOnlinePay) {
        this.mContext=mContext;
        // This must be assigned before the adapter is created below, since CardCouponAdapter's
        // constructor reads it.
        this.isOnlinePay=isOnlinePay;
        View view = View.inflate(mContext, R.layout.popup_pay_method, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        RecyclerView rcyCardCoupon= (RecyclerView) view.findViewById(R.id.rcyCardCoupon);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyCardCoupon.setLayoutManager(layoutManager);
        mCardCouponAdapter=new CardCouponAdapter();
        rcyCardCoupon.setAdapter(mCardCouponAdapter);
        rcyCardCoupon.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        // A translucent black fill covers the whole full-screen window behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        // Being focusable lets the popup take key events such as back, which dismisses a focusable
        // PopupWindow.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    /**
     * The adapter builds its fixed list of labels once, in its constructor, and tracks which row
     * is highlighted.
     */
    class CardCouponAdapter extends RecyclerView.Adapter<CardCouponAdapter.ViewHolder>{
        /**
         * This is the highlighted row index; it starts at 0, so the first listed method shows as
         * selected before any tap.
         */
        private int pressed=0;
        private List<String> typeList=new ArrayList<>();
        public CardCouponAdapter() {
            //1：支持在线支付
            if (PayMethodPopupwindown.this.isOnlinePay==1) {
                typeList.add("在线支付");
            }
            typeList.add("到店支付");

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(PayMethodPopupwindown.this.mContext)
                    .inflate(R.layout.popup_list_item_card_coupon,parent,false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The selected row gets red text and a visible check icon; the other rows get the
            // default color and a hidden icon.
            if (pressed==position) {
                holder.tvItem.setTextColor(Color.RED);
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.tvItem.setTextColor(PayMethodPopupwindown.this.mContext.getResources().getColor(R.color.font_color_333));
                holder.ivSelected.setVisibility(View.GONE);

            }
            final String typeStr = typeList.get(position);
            holder.tvItem.setText(typeStr);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressed=position;
                    if (mOnPaySelectListener != null) {
                        // The pay code comes from the label, not the position, so it stays correct
                        // whether or not the online row exists.
                        if ("在线支付".equals(typeStr)) {
                            mOnPaySelectListener.onSelected(1,typeList.get(position));
                        } else {
                            mOnPaySelectListener.onSelected(2,typeList.get(position));
                        }
                    }
                    // Redraw runs after the listener callback, and the popup is dismissed right
                    // after.
                    notifyDataSetChanged();

                    dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return typeList.size();
        }

        /**
         * A position at or past the end returns "" instead of reaching List.get.
         */
        public String getItem(int position) {
            return typeList.size() > position ? typeList.get(position) : "";
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView tvItem;
            View rootView;
            ImageView ivSelected;
            public ViewHolder(View itemView) {
                super(itemView);
                rootView=itemView;
                tvItem= (TextView) itemView.findViewById(R.id.tvItem);
                ivSelected= (ImageView) itemView.findViewById(R.id.ivSelected);

            }
        }
    }

    public interface OnPaySelectListener {
        /**
         * payType is 1 for online payment and 2 for in-store payment; payTypeStr is the tapped
         * row's label.
         */
        void onSelected(int payType,String payTypeStr);
    }

    /**
     * With online pay offered, index 1 gives "到店支付" and index 2 gives "".
     */
    public String getCurIndexString(int curIndex){
        return mCardCouponAdapter!=null?mCardCouponAdapter.getItem(curIndex):null;
    }

}
