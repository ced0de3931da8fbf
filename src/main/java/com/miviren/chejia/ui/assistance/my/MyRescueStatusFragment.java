/*
 * Lists the rescue orders of one status as a paged, pull-to-refresh list, and lets the user call
 * the store, cancel, delete or open an order. The status comes from the fragment arguments. A
 * refresh resets the page to 1 and clears the adapter, load-more advances the page, and both ask
 * MyAssistancePresenter for that page. The presenter calls back into the View methods here: list
 * replies append rows and set whether more pages can load, and errors show a toast and stop
 * loading. A cancel, a delete, or a detail screen returning "isFresh" each start a fresh refresh.
 */
package com.miviren.chejia.ui.assistance.my;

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
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.MyRescueInfo;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyRescueStatusFragment extends BaseFragment implements XListView.IXListViewListener,MyAssistanceContact.View{

    private XListView xListView;
    private TextView tvRefreshTips;
    private StatusAdapter mStatusAdapter;

    /**
     * 1-based page number sent with each list request; reset to 1 on refresh.
     */
    private int page = 1;//当前页
    /**
     * Status filter sent to the server. It is read from the "status" argument and stays 0 when
     * none is given.
     */
    private int status = 0;//状态，取自页面参数

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private static final int RESCUE_DETIAL_CODE = 1001;

    private MyAssistancePresenter mMyAssistancePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rescue_status;
    }

    /**
     * Makes this fragment the list's refresh and load-more listener, reads the status, builds the
     * presenter with this fragment as its view, and starts the first refresh.
     */
    @Override
    public void initView(View view) {

        xListView = (XListView) view.findViewById(R.id.xListView);
        tvRefreshTips = (TextView) view.findViewById(R.id.tvRefreshTips);
        mStatusAdapter = new StatusAdapter(getContext());
        xListView.setAdapter(mStatusAdapter);
        xListView.setXListViewListener(this);

        Bundle bundle = getArguments();
        if(bundle !=null){
            status = bundle.getInt("status",0);
        }

        mMyAssistancePresenter = new MyAssistancePresenter(getContext(),this);

        // Runs last, so that any refresh it sets off already finds the status and presenter set.
        xListView.startRefresh();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // The adapter is cleared before the request, so the reply for page 1 replaces the rows
        // instead of being appended to old ones.
        page = 1;
        mStatusAdapter.clearAll();
        mMyAssistancePresenter.memberRoadRescueList(page,status);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the reply for it is appended after the rows
        // already shown.
        page++;
        mMyAssistancePresenter.memberRoadRescueList(page,status);
    }

    @Override
    public void setPresenter(MyAssistanceContact.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean isshow) {

    }

    /**
     * Both indicators are stopped whichever request failed, and load-more is turned off. After an
     * error, only a pull-to-refresh starts loading again.
     */
    @Override
    public void showError(String errorString) {
        showToast(errorString);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void getRescueOrderDetail(CallHelpOrderInfo callHelpOrderInfo) {

    }

    /**
     * Appends one page of orders and decides whether load-more stays on.
     */
    @Override
    public void getMemberRoadRescueListView(MyRescueInfo myRescueInfo) {

        if (myRescueInfo != null) {

            List<MyRescueInfo> myRescueInfoList = myRescueInfo.getData();

            // More pages exist while the current page is below the server's end page. With an end
            // page of 3, pages 1 and 2 keep load-more on and page 3 turns it off.
            boolean isAddMore = page < myRescueInfo.getEnd_page();

            // A null or empty page shows the empty tip and adds nothing.
            if(myRescueInfoList ==null || myRescueInfoList.isEmpty()){
                tvRefreshTips.setVisibility(View.VISIBLE);
            }else{
                tvRefreshTips.setVisibility(View.GONE);
                mStatusAdapter.addItem(myRescueInfoList);
            }

            // Both indicators are stopped because this reply may answer either a refresh or a
            // load-more.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setPullLoadEnable(isAddMore);
        }
    }

    /**
     * A cancelled order changes status, so the list is reloaded from page 1 rather than patched in
     * place.
     */
    @Override
    public void cancelRoadsideOrderSuc() {
        showToast("订单取消成功");
        xListView.startRefresh();
    }

    @Override
    public void delRoadsideOrderHistorySuc() {
        showToast("删除成功");
        xListView.startRefresh();
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * The detail screen opened from a row can report, through the "isFresh" extra, that the order
     * changed. Only then is the list reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();

        if (resultCode == Activity.RESULT_OK && requestCode == RESCUE_DETIAL_CODE && data!=null) {

            boolean isFresh =data.getBooleanExtra("isFresh",false);

            LogUtil.e("test","onActivityResult 2 刷新 isRefresh ： "+isFresh);

            if(isFresh){
                xListView.startRefresh();
            }
        }
    }

    /**
     * Holds the rows of all pages loaded since the last refresh and binds each one to the item
     * layout.
     */
    class StatusAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private List<MyRescueInfo> myRescueInfoList = new ArrayList<>();

        public StatusAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return myRescueInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return myRescueInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since rows are only appended or all cleared
            // together.
            return position;
        }


        public void addItem(List<MyRescueInfo> list) {
            myRescueInfoList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAll() {
            myRescueInfoList.clear();
            notifyDataSetChanged();
        }

        /**
         * Uses a ViewHolder stored in the view's tag, so recycled rows skip the view lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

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
                mViewHolder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final MyRescueInfo info = myRescueInfoList.get(position);

            // Each text is set to an empty string when its field is empty, so a recycled row never
            // keeps the previous order's text.
            String store_name = info.getStore_name();

            if(!TextUtils.isEmpty(store_name)) {
                mViewHolder.tvPhone.setText(store_name);
            } else {
                mViewHolder.tvPhone.setText("");
            }

            String status_tip = info.getStatus_tip();

            if(!TextUtils.isEmpty(status_tip)) {
                mViewHolder.tvStatus.setText(status_tip);
            } else {
                mViewHolder.tvStatus.setText("");
            }

            String addr = info.getRescuesites();

            if(!TextUtils.isEmpty(addr)) {
                mViewHolder.tvAddr.setText(addr);
            } else {
                mViewHolder.tvAddr.setText("");
            }

            String rescuetype = info.getRoadside_type_title();

            if(!TextUtils.isEmpty(rescuetype)) {
                mViewHolder.tvRescueProject.setText(rescuetype);
            } else {
                mViewHolder.tvRescueProject.setText("");
            }

            String created_time = info.getCreated_tip();

            if(!TextUtils.isEmpty(created_time)) {
                mViewHolder.tvDate.setText(created_time);
            } else {
                mViewHolder.tvDate.setText("");
            }

            // 手机号码
            final String mobile = info.getMobile();
            // When there is no number, the mobile line is hidden rather than shown with a bare
            // label.
            if (!TextUtils.isEmpty(mobile)) {
                mViewHolder.tvMobile.setVisibility(View.VISIBLE);
                mViewHolder.tvMobile.setText("联系手机：" + mobile);
            } else {
                mViewHolder.tvMobile.setVisibility(View.GONE);
            }

            // All action buttons are hidden first because a recycled row may still show the
            // buttons of another status. The switch below shows again only the ones that fit this
            // row.
            mViewHolder.tvRefusedRescue.setVisibility(View.GONE);
            mViewHolder.tvCancelRescue.setVisibility(View.GONE);
            mViewHolder.tvAcceptRescue.setVisibility(View.GONE);
            mViewHolder.tvConfirmRescue.setVisibility(View.GONE);
            mViewHolder.tvDelete.setVisibility(View.GONE);

            // Tapping the store name opens a dialog asking whether to call the order's mobile
            // number. Its right button opens the dialer with a tel: URI, which fills in the number
            // without placing the call.
            mViewHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final CenterTipsDialog tipsDialog = new CenterTipsDialog(getActivity());
                    tipsDialog.show();
                    tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                    tipsDialog.setDialogContent(mobile);

                    tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:"+mobile);
                            intent.setData(data);
                            startActivity(intent);
                            tipsDialog.dismiss();
                        }
                    });

                    tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipsDialog.dismiss();
                        }
                    });

                }
            });

            // This is the row's own order status; inside this method it hides the fragment's
            // status field of the same name.
            final int status = info.getStatus();

            // Statuses 1 and 2 allow cancelling and are shown in red, 3 is shown in green, and 4
            // to 6 allow deleting and are shown in grey. Any other value shows no button.
            switch (status) {
                case 1:
                case 2:
                    mViewHolder.tvCancelRescue.setVisibility(View.VISIBLE);
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.cl_df0515));
                    break;
                case 3:
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.cl_66cc66));
                    break;
                case 4:
                case 5:
                case 6:
                    mViewHolder.tvDelete.setVisibility(View.VISIBLE);
                    mViewHolder.tvStatus.setTextColor(getResources().getColor(R.color.font_color_999));
                    break;
                default:
                    break;
            }

            // Listeners are set on every bind, not only when the view is created, so they capture
            // this row's info and status instead of those of the row the view was recycled from.
            mViewHolder.tvCancelRescue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final TipsDialog dialog = new TipsDialog(getActivity());
                    dialog.show();

                    // The warning text differs between status 1 and 2. For any other status, the
                    // dialog keeps whatever content it starts with.
                    if(status == 1){
                        dialog.setDialogContent("救援车即将发出，确定要取消吗？");
                    }else if(status == 2){
                        dialog.setDialogContent("救援车已经在途中了，确定要取消吗？");
                    }


                    dialog.setLeftBtnTxtListener("我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setRightBtnTxtListener("确定取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog closes before the request is sent. The reply arrives
                            // through cancelRoadsideOrderSuc or showError.
                            mMyAssistancePresenter.cancelRoadsideOrder(info.getId());
                        }
                    });
                }
            });
            mViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete sends the request straight away, with no confirmation dialog.
                    mMyAssistancePresenter.delRoadsideOrderHistory(info.getId());
                }
            });

            // Opens the detail screen with the order id under "id" and waits for its result, so
            // onActivityResult can decide whether to reload.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",info.getId());
                    Intent intent = new Intent(getContext(),MyAssistanceActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,RESCUE_DETIAL_CODE);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views. tvRefusedRescue, tvAcceptRescue and tvConfirmRescue are only
         * ever hidden in getView.
         */
        class ViewHolder {
            TextView tvPhone;
            TextView tvStatus;
            TextView tvAddr,tvMobile;
            TextView tvRescueProject;
            TextView tvDate;
            TextView tvRefusedRescue;
            TextView tvCancelRescue;
            TextView tvAcceptRescue;
            TextView tvConfirmRescue;
            TextView tvDelete;
        }

    }

}
