/*
 * Reads a serialized coupon from the launching intent's extras under the key
 * "cardCouponManageInfo" and fills four text views: validity, applicable stores, supported vehicle
 * types and tips. The title bar is styled first. If the extras or the coupon are missing, the body
 * views keep whatever text their layout gives them. Each field is chosen by a flag on the coupon.
 * Range coupons show a start-to-end span and other coupons show a day count. Partial-store coupons
 * list store names and other coupons show an all-stores label.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.UseStore;
import com.miviren.chejia.view.TopView;

import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.SERVICE_MODEL_COMMON;

public class CouponPurchaseNotesActivity extends BaseActivity {
    @Override
    protected boolean isHideTitleView() {
        // Returning false keeps the base class title view, which getTopView then styles.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_purchase_notes;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        // The top view is styled only when present; the coupon fields below are filled either way.
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.txt_notes_to_buy);
        }
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            CardCouponManageInfo mCouponManageInfo = (CardCouponManageInfo) mBundle.getSerializable("cardCouponManageInfo");
            if (mCouponManageInfo != null) {
                TextView tvValidity = (TextView) findViewById(R.id.tvValidity);
                TextView tvApplyStore = (TextView) findViewById(R.id.tvApplyStore);
                TextView tvServiceCarType = (TextView) findViewById(R.id.tvServiceCarType);
                TextView tvTips = (TextView) findViewById(R.id.tvTips);
                int couponsType = mCouponManageInfo.getCoupons_type();
                // A range coupon needs both tips non-empty, otherwise the view is cleared instead
                // of showing half a span; tips "A" and "B" give "A至B".
                if (couponsType == COUPON_TYPE_RANGE) {
                    tvValidity.setText((TextUtils.isEmpty(mCouponManageInfo.getTerm_stime_tip()) || TextUtils.isEmpty(mCouponManageInfo.getTerm_etime_tip())) ? "" : mCouponManageInfo.getTerm_stime_tip() + "至" + mCouponManageInfo.getTerm_etime_tip());
                } else {
                    // Any non-range type shows a relative length, so term days 30 becomes "30天".
                    tvValidity.setText(mCouponManageInfo.getTerm_days() + "天");
                }
                int isStores = mCouponManageInfo.getIs_stores();
                //1.部分，2.所有

                if (isStores == 1) {
                    List<UseStore> mUseStoreList = mCouponManageInfo.getUse_store();
                    // A null or empty store list leaves tvApplyStore with its layout text.
                    if (mUseStoreList != null && !mUseStoreList.isEmpty()) {
                        //覆盖显示支持的商家
                        StringBuilder sb = new StringBuilder();
                        // Names are joined by a single backslash character (the literal "\\" is
                        // one char), so stores X, Y, Z become "X\Y\Z".
                        for (int i = 0, size = mUseStoreList.size(); i < size; i++) {
                            UseStore useStore = mUseStoreList.get(i);
                            if (i == 0) {
                                sb.append(useStore.getStore_name());
                            } else {
                                sb.append("\\");
                                sb.append(useStore.getStore_name());
                            }
                        }
                        String storeNames = sb.toString();
                        // The joined text is empty only when every name appended nothing; the view
                        // then keeps its layout text.
                        if (!TextUtils.isEmpty(storeNames)) {
                            tvApplyStore.setText(storeNames);
                        }
                    }
                } else {
                    tvApplyStore.setText("所有门店通用");
                }
                int serviceMode = mCouponManageInfo.getService_model();
                // The common model shows a generic label; any other model shows the service
                // remark, and an empty remark leaves the view untouched.
                if (serviceMode == SERVICE_MODEL_COMMON) {
                    tvServiceCarType.setText("通用车型");
                } else {
                    String serviceRemark = mCouponManageInfo.getService_remark();
                    if (!TextUtils.isEmpty(serviceRemark)) {
                        tvServiceCarType.setText(serviceRemark);
                    }
                }
                String desc = mCouponManageInfo.getCoupons_desc();
                // An empty description leaves the tips view as laid out.
                if (!TextUtils.isEmpty(desc)) {
                    tvTips.setText(desc);
                }
            }
        }
    }
}
