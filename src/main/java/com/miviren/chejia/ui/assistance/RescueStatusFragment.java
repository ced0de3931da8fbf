/*
 * List page for one rescue status, driven by RecueManagePrestener and shown in a paged XListView.
 * The status comes from the fragment arguments. A refresh resets page to 1 and clears the adapter,
 * load-more increments page, and each result is appended. Load-more stays enabled only while page
 * is below the server's end page. Row buttons depend on each order's status and call presenter
 * actions. Every successful action, and a detail screen returning isFresh, starts a new refresh;
 * errors stop both spinners and switch off load-more.
 */
package com.miviren.chejia.ui.assistance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.assistance.bean.StoreRescueInfo;
import com.miviren.chejia.ui.assistance.repair.TaskDetailActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describtion: 救援管理状态
 */
public class RescueStatusFragment extends BaseFragment implements XListView.IXListViewListener ,RecueManageConstact.View{


    /**
     * Request code for TaskDetailActivity, checked again in onActivityResult.
     */
    private static final int RESCUE_DETIAL_CODE = 0x03E9;
    private XListView xListView;
    private TextView tvRefreshTips;

    private StatusAdapter mStatusAdapter;

    /**
     * 1-based page number sent to the presenter; onRefresh resets it.
     */
    private int page = 1;

    /**
     * Status filter sent with every list request; it stays 0 when the fragment has no arguments.
     */
    private int status = 0;

    private RecueManagePrestener mRecueManagePrestener;


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rescue_status;
    }

    @Override
    public void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.xListView);
        tvRefreshTips = (TextView) view.findViewById(R.id.tvRefreshTips);
        mStatusAdapter = new StatusAdapter(getContext());
        xListView.setAdapter(mStatusAdapter);
        xListView.setXListViewListener(this);

        // The status and presenter are set before startRefresh, so any request the refresh leads
        // to uses them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("status", 0);
        }
        mRecueManagePrestener = new RecueManagePrestener(getContext(), this);
        xListView.startRefresh();

    }


    @Override
    public void onRefresh() {
        page = 1;
        // Clearing before the request leaves the list empty while page 1 loads; the result is then
        // appended, not swapped in.
        mStatusAdapter.clearAll();
        mRecueManagePrestener.storeRoadRescueList(page, status);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is not lowered on failure; showError turns
        // load-more off instead.
        page++;
        mRecueManagePrestener.storeRoadRescueList(page, status);
    }

    @Override
    public void getStoreRoadRescueList(StoreRescueInfo storeRescueInfo) {
        if (storeRescueInfo != null) {
            List<StoreRescueInfo> infoList = storeRescueInfo.getData();
            // Example: page 2 with end_page 3 keeps load-more on, while page 3 with end_page 3
            // turns it off.
            boolean isMore = page < storeRescueInfo.getEnd_page();

            // The tip depends only on this response, so an empty later page also shows it above
            // rows already loaded.
            if (infoList == null || infoList.isEmpty()) {
                tvRefreshTips.setVisibility(View.VISIBLE);
            } else {
                tvRefreshTips.setVisibility(View.GONE);
                mStatusAdapter.addItem(infoList);
            }

            // Both spinners are stopped because this one callback serves both refresh and
            // load-more.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setPullLoadEnable(isMore);

        }
    }

    @Override
    public void delStoreRescueOrderSuc() {
       showToast("删除成功");
       xListView.startRefresh();
    }

    @Override
    public void cancelStoreRescueOrderSuc() {
        showToast("取消救援成功");
        xListView.startRefresh();

    }

    @Override
    public void getTheRoadsideOrderSuc(int roadsideOrderSta) {
        if (roadsideOrderSta == 1) {
            showToast("接受救援成功");
        } else {
            showToast("拒绝救援成功");
        }
        xListView.startRefresh();
    }

    @Override
    public void roadsideConfirmOverSuc() {
        showToast("救援成功");
        xListView.startRefresh();
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showError(String eMsg) {
        showToast(eMsg);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void setPresenter(Object presenter) {

    }


    class StatusAdapter extends BaseAdapter {

        /**
         * Holds every page loaded since the last clearAll; row positions index into this list.
         */
        private List<StoreRescueInfo> storeRescueInfoList = new ArrayList<>();

        private LayoutInflater mInflater;

        public StatusAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return storeRescueInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeRescueInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends only; onRefresh clears the list first so a reload does not duplicate rows.
         */
        public void addItem(List<StoreRescueInfo> storeRescueInfoList) {
            this.storeRescueInfoList.addAll(storeRescueInfoList);
            notifyDataSetChanged();
        }

        public void clearAll() {
            storeRescueInfoList.clear();
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // The inflated row keeps its views in its tag, so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rescue_status_list_item, parent, false);

                mViewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                mViewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                mViewHolder.tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
                mViewHolder.tvRescueProject = (TextView) convertView.findViewById(R.id.tvRescueProject);
                mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                mViewHolder.tvRefusedRescue = (TextView) convertView.findViewById(R.id.tvRefusedRescue);
                mViewHolder.tvCancelRescue = (TextView) convertView.findViewById(R.id.tvCancelRescue);
                mViewHolder.tvAcceptRescue = (TextView) convertView.findViewById(R.id.tvAcceptRescue);
                mViewHolder.tvConfirmRescue = (TextView) convertView.findViewById(R.id.tvConfirmRescue);
                mViewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final StoreRescueInfo info = storeRescueInfoList.get(position);
            final String mobile = info.getMobile();
            // Each text field is set in both branches, so a recycled row never shows a previous
            // order's values.
            if (!TextUtils.isEmpty(mobile)) {
                mViewHolder.tvPhone.setText(mobile);
            } else {
                mViewHolder.tvPhone.setText("");
            }

            String statusTip = info.getStatus_tip();
            if (!TextUtils.isEmpty(statusTip)) {
                mViewHolder.tvStatus.setText(statusTip);
            } else {
                mViewHolder.tvStatus.setText("");
            }


            // Example: a geo of 2.5 and rescuesites X give 距2.5KM | X.
            String geo = "距" + info.getGeo() + "KM";
            String addr = geo + " | " + info.getRescuesites();
            mViewHolder.tvAddr.setText(addr);


            String rescueProject = info.getRoadside_type_title();
            if (!TextUtils.isEmpty(rescueProject)) {
                mViewHolder.tvRescueProject.setText(rescueProject);
            } else {
                mViewHolder.tvRescueProject.setText("");
            }

            String time = info.getCreated_tip();
            if (!TextUtils.isEmpty(time)) {
                mViewHolder.tvDate.setText(time);
            } else {
                mViewHolder.tvDate.setText("");
            }

            // All action buttons are hidden first, and the switch below shows only those allowed
            // for this status; recycled rows need this reset.
            mViewHolder.tvRefusedRescue.setVisibility(View.GONE);
            mViewHolder.tvCancelRescue.setVisibility(View.GONE);
            mViewHolder.tvAcceptRescue.setVisibility(View.GONE);
            mViewHolder.tvConfirmRescue.setVisibility(View.GONE);
            mViewHolder.tvDelete.setVisibility(View.GONE);



            // The dialog shows the number captured for this row, and confirming opens the dialer
            // with a tel: URI rather than placing the call.
            mViewHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CenterTipsDialog tipsDialog = new CenterTipsDialog(getActivity());
                    tipsDialog.show();
                    tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                    tipsDialog.setDialogContent(mobile);
                    tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mobile);
                            intent.setData(data);
                            startActivity(intent);
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.dismiss();
                        }
                    });
                }
            });

            // A status outside 1 to 7 leaves every button hidden and keeps whatever status colour
            // the recycled view last had.
            switch (info.getStatus()) {

                case 1: //待接单
                    mViewHolder.tvRefusedRescue.setVisibility(View.VISIBLE);
                    mViewHolder.tvAcceptRescue.setVisibility(View.VISIBLE);

                    // Refuse and accept use the same presenter call and differ only in the second
                    // argument.
                    mViewHolder.tvRefusedRescue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecueManagePrestener.getTheRoadsideOrder(info.getRoadside_id(),2);
                        }
                    });

                    mViewHolder.tvAcceptRescue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecueManagePrestener.getTheRoadsideOrder(info.getRoadside_id(),1);
                        }
                    });
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.cl_df0515));


                    break;
                case 2://进行中

                    mViewHolder.tvCancelRescue.setVisibility(View.VISIBLE);
                    mViewHolder.tvConfirmRescue.setVisibility(View.VISIBLE);

                    // Cancelling goes through a confirmation dialog, and the request is sent only
                    // from its right button, after the dialog is dismissed.
                    mViewHolder.tvCancelRescue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final TipsDialog dialog = new TipsDialog(getActivity());
                            dialog.show();
                            dialog.setDialogContent("您确定要取消此次救援？");
                            dialog.setOnLeftBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setOnRightBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    mRecueManagePrestener.cancelStoreRescueOrder(info.getRoadside_id());
                                }
                            });

                        }
                    });

                    // Confirming completion sends the request at once, with no dialog.
                    mViewHolder.tvConfirmRescue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecueManagePrestener.roadsideConfirmOver(info.getRoadside_id());
                        }
                    });

                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.cl_df0515));

                    break;
                case 3:
                case 4:
                case 6:
                case 7:
                    // These statuses offer only deletion and use the grey status colour.
                    mViewHolder.tvDelete.setVisibility(View.VISIBLE);
                    mViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecueManagePrestener.delStoreRescueOrder(info.getRoadside_id());
                        }
                    });
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.font_color_999));
                    break;
                case 5://完成
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.cl_66cc66));
                    break;

            }


            // The whole row opens the task detail for this order, and its result comes back to
            // onActivityResult with RESCUE_DETIAL_CODE.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_key_id", info.getRoadside_id());
                    Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,RESCUE_DETIAL_CODE);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tvPhone;
            TextView tvStatus;
            TextView tvAddr;
            TextView tvRescueProject;
            TextView tvDate;
            TextView tvRefusedRescue;
            TextView tvCancelRescue;
            TextView tvAcceptRescue;
            TextView tvConfirmRescue;
            TextView tvDelete;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a non-OK result or missing data all skip the refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == RESCUE_DETIAL_CODE && data != null) {
            // The extra is read under the key isFresh and defaults to false, so a detail screen
            // that sets nothing causes no reload.
            boolean isRefresh = data.getBooleanExtra("isFresh", false);
            LogUtil.e("test", "onActivityResult 刷新 isRefresh ： " + isRefresh);
            if (isRefresh) {
                xListView.startRefresh();
            }
        }

    }
}
