/*
 * Shows a newly created after-sales adviser sub-account and lets the user tick the permissions it
 * should get. initView reads the user id, tip texts, account and name from the intent extras. Only
 * when extras exist does it create the presenter and ask it for the permission list, which arrives
 * in getPermissionList and fills the list through a PermissionsAdapter. Each checkbox click adds
 * or removes its UserPermission in the shared mUserPermissionList and enables tvConfirm only while
 * that list is non-empty. Confirm sends the ticked menu ids through addStoreUserMenu, and
 * addPermissionSuc closes the screen.
 */
package com.miviren.chejia.ui.personal.subaccountmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountDetialConstract;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsConstact;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsPrestener;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建售后顾问子账号成功界面
 */
public class CreateAftermarketSucActivity extends BaseActivity implements PermissionsConstact.View, View.OnClickListener {

    private ReCalculateHeightListView lvPermissions;
    private TextView tvConfirm;
    private PermissionsPrestener mPermissionsPrestener;
    /**
     * Permissions the user has ticked. The adapter's checkbox listener is the only code that adds
     * or removes entries, and addPermissions reads it to build the request. It starts empty, so
     * every box starts unticked.
     */
    private List<UserPermission> mUserPermissionList = new ArrayList<>();
    /**
     * Id of the sub-account being set up, taken from the "userId" extra; it stays 0 when that
     * extra is absent.
     */
    private int mUserId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_aftermarket;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_permissions_setting);
            mTopView.setTapViewBgRes(R.color.white);
        }
        TextView tvTips = (TextView) findViewById(R.id.tvTips);
        TextView tvAccount = (TextView) findViewById(R.id.tvAccount);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvLoginTips = (TextView) findViewById(R.id.tvLoginTips);
        lvPermissions = (ReCalculateHeightListView) findViewById(R.id.lvPermissions);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        Bundle bundle = getIntent().getExtras();
        // Everything that depends on the extras, including creating the presenter, runs only when
        // a bundle was passed. Without one the labels keep their layout text and no permission
        // list is requested.
        if (bundle != null) {
            mUserId = bundle.getInt("userId", 0);
            String tips = bundle.getString("tips", "");
            String loginTips = bundle.getString("loginTips", "");
            String account = bundle.getString("account", "");
            String realName = bundle.getString("realName", "");
            // An empty tip keeps the layout's default text instead of blanking the view.
            if (!TextUtils.isEmpty(tips)) {
                tvTips.setText(tips);
            }
            if (!TextUtils.isEmpty(loginTips)) {
                tvLoginTips.setText(loginTips);
            }
            // Account and name are always written, so a missing extra leaves only the prefix
            // showing.
            tvAccount.setText("帐号：" + account);
            tvName.setText("姓名：" + realName);
            mPermissionsPrestener = new PermissionsPrestener(this, this);
            // The result comes back asynchronously through getPermissionList.
            mPermissionsPrestener.getUserPurviewList(mUserId, 3);
        }
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void getPermissionList(List<com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission> userPermissions) {
        // A new adapter is built on each delivery, but the ticks live in mUserPermissionList, so
        // items equal to ones already ticked come back ticked.
        lvPermissions.setAdapter(new PermissionsAdapter(userPermissions));
    }

    @Override
    public void addPermissionSuc() {
        showToast("添加权限成功");
        finish();
    }


    @Override
    public void deleteStoreUserMenuSuc() {
        /**do nothing*/
    }

    @Override
    public void dataEmpty() {
        /**do nothing */
    }

    /**
     * Only the hiding half is handled. addPermissions shows the progress dialog itself, and this
     * closes it when the presenter reports that loading has ended.
     */
    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(AccountDetialConstract.Prestener presenter) {
        /**do nothing*/
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel: {
                /**取消*/
                finish();
            }
            break;
            case R.id.tvConfirm: {
                /**确定*/
                addPermissions();
            }
            break;
            default:
                break;

        }
    }

    /**
     * Collects the menu ids of the ticked permissions in the order they were ticked, shows a
     * progress dialog and sends them. For example, ticking ids 5 and then 2 sends [5, 2]. With
     * nothing ticked it only shows a toast and makes no request.
     */
    private void addPermissions() {
        if (!mUserPermissionList.isEmpty()) {
            List<Integer> permissions = new ArrayList<>();
            for (UserPermission permission : mUserPermissionList) {
                permissions.add(permission.getMenu_id());
            }
            showProgressTips("正在设置中");
            mPermissionsPrestener.addStoreUserMenu(mUserId, permissions);
        } else {
            showToast("请选择权限");
        }
    }

    /**
     * Adapter over the list delivered by the presenter; a null list shows as zero rows.
     */
    class PermissionsAdapter extends BaseAdapter {

        private List<com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission> userPermissionsList;
        private LayoutInflater mInflater = getLayoutInflater();

        public PermissionsAdapter(List<com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission> userPermissions) {
            userPermissionsList = userPermissions;
        }

        @Override
        public int getCount() {
            return userPermissionsList != null ? userPermissionsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return userPermissionsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_permissions, parent, false);
                mViewHolder.cboxPermission = (CheckBox) convertView.findViewById(R.id.cboxPermission);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final UserPermission userPermission = userPermissionsList.get(position);
            mViewHolder.cboxPermission.setText(userPermission.getCnname());
            // The checked state comes from the shared selection, not from the recycled CheckBox,
            // so a reused row never keeps the previous item's tick. Membership is decided by
            // UserPermission.equals.
            mViewHolder.cboxPermission.setChecked(mUserPermissionList.contains(userPermission));
            final ViewHolder holder = mViewHolder;
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call made while binding does not alter the selection. It is set again on each bind
            // so that it captures this row's item.
            mViewHolder.cboxPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when onClick runs, so isChecked is
                    // the new state.
                    boolean isChecked = holder.cboxPermission.isChecked();
                    if (isChecked) {
                        // The contains checks keep each permission in the list at most once.
                        if (!mUserPermissionList.contains(userPermission)) {
                            mUserPermissionList.add(userPermission);
                        }
                    } else {
                        if (mUserPermissionList.contains(userPermission)) {
                            mUserPermissionList.remove(userPermission);
                        }
                    }
                    // Keeps the confirm button enabled only while at least one permission is
                    // ticked.
                    if (mUserPermissionList.isEmpty()) {
                        tvConfirm.setEnabled(false);
                    } else {
                        tvConfirm.setEnabled(true);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckBox cboxPermission;
        }
    }


}
