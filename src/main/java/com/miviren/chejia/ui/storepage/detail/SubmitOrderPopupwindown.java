/*
 * A full-screen popup for confirming an order. It fills price, remaining stock, quantity, total,
 * payment method and coupon rows from an OrderSettlement, and reports each user action to an
 * OptionListener. It owns two child popups, one for payment method and one for coupon choice, both
 * shown at the bottom of the root view passed in. Their choices update the text here and are
 * passed on to the listener. The popup computes no prices itself: the total shown is whatever the
 * last initData call supplied, and quantity taps only change the counter and notify the listener.
 * The coupon popup exists only after initData with a non-empty coupon list.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.storepage.detail.bean.Coupon;
import com.miviren.chejia.ui.storepage.detail.bean.OrderSettlement;

import java.util.List;

public class SubmitOrderPopupwindown extends PopupWindow implements View.OnClickListener {
    private RelativeLayout rlOffers;
    private View mShowRootView, line3;
    private PayMethodPopupwindown mPayMethodPopupwindown;
    private SelectCardCouponPopupwindown mSelectCardCouponPopupwindown;
    private Context mContext;
    private TextView tvPrice, tvNum, tvMoneyTotal, tvPayMethod, tvOffers, tvCount;
    /**
     * Starts at 0 and is replaced by the settlement's number in initData. The minus button keeps
     * it at 0 or above; there is no upper limit here.
     */
    private int num;

    public SubmitOrderPopupwindown(Context context, View showRootView, int isOnlinePay) {
        mContext = context;
        mShowRootView = showRootView;

        View view = View.inflate(context, R.layout.pop_window_confirm_order, null);

        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        rlOffers = (RelativeLayout) view.findViewById(R.id.rlOffers);
        line3 = view.findViewById(R.id.line3);
        RelativeLayout rlPayMethod = (RelativeLayout) view.findViewById(R.id.rlPayMethod);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        ImageView ivMinus = (ImageView) view.findViewById(R.id.ivMinus);
        tvNum = (TextView) view.findViewById(R.id.tvNum);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
        tvMoneyTotal = (TextView) view.findViewById(R.id.tvMoneyTotal);
        tvPayMethod = (TextView) view.findViewById(R.id.tvPayMethod);
        tvOffers = (TextView) view.findViewById(R.id.tvOffers);
        Button btnPay = (Button) view.findViewById(R.id.btnPay);
        tvNum.setText(String.valueOf(num));
        ivMinus.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        rlOffers.setOnClickListener(this);
        rlPayMethod.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置宽度
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setContentView(view);
        // An ARGB colour with alpha 0xb0 on black, so the screen behind the popup is dimmed rather
        // than hidden.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        this.setOutsideTouchable(true);// 设置点击屏幕其它地方关闭弹出窗口
        this.setFocusable(true);// 设置焦点可获得
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        this.setAnimationStyle(R.style.take_photo_anim);

        // The isOnlinePay flag is passed through unchanged to the payment popup, which decides
        // which options it offers.
        mPayMethodPopupwindown = new PayMethodPopupwindown(context, isOnlinePay);
        mPayMethodPopupwindown.setOnPaySelectListener(new PayMethodPopupwindown.OnPaySelectListener() {
            @Override
            public void onSelected(int type, String payMethod) {
                tvPayMethod.setText("" + payMethod);
                if (mOptionListener != null) {
                    // Only the type is reported; the label shown here is updated locally from the
                    // choice's text.
                    mOptionListener.onPayType(type);
                }
            }
        });
        // The label starts as the payment popup's first entry if that entry is non-empty. initData
        // later overwrites it based on buy_pay.
        String onLineTypeStr = mPayMethodPopupwindown.getCurIndexString(0);
        if (!TextUtils.isEmpty(onLineTypeStr)) {
            tvPayMethod.setText(onLineTypeStr);
        }

    }

    public void initData(OrderSettlement mOrderSettlement) {
        // With a null settlement, every view keeps its current content.
        if (mOrderSettlement != null) {
            tvPrice.setText("￥" + mOrderSettlement.getSales_price());
            int quantity = mOrderSettlement.getQuantity();
            // Stock is shown only when positive. For example, a quantity of 3 shows （仅剩3件）, while
            // 0 or less hides the label.
            if (quantity > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("（仅剩" + quantity + "件）");
            } else {
                tvCount.setVisibility(View.GONE);
            }
            // A buy_pay of 1 means online payment; any other value shows pay-at-store.
            if (mOrderSettlement.getBuy_pay() == 1) {
                tvPayMethod.setText("在线支付");
            } else {
                tvPayMethod.setText("到店支付");
            }

            num = mOrderSettlement.getNum();
            tvNum.setText(String.valueOf(num));
            tvMoneyTotal.setText("￥" + mOrderSettlement.getTotal());

            final List<Coupon> couponList = mOrderSettlement.getCoupon();

            if (couponList != null && !couponList.isEmpty()) {
                rlOffers.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);

                int cardId = mOrderSettlement.getCard_id();
                // Picks the coupon whose id equals the settlement's card_id. If none matches, the
                // previous text stays; if several match, the last one wins.
                for (final Coupon coupon : couponList) {
                    if (cardId == coupon.getId()) {
                        tvOffers.setText(coupon.getTitle());
                    }
                }

                // A new selection popup is built on each call that has coupons, replacing any
                // earlier one. When the list is empty, the row is hidden instead, so an older
                // popup can't be opened.
                mSelectCardCouponPopupwindown = new SelectCardCouponPopupwindown(mContext, couponList);
                mSelectCardCouponPopupwindown.setOnSelectCouponListener(new SelectCardCouponPopupwindown.OnSelectCouponListener() {
                    @Override
                    public void onSelected(Coupon info) {
                        if (info != null) {

                            String title = info.getTitle();
                            // An empty title leaves the old label in place, but the coupon id is
                            // still reported.
                            if (!TextUtils.isEmpty(title)) {
                                tvOffers.setText(title);
                            }

                            if (mOptionListener != null) {
                                mOptionListener.onSelectConpon(info.getId());
                            }
                        }
                    }

                    @Override
                    public void onChangeCode(String couponCode) {
                        // A coupon code typed by the user goes straight to the listener; nothing
                        // is checked here.
                        if (mOptionListener != null) {
                            mOptionListener.onChangeCoupon(couponCode);
                        }
                    }
                });

            } else {
                rlOffers.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivMinus:
                // For example, at 0 a tap gives -1, which is clamped back to 0. The listener is
                // still called with 0.
                num = num - 1;
                if (num < 0) {
                    num = 0;
                }
                tvNum.setText(String.valueOf(num));
                if (mOptionListener != null) {
                    mOptionListener.onNumChange(num);
                }
                break;
            case R.id.ivAdd:
                // No stock check is made here; the remaining quantity shown in tvCount doesn't
                // limit the counter.
                num = num + 1;
                tvNum.setText(String.valueOf(num));
                if (mOptionListener != null) {
                    mOptionListener.onNumChange(num);
                }

                break;
            case R.id.rlOffers:

                // Null until initData has received a non-empty coupon list, so until then the tap
                // does nothing.
                if (mSelectCardCouponPopupwindown != null) {
                    if (mShowRootView != null) {

                        mSelectCardCouponPopupwindown.showAtLocation(mShowRootView, Gravity.BOTTOM, 0, 0);
                    }

                }

                break;
            case R.id.rlPayMethod:
                if (mPayMethodPopupwindown != null) {
                    if (mShowRootView != null) {

                        mPayMethodPopupwindown.showAtLocation(mShowRootView, Gravity.BOTTOM, 0, 0);
                    }

                }
                break;
            case R.id.btnPay:
                // onSubmit carries no data. The listener has to rely on values it got from the
                // earlier callbacks.
                if (mOptionListener != null) {
                    mOptionListener.onSubmit();
                }

                break;

            default:
                break;
        }


    }


    public interface OptionListener {
        void onSelectConpon(int couponId);

        void onNumChange(int num);

        void onChangeCoupon(String couponCode);

        void onPayType(int payType);

        void onSubmit();
    }

    /**
     * May stay null; every call site checks it before use, so the popup also works without a
     * listener.
     */
    private OptionListener mOptionListener;

    public void setOptionListener(OptionListener listener) {
        this.mOptionListener = listener;
    }

}
