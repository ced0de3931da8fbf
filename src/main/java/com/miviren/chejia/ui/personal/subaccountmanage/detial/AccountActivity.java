/*
 * Shows one sub-account, read from the launching Intent extras under "account", and lets the user
 * enable or disable it or open its permission settings. initView fills the text fields, loads the
 * avatar with Glide, stores the user id and asks PermissionsPrestener for the permission list.
 * That list arrives through getPermissionList, or dataEmpty when there is none. The current status
 * lives in tvOption's tag, which setStatusView sets. onClick reads the tag to pick the new status,
 * and changeStatusSuc flips it and broadcasts a refresh. Returning from PermissionsSettingActivity
 * with "isRefreash" set reloads the list.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.detial;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsConstact;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsPrestener;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsSettingActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 子账号详情
 */

public class AccountActivity extends BaseActivity implements View.OnClickListener, AccountDetialConstract.View, PermissionsConstact.View {

    private AccountDetialPrestener mAccountDetialPrestener;
    /**
     * Created only when an Account extra is present; onActivityResult reuses it to reload the
     * list.
     */
    private PermissionsPrestener mPermissionsPrestener;

    private PolygonImageView mPolygonImageView;
    private ScrollView mScrollView;
    private TextView tvAccountStatus;
    private TextView tvOption;
    private ReCalculateHeightListView lvPermissions;
    private TextView tvRefresh;

    /**
     * Holds the last list from getPermissionList and is forwarded to the settings screen; null
     * until the first load.
     */
    private List<UserPermission> mUserPermissionList;

    /**
     * Zero until an Account is read from the extras.
     */
    private int mUserId;

    /**
     * Tells onActivityResult that a result came back from PermissionsSettingActivity.
     */
    private static final int SET_PERSSION_CODE = 1001;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // getTopView may return null, so the title styling is guarded.
        TopView mTopView = this.getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_account_info);
        }

        this.mScrollView = (ScrollView) this.findViewById(R.id.scrollView);

        this.mPolygonImageView = (PolygonImageView) this.findViewById(R.id.polygonIvHeadPhoto);
        this.tvAccountStatus = (TextView) this.findViewById(R.id.tvAccountStatus);

        this.tvRefresh = (TextView) this.findViewById(R.id.tvRefresh);

        TextView tvDate = (TextView) this.findViewById(R.id.tvDate);
        TextView tvAccount = (TextView) this.findViewById(R.id.tvAccount);
        TextView tvName = (TextView) this.findViewById(R.id.tvName);
        TextView tvPhone = (TextView) this.findViewById(R.id.tvPhone);

        FrameLayout btnPermissionsSetting = (FrameLayout) this.findViewById(R.id.btnPermissionsSetting);

        FrameLayout btnOption = (FrameLayout) this.findViewById(R.id.btnOption);

        this.tvOption = (TextView) this.findViewById(R.id.tvOption);

        this.lvPermissions = (ReCalculateHeightListView) this.findViewById(R.id.lvPermissions);

        btnPermissionsSetting.setOnClickListener(this);

        btnOption.setOnClickListener(this);

        this.mAccountDetialPrestener = new AccountDetialPrestener(this, this);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras or an Account, the fields keep their layout defaults, no list is
        // requested and mPermissionsPrestener stays null.
        if (bundle != null) {


            Account mAccount = (Account) bundle.getSerializable("account");
            if (mAccount != null) {

                int disable = mAccount.getDisabled();

                // Draws the status and sets the tag that onClick and changeStatusSuc depend on.
                this.setStatusView(disable);

                String date = mAccount.getLastvisit_tip();
                // Each text field is written only when its value is non-empty, so an empty value
                // keeps the layout's default text.
                if (!TextUtils.isEmpty(date))
                    tvDate.setText(date);

                String accountStr = mAccount.getAccount();
                if (!TextUtils.isEmpty(accountStr))
                    tvAccount.setText(accountStr);

                String realName = mAccount.getReal_name();
                if (!TextUtils.isEmpty(realName))
                    tvName.setText(realName);

                String mobile = mAccount.getMobile();
                if (!TextUtils.isEmpty(mobile))
                    tvPhone.setText(mobile);


                //头像
                Glide.with(this).load(mAccount.getAvatar()).error(R.drawable.ic_refreshing).into(this.mPolygonImageView);


                this.mUserId = mAccount.getUser_id();

                // The same request, with the same arguments, is repeated in onActivityResult after
                // the permissions are edited.
                this.mPermissionsPrestener = new PermissionsPrestener(this, this);

                //权限列表
                this.mPermissionsPrestener.getUserPurviewList(mUserId, 1);
            }


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.btnPermissionsSetting:
                // The launching extras are reused, so the settings screen gets "account" along
                // with the id and the current list, which is null before the first load.
                Bundle bundle = this.getIntent().getExtras();

                bundle.putInt("userId", mUserId);

                bundle.putSerializable("userPermissionList", (Serializable) mUserPermissionList);

                this.launchActivityForResult(bundle, PermissionsSettingActivity.class, SET_PERSSION_CODE);
                break;

            case R.id.btnOption:

                // The tag holds the status last drawn by setStatusView, either 1 or 2.
                int status = (int) this.tvOption.getTag();

                LogUtil.e("test", "status : " + status);
                TipsDialog dialog = new TipsDialog(this);
                dialog.show();

                // Final so the confirm listener can capture it.
                final int newStatus;

                // Example: tag 1 gives newStatus 2 and the first title and content pair; tag 2
                // gives newStatus 1 and the second pair.
                if (status == 1) {
                    newStatus = 2;
                    dialog.setDialogTitle("确定启用该账户的权限？");
                    dialog.setDialogContent("启用后，该账户以门店身份登录车加网，并拥有相应权限");
                } else {
                    newStatus = 1;
                    dialog.setDialogTitle("确定禁用该账户的权限？");
                    dialog.setDialogContent("禁用后，该账户不能以门店身份登录车加网");
                }


                // Cancelling only closes the dialog; no request is sent.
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

                        // The screen shows the new status once changeStatus succeeds.
                        AccountActivity.this.mAccountDetialPrestener.changeStatus(mUserId, newStatus);
                    }
                });


                break;
        }
    }


    /**
     * Status 1 draws the btn_account_enable icon and tag 1; any other value draws
     * btn_account_disable and tag 2, so the tag is only ever 1 or 2. setCompoundDrawables uses the
     * drawable's existing bounds, so setBounds is needed first, or the icon would have zero size.
     */
    private void setStatusView(int status) {

        if (status == 1) {
            this.tvAccountStatus.setText("禁用");
            this.tvOption.setText("启用账号");
            Drawable mDrawable = this.getResources().getDrawable(R.drawable.btn_account_enable);
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tvOption.setCompoundDrawables(mDrawable, null, null, null);
            tvOption.setTag(1);
        } else {
            this.tvAccountStatus.setText("有效");
            this.tvOption.setText("禁用账号");
            Drawable mDrawable = this.getResources().getDrawable(R.drawable.btn_account_disable);
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tvOption.setCompoundDrawables(mDrawable, null, null, null);
            tvOption.setTag(2);
        }
    }

    @Override
    public void changeStatusSuc() {

        // Flips the tag instead of reading the status from the server: tag 1 is redrawn as 2 and
        // tag 2 as 1, which matches the newStatus that onClick chose.
        this.setStatusView((int) this.tvOption.getTag() == 1 ? 2 : 1);

        // Any receiver registered for this action string is told to reload.
        this.sendBroadcast(new Intent("AccountManageListActivity.refresh"));

    }

    /**
     * 获取用户权限列表成功
     */
    @Override
    public void getPermissionList(List<UserPermission> userPermissions) {

        this.tvRefresh.setVisibility(View.GONE);

        this.mUserPermissionList = userPermissions;

        // A new adapter is built for each list, replacing the rows entirely.
        this.lvPermissions.setAdapter(new PermissionsAdapter(userPermissions));

        // Returns the scroll view to the top once the list content has been replaced.
        this.mScrollView.smoothScrollTo(0,0);
    }

    @Override
    public void addPermissionSuc() {

    }

    @Override
    public void deleteStoreUserMenuSuc() {

    }

    @Override
    public void dataEmpty() {
        // The refresh hint appears only when no list is held, or the held list is empty; a
        // non-empty list loaded earlier keeps it hidden.
        if (mUserPermissionList == null)
            this.tvRefresh.setVisibility(View.VISIBLE);
        else if (mUserPermissionList.isEmpty())
            this.tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only hiding is handled: a call with true does nothing here.
        if (!isloading)
            this.dismissProgressTips();
    }

    @Override
    public void showError(String msg) {
        this.showToast(msg);
    }

    @Override
    public void setPresenter(AccountDetialConstract.Prestener presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when all of these match: RESULT_OK, this request code,
        // non-null data and a true "isRefreash" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == SET_PERSSION_CODE) {
                if (data != null) {
                    boolean isRefresh = data.getBooleanExtra("isRefreash", false);
                    if (isRefresh) {
                        //权限列表
                        this.mPermissionsPrestener.getUserPurviewList(mUserId, 1);
                    }
                }
            }
        }
    }

    /**
     * Binds each UserPermission row's name into list_item_account_permissions, reusing row views
     * through a ViewHolder kept in the view tag.
     */
    class PermissionsAdapter extends BaseAdapter {

        private LayoutInflater mInfater = AccountActivity.this.getLayoutInflater();

        private List<UserPermission> mUserPermissionList;

        public PermissionsAdapter(List<UserPermission> userPermissionList) {
            this.mUserPermissionList = userPermissionList;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getItem and getView are never asked for a position.
            return mUserPermissionList != null ? mUserPermissionList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mUserPermissionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;
            // Views are looked up only when a row is first inflated; recycled rows take them from
            // the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInfater.inflate(R.layout.list_item_account_permissions, parent, false);
                mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                mViewHolder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
                mViewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }


            UserPermission userPermission = mUserPermissionList.get(position);

            String name = userPermission.getCnname();

            // If the name is empty, the row text is cleared.
            if (!TextUtils.isEmpty(name))
                mViewHolder.tvItem.setText(name);
            else
                mViewHolder.tvItem.setText("");

            return convertView;
        }

        class ViewHolder {
            ImageView ivSelected;
            TextView tvItem;
            ImageView ivDelete;
        }
    }


}
