/*
 * Shows one tab of coupons as a pull-to-refresh, paged list and lets the user act on each coupon.
 * The index argument picks which list is requested and which row layout the inner adapter
 * inflates: 1 and 3 get rows with edit, enable/disable and share controls, and any other value
 * gets a read-only row with a state stamp. onRefresh and onLoadMore call
 * mCouponPrestener.offersList, and the view callbacks getCouponList and showError each stop the
 * list's refresh and load-more indicators. The adapter reads mCouponInfoList directly, so each
 * change to that list is followed by notifyDataSetChanged.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.xlistview.XListView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, CouponConstact.View {
    public static final String TAG = CouponFragment.class.getName();
    private XListView xListView;
    private CouponProcessingAdapter mCouponProcessingAdapter;
    private CouponPrestener mCouponPrestener;
    /**
     * Set from the "index" argument (1 to 3 from the pager) and defaults to 1 when absent; it is
     * also the adapter's row type.
     */
    private int index = 1;//判断那个fragment
    /**
     * Backs the adapter, which reads rows from it by position; it grows by appending pages until
     * onRefresh clears it.
     */
    private List<CouponInfo> mCouponInfoList = new ArrayList<>();
    /**
     * Empty-state view, shown when a response reports zero coupons or has no body, or when an
     * error leaves the adapter empty.
     */
    private TextView tvRefresh;
    /**
     * 1-based page of the latest request; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_processing;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        xListView = view.findViewById(R.id.xListView);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        // The adapter is built only when arguments exist, because its row type comes from the
        // index argument.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index", 1);
            LogUtil.e("test", "index : " + index);
            mCouponProcessingAdapter = new CouponProcessingAdapter(index);
            xListView.setAdapter(mCouponProcessingAdapter);
        }
        // Listeners and the presenter are set up before startRefresh is called, since onRefresh,
        // the refresh callback, uses the presenter.
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        mCouponPrestener = new CouponPrestener(getContext(), this);
        xListView.startRefresh();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), CouponDetialActivity.class);
        // The code treats row positions as one ahead of list indexes, so position 1 opens
        // mCouponInfoList.get(0); with an empty list the detail screen still starts, just without
        // an id extra.
        if (!mCouponInfoList.isEmpty()) {
            CouponInfo mCouponInfo = mCouponInfoList.get(position - 1);
            Bundle bundle = new Bundle();
            Log.e("test", "1 id : " + mCouponInfo.getId());
            bundle.putInt("id", mCouponInfo.getId());
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and empties the list first, so the reply replaces the rows
        // instead of extending them; notifying now clears the rows while the request is pending.
        page = 1;
        mCouponInfoList.clear();
        mCouponProcessingAdapter.notifyDataSetChanged();
        mCouponPrestener.offersList(index, page);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; getCouponList compares it with the reported page
        // count to decide whether more can be loaded.
        page++;
        mCouponPrestener.offersList(index, page);
    }

    @Override
    public void getCouponList(ListInfo<List<CouponInfo>> info) {
        // Stays false when info is null, which turns load-more off below.
        boolean isMore = false;
        if (info != null) {
            List<CouponInfo> couponInfoList = info.getData();
            ListInfo.PageInfo mPageInfo = info.getPageinfo();
            int pages = mPageInfo.getPages();
            int counts = mPageInfo.getCounts();
            if (couponInfoList != null) {
                // Pages are appended in arrival order; a null data list adds nothing but still
                // updates paging and the empty state.
                mCouponInfoList.addAll(couponInfoList);
                mCouponProcessingAdapter.notifyDataSetChanged();
            }
            // More pages exist while the current page is below the total: page 2 of 3 leaves
            // load-more on, and page 3 of 3 turns it off.
            if (page < pages) {
                isMore = true;
            } else {
                isMore = false;
            }
            // The empty view follows the total count, not the size of this page, so an empty later
            // page does not show it.
            if (counts == 0) {
                tvRefresh.setVisibility(View.VISIBLE);
            } else {
                tvRefresh.setVisibility(View.GONE);
            }
        } else {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        // Both indicators are stopped whichever request ended, since this one callback serves
        // refresh and load-more alike.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isMore);
    }

    @Override
    public void refreshCouponListView() {
        // Called by CouponManageListActivity after an add or edit returns RESULT_OK, to restart
        // this list's refresh.
        LogUtil.e("test", "刷新 ... ");
        xListView.startRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // After a failure load-more is turned off; the empty view appears only if no rows were
        // loaded before, so earlier rows stay visible.
        showToast(msg);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
        if (mCouponProcessingAdapter != null && mCouponProcessingAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(CouponConstact.Prestener presenter) {

    }

    /**
     * Row adapter over the fragment's mCouponInfoList; mType is fixed for the adapter's lifetime,
     * so a recycled row always has the layout this adapter inflates.
     */
    class CouponProcessingAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int mType;

        public CouponProcessingAdapter(int type) {
            mInflater = LayoutInflater.from(getContext());
            mType = type;
        }

        @Override
        public int getCount() {
            return mCouponInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row caches its views in a ViewHolder stored as its tag; the edit, enable,
            // share and dense views exist only in the layout for types 1 and 3, so for other types
            // they stay null and the bind steps below check for that.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                if (mType == 1 || mType == 3) {
                    convertView = mInflater.inflate(R.layout.list_item_coupon_processing, parent, false);
                    mViewHolder.flUpdate = convertView.findViewById(R.id.flUpdate);
                    mViewHolder.flEnabled = convertView.findViewById(R.id.flEnabled);
                    mViewHolder.flShare = convertView.findViewById(R.id.flShare);
                    mViewHolder.tvShare = convertView.findViewById(R.id.tvShare);
                    mViewHolder.tvEnabled = convertView.findViewById(R.id.tvEnabled);
                    mViewHolder.ivDense = convertView.findViewById(R.id.ivDense);
                } else {
                    convertView = mInflater.inflate(R.layout.list_item_coupon_over, parent, false);
                }
                mViewHolder.tvCouponCountLebel = convertView.findViewById(R.id.tvCouponCountLebel);
                mViewHolder.tvCouponCount = convertView.findViewById(R.id.tvCouponCount);
                mViewHolder.tvType = convertView.findViewById(R.id.tvType);
                mViewHolder.tvStartDate = convertView.findViewById(R.id.tvStartDate);
                mViewHolder.tvEndTime = convertView.findViewById(R.id.tvEndTime);
                mViewHolder.tvMoney = convertView.findViewById(R.id.tvMoney);
                mViewHolder.tvAvailable = convertView.findViewById(R.id.tvAvailable);
                mViewHolder.ivState = convertView.findViewById(R.id.ivState);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final CouponInfo mCouponInfo = mCouponInfoList.get(position);


            mViewHolder.tvStartDate.setText("领取时间：" + mCouponInfo.getC_start_time() + "-" + mCouponInfo.getC_end_time());


            // 1 shows a fixed validity window from start_time to end_time; 2 shows a length in
            // days taken from c_days.
            int cDaysType = mCouponInfo.getC_days_type();
            if (cDaysType == 1) {
                mViewHolder.tvEndTime.setText("有效时间：" + mCouponInfo.getStart_time() + "-" + mCouponInfo.getEnd_time());
            } else if (cDaysType == 2) {
                mViewHolder.tvEndTime.setText("有效时间：" + mCouponInfo.getC_days() + "天");
            }
            mViewHolder.tvMoney.setText("￥" + mCouponInfo.getMinus());
            mViewHolder.tvAvailable.setText("满" + mCouponInfo.getMin_amount() + "元可用");
            // A negative surplus is shown as unlimited; 0 is shown as the number and also marks
            // the coupon finished below.
            int surplusNum = mCouponInfo.getSurplus_num();
            if (surplusNum >= 0) {
                mViewHolder.tvCouponCount.setText(String.valueOf(surplusNum));
            } else {
                mViewHolder.tvCouponCount.setText("不限");
            }


            // Types 1 and 3 show the finished stamp only when nothing is left, and they wire up
            // the action buttons; listeners are set on every bind so a recycled row acts on the
            // coupon it now shows.
            if (mType == 1 || mType == 3) {
                if (surplusNum == 0) {
                    mViewHolder.ivState.setVisibility(View.VISIBLE);
                    mViewHolder.ivState.setImageResource(R.drawable.icon_coupon_finish);
                } else {
                    mViewHolder.ivState.setVisibility(View.GONE);
                }
                if (mViewHolder.flUpdate != null) {
                    mViewHolder.flUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), AddEditCouponActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromAdd", false);
                            bundle.putInt("id", mCouponInfo.getId());
                            intent.putExtras(bundle);
                            // Started through the activity, not the fragment, so the result
                            // arrives in CouponManageListActivity.onActivityResult under CODE,
                            // which then refreshes the visible tab.
                            getActivity().startActivityForResult(intent, CouponManageListActivity.CODE);
                        }
                    });
                }
                if (mViewHolder.flEnabled != null && mViewHolder.tvEnabled != null) {
                    int state = mCouponInfo.getStatus();
                    Drawable mEnableDrawable = null;
                    Drawable mShareDrawable = null;
                    // Status 1 draws the row active and sets the toggle's tag to request 2; status
                    // 2 greys the row, disables sharing and sets the tag to request 1.
                    if (state == 1) {
                        mViewHolder.flShare.setEnabled(true);
                        mViewHolder.tvCouponCountLebel.setTextColor(getResources().getColor(R.color.font_color_666));
                        mViewHolder.tvCouponCount.setTextColor(getResources().getColor(R.color.text_333));
                        mViewHolder.tvMoney.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        mViewHolder.tvType.setTextColor(getResources().getColor(R.color.text_333));
                        mEnableDrawable = getResources().getDrawable(R.drawable.icon_coupon_disabled);
                        mShareDrawable = getResources().getDrawable(R.drawable.icon_coupon_share);
                        mViewHolder.tvShare.setTextColor(getResources().getColor(R.color.text_333));
                        mViewHolder.tvStartDate.setTextColor(getResources().getColor(R.color.font_color_999));
                        mViewHolder.tvEndTime.setTextColor(getResources().getColor(R.color.font_color_999));
                        mViewHolder.tvEnabled.setText(R.string.txt_disabled);
                        mViewHolder.flEnabled.setTag(2);
                    } else if (state == 2) {
                        mViewHolder.flShare.setEnabled(false);
                        mViewHolder.tvCouponCountLebel.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvCouponCount.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvMoney.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvType.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvStartDate.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvEndTime.setTextColor(getResources().getColor(R.color.text_ccc));
                        mEnableDrawable = getResources().getDrawable(R.drawable.icon_coupon_enabled);
                        mShareDrawable = getResources().getDrawable(R.drawable.icon_coupon_disable_share);
                        mViewHolder.tvShare.setTextColor(getResources().getColor(R.color.text_ccc));
                        mViewHolder.tvEnabled.setText(R.string.txt_enabled);
                        mViewHolder.flEnabled.setTag(1);
                    }
                    if (mEnableDrawable != null) {
                        // setCompoundDrawables uses the drawable's bounds as given, so they are
                        // set to its minimum size first or the icon would not show.
                        mEnableDrawable.setBounds(0, 0, mEnableDrawable.getMinimumWidth(), mEnableDrawable.getMinimumHeight());
                        mViewHolder.tvEnabled.setCompoundDrawables(mEnableDrawable, null, null, null);
                    }
                    if (mShareDrawable != null) {
                        mShareDrawable.setBounds(0, 0, mShareDrawable.getMinimumWidth(), mShareDrawable.getMinimumHeight());
                        mViewHolder.tvShare.setCompoundDrawables(mShareDrawable, null, null, null);
                    }
                    mViewHolder.flEnabled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target status is read from the tag at click time, so it follows
                            // the latest bind of this row.
                            int tag = (int) v.getTag();
                            mCouponPrestener.setOffersStatus(mCouponInfo.getId(), tag);
                        }
                    });
                }
                if (mViewHolder.flShare != null) {
                    mViewHolder.flShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing sends a web link built from the coupon's share data; with no
                            // share data the click does nothing, and a disabled flShare (status 2)
                            // gets no clicks at all.
                            ShareData mShareData = mCouponInfo.getShare_data();
                            if (mShareData != null) {
                                Activity mActivity = getActivity();
                                UMWeb web = new UMWeb(mShareData.getShare_url());
                                web.setTitle(mShareData.getShare_title());
                                web.setThumb(new UMImage(mActivity, mShareData.getShare_image()));
                                web.setDescription(mShareData.getShare_descr());
                                ShareManage.getInstance().shareUrl(mActivity, web, null);
                            }
                        }
                    });
                }
            } else {
                // Other types always show a stamp: finished when none are left and expired
                // otherwise, so a surplus of 5 shows expired.
                mViewHolder.ivState.setVisibility(View.VISIBLE);
                if (surplusNum == 0) {
                    mViewHolder.ivState.setImageResource(R.drawable.icon_coupon_finish);
                } else {
                    mViewHolder.ivState.setImageResource(R.drawable.icon_coupon_expired);
                }
            }
            // 1, 2 and 3 pick the category-limit label shown in tvType.
            int goodsType = mCouponInfo.getGoods_type_limit();
            if (goodsType == 1) {
                mViewHolder.tvType.setText("不限品类");
            } else if (goodsType == 2) {
                mViewHolder.tvType.setText("仅限服务套餐");
            } else if (goodsType == 3) {
                mViewHolder.tvType.setText("仅限普通商品");
            }


            // ivDense exists only in the type 1 and 3 layout; it shows for any is_open value other
            // than 1.
            if (mViewHolder.ivDense != null) {
                if (mCouponInfo.getIs_open() != 1) {
                    mViewHolder.ivDense.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.ivDense.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Views found once per inflated row and reused on later binds; fields missing from the
         * inflated layout stay null.
         */
        class ViewHolder {
            TextView tvCouponCountLebel, tvCouponCount, tvType, tvStartDate, tvEndTime, tvMoney, tvAvailable, tvShare, tvEnabled;
            ImageView ivState, ivDense;
            FrameLayout flUpdate, flEnabled, flShare;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
