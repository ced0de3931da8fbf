/*
 * Shows the paged list of managed messages and the actions on each one. The list loads through
 * MsgListPresenter one page at a time. A refresh clears the adapter and resets page to 1, and
 * loading more increments page. Each reply is appended and then decides whether further loading
 * stays enabled. Each row can open a preview in a web view, open the editor with the message
 * attached, or, after a confirmation dialog, ask the operation presenter to delete it. A
 * successful operation or a saved edit triggers a full refresh.
 */
package com.miviren.chejia.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.message.MessageContract.MsgListView;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理列表
 */
public class MessageManageListActivity extends BaseActivity implements MsgListView, MessageContract.OptView, XListView.IXListViewListener {


    /**
     * Request code shared by the new-message and edit launches; onActivityResult refreshes only
     * for this code.
     */
    private static final int MESSAGE_CODE = 100;// 消息返回码

    private MsgListPresenter presenter;
    private OptPrestener mOptPrestener;

    private XListView xListView;
    private ListAdapter adapter;
    private TextView tvRefresh;


    /**
     * The 1-based page of the last request. onRefresh resets it and onLoadMore raises it.
     */
    private int page = 1;


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView =getTopView(true);
        if(mTopView!=null){
            mTopView.setTitle(getString(R.string.message_manage_title));
            mTopView.setTapViewBgRes(R.color.white);
        }
        presenter = new MsgListPresenter(this, this);

        // Handles row operations; its success comes back through msgOperationSuc.
        mOptPrestener = new OptPrestener(this, this);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);


        xListView = (XListView) findViewById(R.id.xListView);

        // The new-message entry passes this screen's own intent extras to the editor, and those
        // extras may be null.
        View newMessage = findViewById(R.id.llNewMessage);
        newMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getIntent().getExtras();
                launchActivityForResult(bundle, EditMessageActivity.class, MESSAGE_CODE);

            }
        });

        adapter = new ListAdapter();
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Called after the adapter and listener are attached, so the first load has both in place.
        xListView.startRefresh();


    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // After an error, both loading indicators stop and load-more is disabled until a later
        // reply turns it on again.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onRefresh() {
        // The adapter is cleared before the request, so a refresh replaces the list instead of
        // appending to it.
        adapter.clearAll();
        page = 1;
        presenter.getMsgList(page);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, so the presenter is asked for the next page; after
        // page 2, this requests 3.
        page++;
        presenter.getMsgList(page);
    }


    @Override
    public void getListMessageInfo(ListMessageInfo listMessageInfo) {
        // Load-more stays off unless the page info shows that more pages exist. A null reply
        // leaves it off and only stops the indicators.
        boolean isMore = false;
        if (listMessageInfo != null) {
            // Any reply hides the empty-state view. It is shown again below only if the adapter is
            // still empty.
            tvRefresh.setVisibility(View.GONE);
            List<MessageInfo> messageInfoList = listMessageInfo.getList();
            if (messageInfoList != null) {
                adapter.addItem(messageInfoList);
            }
            PageInfo pageInfo = listMessageInfo.getPageinfo();
            if (pageInfo != null) {
                int count = pageInfo.getCounts();
                if (count > 0) {
                    // With counts above zero, more pages exist while page is below pages. Page 2
                    // of 3 turns load-more on; page 3 of 3 turns it off.
                    if (page < pageInfo.getPages()) {
                        isMore = true;
                    } else {
                        isMore = false;
                    }
                } else {
                    // Zero counts show the empty-state view only when no rows are left from
                    // earlier pages.
                    if (adapter.isEmpty()) {
                        tvRefresh.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                if (adapter.isEmpty()) {
                    tvRefresh.setVisibility(View.VISIBLE);
                }
            }

        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isMore);
    }

    @Override
    public void dataEmpty() {
        // Rows already loaded stay visible; the empty-state view appears only when the list is
        // empty.
        if (adapter.getCount() == 0) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void msgOperationSuc() {
        // Reloads from page 1 so the list reflects the completed operation.
        xListView.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the editor returned RESULT_OK for MESSAGE_CODE with isSave true. A
        // missing extra counts as false.
        if (resultCode == RESULT_OK && requestCode == MESSAGE_CODE) {
            if (data != null) {
                boolean isSave = data.getBooleanExtra("isSave", false);
                if (isSave) {
                    xListView.startRefresh();
                }
            }
        }
    }

    class ListAdapter extends BaseAdapter {
        /**
         * Rows are kept in load order. Pages are appended, and only clearAll empties the list.
         */
        private List<MessageInfo> messageInfoList;

        public ListAdapter() {
            messageInfoList = new ArrayList<MessageInfo>();
        }

        @Override
        public int getCount() {
            return messageInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        public void addItem(List<MessageInfo> list) {
            // Appends and redraws. A null list would throw, so callers check for null before
            // calling.
            messageInfoList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAll() {
            messageInfoList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated once per recycled row, and their children are cached in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MessageManageListActivity.this).inflate(R.layout.list_item_message_manage, parent, false);
                viewHolder.tvMessageTime = (TextView) convertView.findViewById(R.id.tvMessageTime);
                viewHolder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tvMessageTitle);
                viewHolder.ivMessageManageLogo = (ImageView) convertView.findViewById(R.id.ivMessageManageLogo);
                viewHolder.tvMessageSubTitle = (TextView) convertView.findViewById(R.id.tvMessageSubTitle);
                viewHolder.btnEditMessage = (FrameLayout) convertView.findViewById(R.id.btnEditMessage);
                viewHolder.btnDeleteMessage = (FrameLayout) convertView.findViewById(R.id.btnDeleteMessage);
                viewHolder.llMessageMainLayout = (LinearLayout) convertView.findViewById(R.id.llMessageMainLayout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MessageInfo messageInfo = messageInfoList.get(position);

            String title = messageInfo.getMsg_title();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tvMessageTitle.setText(title);
            } else {
                // Empty values are set explicitly; otherwise a recycled row would keep the
                // previous message's text.
                viewHolder.tvMessageTitle.setText("");
            }
            String subTitle = messageInfo.getSummary();
            if (!TextUtils.isEmpty(subTitle)) {
                viewHolder.tvMessageSubTitle.setText(subTitle);
            } else {
                viewHolder.tvMessageSubTitle.setText("");
            }
            String date = messageInfo.getDate();
            if (!TextUtils.isEmpty(date)) {
                viewHolder.tvMessageTime.setText(date);
            } else {
                viewHolder.tvMessageTime.setText("");
            }
            String imgUrl = messageInfo.getLogo_url();
            if (!TextUtils.isEmpty(imgUrl)) {
                viewHolder.ivMessageManageLogo.setVisibility(View.VISIBLE);
                // Glide loads the logo and shows ic_refreshing if the load fails. Rows without a
                // URL hide the image instead.
                Glide.with(getApplicationContext()).load(imgUrl).error(R.drawable.ic_refreshing).into(viewHolder.ivMessageManageLogo);
            } else {
                viewHolder.ivMessageManageLogo.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so each one captures this row's messageInfo
            // rather than the message a recycled view showed before.
            viewHolder.llMessageMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("test", "点击 ... ");
                    // The preview address is the configured prefix followed by the id; id 42
                    // appends "42".
                    String preViewUrl = Config.MESSAGE_PREVIEW_URL + messageInfo.getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", preViewUrl);
                    launchActivity(bundle, X5WebViewActivity.class);
                }
            });
            viewHolder.btnEditMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getIntent().getExtras();
                    // The editor gets this screen's extras plus the message under "msg" and isEdit
                    // set to true. A fresh bundle is used when there are no extras.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }

                    bundle.putSerializable("msg", messageInfo);
                    bundle.putBoolean("isEdit", true);
                    launchActivityForResult(bundle, EditMessageActivity.class, MESSAGE_CODE);

                }
            });
            viewHolder.btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除操作
                    final TipsDialog dialog = new TipsDialog(MessageManageListActivity.this);
                    dialog.show();
                    dialog.setDialogContent("确定删除吗？");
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
                            // Dismisses the dialog first, then sends operation code 2 for this
                            // message's id. A success reply refreshes the list.
                            mOptPrestener.msgOperation(messageInfo.getId(), 2);
                        }
                    });
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView tvMessageTime;
            ImageView ivMessageManageLogo;
            TextView tvMessageTitle;
            TextView tvMessageSubTitle;
            FrameLayout btnEditMessage;
            FrameLayout btnDeleteMessage;
            LinearLayout llMessageMainLayout;

        }

    }


}
