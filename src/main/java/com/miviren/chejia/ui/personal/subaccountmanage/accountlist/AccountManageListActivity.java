/*
 * Lists sub-accounts page by page in a pull-to-refresh XListView and lets the user enable or
 * disable each one, or open its detail or permission screen. A refresh resets page to 1, clears
 * the adapter and asks AccountPrestener for that page. Load-more increments page, and
 * getListAccount appends whatever arrives. Status toggles go through changeStatus, and
 * changeStatusSuc reloads the whole list. A broadcast receiver, registered in initView and
 * unregistered in onDestroy, lets other screens force the same reload by sending
 * ACCOUNT_LIST_REFRESH_ACTION.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.accountlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.personal.subaccountmanage.CheckAccountActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.ListAccount;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsSettingActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号管理列表界面
 */
public class AccountManageListActivity extends BaseActivity implements XListView.IXListViewListener, AccountConstract.View, AdapterView.OnItemClickListener {

    /**
     * Broadcast action that makes this list reload from page 1. It is public so other screens can
     * send it.
     */
    public static final String ACCOUNT_LIST_REFRESH_ACTION = "AccountManageListActivity.refresh";
    private TextView tvRefresh;
    private XListView xListView;
    private AccountPrestener mAccountPrestener;
    private AccountManageAdapter mAccountManageAdapter;

    private static final String TAG = AccountManageListActivity.class.getName();
    /**
     * One-based number of the page last requested. onRefresh resets it to 1 and onLoadMore
     * increments it before each request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Request code that onActivityResult requires before it treats a result as a completed account
     * addition.
     */
    private static final int ADD_ACCOUNT_CODE = 10;
    private RefreshBroacast mRefreshBroacast;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_account_manage);
        }
        TextView tvHeadOfficeAccount = (TextView) findViewById(R.id.tvHeadOfficeAccount);
        // Shows the stored user name as the head-office account when one exists, otherwise keeps
        // the layout text.
        String userName = UserInfoDb.getUserName(this);
        if (!TextUtils.isEmpty(userName)) {
            tvHeadOfficeAccount.setText(userName);
        }
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView = (XListView) findViewById(R.id.xListView);
        mAccountManageAdapter = new AccountManageAdapter();
        xListView.setAdapter(mAccountManageAdapter);
        xListView.setOnItemClickListener(this);
        FrameLayout btnAdd = (FrameLayout) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(null, CheckAccountActivity.class);
            }
        });
        xListView.setXListViewListener(this);
        mAccountPrestener = new AccountPrestener(this, this);
        xListView.startRefresh();
        mRefreshBroacast = new RefreshBroacast();
        // The receiver stays registered for the activity's lifetime and is released in onDestroy.
        registerReceiver(mRefreshBroacast, new IntentFilter(ACCOUNT_LIST_REFRESH_ACTION));
    }

    @Override
    public void onRefresh() {
        // Clearing before the request keeps the new first page from being appended after stale
        // rows.
        page = 1;
        mAccountManageAdapter.clear();
        mAccountPrestener.getAccountList(page, pageSize);
    }

    @Override
    public void onLoadMore() {
        page++;
        mAccountPrestener.getAccountList(page, pageSize);
    }

    @Override
    public void showLoading(boolean isloading) {
        /**do nothing*/
    }

    /**
     * Ends both the refresh and load-more animations and turns load-more off. No further pages can
     * be pulled until a later successful response turns it on again.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void setPresenter(AccountConstract.Prestener presenter) {
        /**do nothing*/
    }

    @Override
    public void getListAccount(ListAccount accountList) {
        // isMore stays false when the response or its page info is missing, which disables
        // load-more. Example: with pages = 3, more is offered after pages 1 and 2 and not once
        // page reaches 3.
        boolean isMore = false;
        if (accountList != null) {
            PageInfo mPageInfo = accountList.getPageinfo();
            if (mPageInfo != null) {
                int pages = mPageInfo.getPages();
                if (page < pages) {
                    isMore = true;
                } else {
                    isMore = false;
                }
            }
            List<Account> accounts = accountList.getList();
            // The empty hint is hidden whenever a list object arrives, even an empty one; the
            // count check below shows it again if no rows are on screen.
            if (accounts != null) {
                tvRefresh.setVisibility(View.GONE);
                mAccountManageAdapter.addItem(accounts);
            }
        }
        if (mAccountManageAdapter.getCount() == 0) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        // Whichever gesture caused the request, both indicators are stopped, and load-more is
        // enabled only if more pages remain.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isMore);
    }

    @Override
    public void changeStatusSuc() {
        // Reloads from page 1 so the changed row is drawn with its new status.
        xListView.startRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position to get the adapter index, so list row 1 maps to the
        // first account. This relies on exactly one row sitting above the data rows.
        Account mAccount = (Account) mAccountManageAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", mAccount);
        launchActivity(bundle, AccountActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for ADD_ACCOUNT_CODE that carries isCompleteAdd = true reloads the
        // list.
        if (resultCode == RESULT_OK && requestCode == ADD_ACCOUNT_CODE && data != null) {
            boolean isCompleteAdd = data.getBooleanExtra("isCompleteAdd", false);
            if (isCompleteAdd) {
                xListView.startRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus reset keeps the receiver from being unregistered twice.
        if (mRefreshBroacast != null) {
            unregisterReceiver(mRefreshBroacast);
            mRefreshBroacast = null;
        }
    }

    class RefreshBroacast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any broadcast whose action differs, even though the filter already names it.
            if (ACCOUNT_LIST_REFRESH_ACTION.equals(intent.getAction())) {
                LogUtil.e(TAG, "帐号列表刷新 ... ");
                // Guards the case of a broadcast arriving before the list view is set.
                if (xListView != null) {
                    xListView.startRefresh();
                }
            }
        }
    }

    /**
     * 帐号管理列表适配器
     */
    class AccountManageAdapter extends BaseAdapter {

        /**
         * Accumulates every page loaded since the last clear, in arrival order.
         */
        private List<Account> mListAccount;
        private LayoutInflater mInflater;

        public AccountManageAdapter() {
            mListAccount = new ArrayList<Account>();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mListAccount.size();
        }

        @Override
        public Object getItem(int position) {
            return mListAccount.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends one page and redraws. Paging relies on onRefresh clearing first, or pages would
         * repeat.
         */
        public void addItem(List<Account> accountList) {
            mListAccount.addAll(accountList);
            notifyDataSetChanged();
        }

        public void clear() {
            mListAccount.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_account_manage, parent, false);
                mViewHolder.tvAccount = (TextView) convertView.findViewById(R.id.tvAccount);
                mViewHolder.tvAccountLabel = (TextView) convertView.findViewById(R.id.tvAccountLabel);
                mViewHolder.tvNameLabel = (TextView) convertView.findViewById(R.id.tvNameLabel);
                mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                mViewHolder.tvPhoneLabel = (TextView) convertView.findViewById(R.id.tvPhoneLabel);
                mViewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                mViewHolder.btnDisabledAccount = (FrameLayout) convertView.findViewById(R.id.btnDisabledAccount);
                mViewHolder.tvAcountOption = (TextView) convertView.findViewById(R.id.tvAcountOption);
                mViewHolder.btnAccountPermissionSetting = (FrameLayout) convertView.findViewById(R.id.btnAccountPermissionSetting);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final Account mAccount = mListAccount.get(position);
            // Concatenating with "" passes the string form of the account value to setText.
            mViewHolder.tvAccount.setText("" + mAccount.getAccount());
            String realName = mAccount.getReal_name();
            // An empty name, phone or date clears that view's text.
            if (!TextUtils.isEmpty(realName)) {
                mViewHolder.tvName.setText(realName);
            } else {
                mViewHolder.tvName.setText("");
            }
            String phone = mAccount.getMobile();
            if (!TextUtils.isEmpty(phone)) {
                mViewHolder.tvPhone.setText(phone);
            } else {
                mViewHolder.tvPhone.setText("");
            }
            String date = mAccount.getLastvisit_tip();
            if (!TextUtils.isEmpty(date)) {
                mViewHolder.tvDate.setText(date);
            } else {
                mViewHolder.tvDate.setText("");
            }
            // A value of 1 draws the row greyed with the disabled-account icon and a button
            // offering to enable it. A value of 2 draws normal colours with a button offering to
            // disable it. The same value is stored as the button's tag for its click handler.
            int disabled = mAccount.getDisabled();

            Drawable mDrawable = null;
            if (disabled == 1) {
                //禁用帐号
                Drawable accoutDrawable = getResources().getDrawable(R.drawable.icon_account_disable);
                // setCompoundDrawables uses the drawable's bounds as given, so each icon is sized
                // to its minimum width and height first.
                accoutDrawable.setBounds(0, 0, accoutDrawable.getMinimumWidth(), accoutDrawable.getMinimumHeight());
                mViewHolder.tvAccountLabel.setCompoundDrawables(accoutDrawable, null, null, null);
                mViewHolder.tvAccountLabel.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvAccount.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvNameLabel.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvName.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvPhoneLabel.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvPhone.setTextColor(getResources().getColor(R.color.font_color_999));
                mViewHolder.tvAcountOption.setText("启用账号");
                mDrawable = getResources().getDrawable(R.drawable.btn_account_enable);
                mViewHolder.btnDisabledAccount.setTag(1);
            } else if (disabled == 2) {
                //启用帐号
                Drawable accoutDrawable = getResources().getDrawable(R.drawable.icon_account);
                accoutDrawable.setBounds(0, 0, accoutDrawable.getMinimumWidth(), accoutDrawable.getMinimumHeight());
                mViewHolder.tvAccountLabel.setCompoundDrawables(accoutDrawable, null, null, null);
                mViewHolder.tvAccountLabel.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvAccount.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvNameLabel.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvName.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvPhoneLabel.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvPhone.setTextColor(getResources().getColor(R.color.font_color_333));
                mViewHolder.tvAcountOption.setText("禁用账号");
                mDrawable = getResources().getDrawable(R.drawable.btn_account_disable);
                mViewHolder.btnDisabledAccount.setTag(2);
            }
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            mViewHolder.tvAcountOption.setCompoundDrawables(mDrawable, null, null, null);
            // Tag 1 requests status 2, and any other tag requests status 1, so each click asks to
            // flip the account's current state. The list is redrawn only after changeStatusSuc
            // triggers a refresh.
            mViewHolder.btnDisabledAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    if (tag == 1) {
                        mAccountPrestener.changeStatus(mAccount.getUser_id(), 2);
                    } else {
                        mAccountPrestener.changeStatus(mAccount.getUser_id(), 1);
                    }
                }
            });
            // Opens the permission settings for this row's account, passed as a serializable
            // extra.
            mViewHolder.btnAccountPermissionSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //帐号权限设置
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", mAccount);
                    launchActivity(bundle, PermissionsSettingActivity.class);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views on convertView's tag so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView tvAccount;
            TextView tvAccountLabel;
            TextView tvNameLabel;
            TextView tvName;
            TextView tvPhoneLabel;
            TextView tvPhone;
            TextView tvDate;
            FrameLayout btnDisabledAccount;
            TextView tvAcountOption;
            FrameLayout btnAccountPermissionSetting;
        }
    }


}
