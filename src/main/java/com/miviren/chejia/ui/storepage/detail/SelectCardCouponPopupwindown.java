/*
 * Shows a full-screen popup where the user picks a coupon from a given list or types a code.
 * Tapping a row passes that Coupon to onSelected and dismisses. The change button passes the
 * EditText text to onChangeCode and dismisses. The close icon only dismisses. The adapter reads
 * mCouponList directly, so the list given to the constructor is shown as-is, in its order.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.storepage.detail.bean.Coupon;
import com.miviren.chejia.view.RecycleViewDivider;

import java.util.List;

public class SelectCardCouponPopupwindown extends PopupWindow {
    private Context mContext;
    private OnSelectCouponListener mOnSelectListener;
    /**
     * This may be null, in which case the adapter reports zero rows.
     */
    private List<Coupon> mCouponList;
    /**
     * Kept as a field because the change button's click handler reads it.
     */
    private EditText editCode;


    public void setOnSelectCouponListener(OnSelectCouponListener listener) {
        this.mOnSelectListener = listener;
    }

    public SelectCardCouponPopupwindown(Context mContext, List<Coupon> couponList) {
        this.mContext=mContext;
        this.mCouponList=couponList;
        View view = View.inflate(mContext, R.layout.pop_window_select_card_coupon, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        RecyclerView rcyCardCoupon= (RecyclerView) view.findViewById(R.id.rcyCardCoupon);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyCardCoupon.setLayoutManager(layoutManager);
        rcyCardCoupon.setAdapter(new CardCouponAdapter());
        rcyCardCoupon.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editCode = (EditText) view.findViewById(R.id.editCode);
        Button btnChange = (Button) view.findViewById(R.id.btnChange);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    // The typed text is passed through unchecked and may be empty.
                    mOnSelectListener.onChangeCode(editCode.getText().toString());
                }
                // Dismissal happens whether or not a listener is set.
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
        this.setFocusable(true);
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

    }

    /**
     * The adapter renders coupon titles and highlights the last tapped row.
     */
    class CardCouponAdapter extends RecyclerView.Adapter<CardCouponAdapter.ViewHolder>{
        /**
         * Starting at -1 means no row is highlighted until a tap.
         */
        private int pressed=-1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(SelectCardCouponPopupwindown.this.mContext)
                    .inflate(R.layout.popup_list_item_card_coupon,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The pressed row gets red text and a visible check icon; the rest get the default
            // color and a hidden icon.
            if (pressed==position) {
                holder.tvItem.setTextColor(Color.RED);
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.tvItem.setTextColor(SelectCardCouponPopupwindown.this.mContext.getResources().getColor(R.color.font_color_333));
                holder.ivSelected.setVisibility(View.GONE);

            }
            final Coupon mCoupon=mCouponList.get(position);
            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null to setText.
            holder.tvItem.setText(""+mCoupon.getTitle());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressed=position;
                    if (mOnSelectListener != null) {

                        // The listener receives the Coupon object itself, not its position.
                        mOnSelectListener.onSelected(mCoupon);
                    }
                    // The redraw comes after the callback; the popup is dismissed immediately
                    // afterward.
                    notifyDataSetChanged();

                    dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no row is ever bound.
            return mCouponList!=null?mCouponList.size():0;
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

    public interface OnSelectCouponListener {

        /**
         * Called with the tapped coupon before the popup dismisses.
         */
        void onSelected(Coupon coupon);
        /**
         * Called with the raw text from editCode before the popup dismisses.
         */
        void onChangeCode(String code);
    }

}
