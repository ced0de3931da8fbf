/*
 * Lets the user tick extra permissions for a sub-account and submit them in one request. On start
 * it fetches the candidate list with status 2 and shows each entry as a checkbox. Ticked entries
 * are kept in mUserPermissionList, which the adapter reads when binding rows and updates on each
 * click. The top bar's right button sends their menu ids through addStoreUserMenu. On success the
 * screen finishes with RESULT_OK, which the setting screen turns into a reload. tvRefresh shows
 * when there is nothing to list and hides once a list arrives.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.permissions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountDetialConstract;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加权限
 */
public class SelectPermissionsActivity extends BaseActivity implements PermissionsConstact.View {

    private ListView lvPermissions;
    private PermissionsAdapter mPermissionsAdapter;
    /**
     * Ticked permissions in the order they were ticked. contains and remove use
     * UserPermission.equals, which is object identity unless that class overrides it.
     */
    private List<UserPermission> mUserPermissionList = new ArrayList<>();
    private int mUserId;

    private TextView tvRefresh;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_permissions;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // A final local, so the anonymous click listener below can reach it; the activity keeps no
        // field for the presenter.
        final PermissionsPrestener mPermissionsPrestener = new PermissionsPrestener(this,this);

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_select_permissions);
            mTopView.setOnRightListener("确定", new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // With nothing ticked, no request is sent and a toast asks for a selection.
                    // Otherwise the ids are collected in tick order, so ticking menus 5 then 2
                    // sends [5, 2].
                    if (!mUserPermissionList.isEmpty()){

                        List<Integer> permissions = new ArrayList<Integer>();

                        for (UserPermission u:mUserPermissionList){
                            permissions.add(u.getMenu_id());
                        }

                        mPermissionsPrestener.addStoreUserMenu(mUserId,permissions);
                    }else {
                        showToast("请选择权限");
                    }

                }
            });

        }

        tvRefresh = (TextView)findViewById(R.id.tvRefresh);

        lvPermissions = (ListView)findViewById(R.id.lvPermissions);

        Bundle bundle = getIntent().getExtras();

        // Without extras no fetch is made, mUserId stays 0 and the list stays empty.
        if (bundle != null){
            mUserId = bundle.getInt("userId",0);
            mPermissionsPrestener.getUserPurviewList(mUserId,2);
        }

    }

    @Override
    public void getPermissionList(List<UserPermission> userPermissions) {

        tvRefresh.setVisibility(View.GONE);

        // Each result gets a new adapter around the list it delivered. The ticked items live in
        // the activity, not the adapter, so they survive the swap.
        mPermissionsAdapter = new PermissionsAdapter(userPermissions);
        lvPermissions.setAdapter(mPermissionsAdapter);
    }

    @Override
    public void addPermissionSuc() {
          setResult(RESULT_OK);
          finish();
    }

    @Override
    public void deleteStoreUserMenuSuc() {

    }

    @Override
    public void dataEmpty() {
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean isloading) {
        if (!isloading){
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {

        // tvRefresh shows when there is no adapter yet or it has no rows, and hides when rows are
        // already on screen. The toast is shown in every case.
        if (mPermissionsAdapter == null) {
            tvRefresh.setVisibility(View.VISIBLE);
        } else if (mPermissionsAdapter.getCount() == 0) {
            tvRefresh.setVisibility(View.VISIBLE);
        } else {
            tvRefresh.setVisibility(View.GONE);
        }
        showToast(msg);
    }

    @Override
    public void setPresenter(AccountDetialConstract.Prestener presenter) {

    }

    class PermissionsAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<UserPermission> userPermissionsList;


        public PermissionsAdapter(List<UserPermission> userPermissionsList) {
            this.mInflater = getLayoutInflater();
            this.userPermissionsList = userPermissionsList;
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for an item from it.
            return userPermissionsList != null ? userPermissionsList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return userPermissionsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder mViewHolder;

            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_permissions, viewGroup, false);

                mViewHolder.cboxPermission = (CheckBox) view.findViewById(R.id.cboxPermission);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            final UserPermission userPermission = userPermissionsList.get(i);
            mViewHolder.cboxPermission.setText(userPermission.getCnname());
            // recycled rows must show this item's own selection state
            mViewHolder.cboxPermission.setChecked(mUserPermissionList.contains(userPermission));

            final ViewHolder holder = mViewHolder;

            // A CheckBox toggles itself before its OnClickListener runs, so isChecked here reads
            // the new state after the click.
            mViewHolder.cboxPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isChecked = holder.cboxPermission.isChecked();

                    if (isChecked) {


                        // The contains checks keep the list free of duplicates and make unticking
                        // an item that is not in the list a no-op.
                        if (!mUserPermissionList.contains(userPermission)) {
                            mUserPermissionList.add(userPermission);
                        }

                    } else {
                        if (mUserPermissionList.contains(userPermission)) {
                            mUserPermissionList.remove(userPermission);
                        }
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            CheckBox cboxPermission;
        }
    }

}
