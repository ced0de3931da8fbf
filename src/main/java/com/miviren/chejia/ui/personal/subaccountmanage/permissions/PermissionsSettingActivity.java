/*
 * Shows a sub-account's current permissions and lets the user remove them one at a time or open
 * the selection screen to add more. The list comes from an Account extra, which starts a fetch
 * with status 1, or from a ready-made userPermissionList extra. Deletions and successful returns
 * from the selection screen reload the list through the same presenter. Each of those changes sets
 * isRefresh. The back arrow, back key, cancel and confirm all go through setFinish, which returns
 * RESULT_OK with that flag.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountDetialConstract;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class PermissionsSettingActivity extends BaseActivity implements View.OnClickListener, PermissionsConstact.View{

    private PermissionsAdapter mPermissionsAdapter;

    private ScrollView scrollView;
    private PermissionsPrestener mPermissionsPrestener;
    /**
     * Id of the account being edited. It is taken from the Account extra or the userId extra, and
     * stays 0 when the intent has no extras.
     */
    private int mUserId;

    /**
     * Request code for the SelectPermissionsActivity launch; onActivityResult only reloads when a
     * result comes back with this code.
     */
    private static final int PERMISSION_CODE = 1000;
    //是否刷新
    private boolean isRefresh;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permissions_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.txt_permissions_setting);
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFinish();
                }
            });

        }

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        TextView tvAccount = (TextView) findViewById(R.id.tvAccount);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvPhone = (TextView) findViewById(R.id.tvPhone);

        ReCalculateHeightListView lvPermissions = (ReCalculateHeightListView) findViewById(R.id.lvPermissions);
        mPermissionsAdapter = new PermissionsAdapter();
        lvPermissions.setAdapter(mPermissionsAdapter);

        TextView tvAddPermissions = (TextView) findViewById(R.id.tvAddPermissions);
        TextView tvCancel =(TextView) findViewById(R.id.tvCancel);
        TextView tvConfirm =(TextView) findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAddPermissions.setOnClickListener(this);

        // The two extras are handled one after the other, not as alternatives. If both are
        // present, the list extra fills the adapter at once and the userId extra overwrites
        // mUserId. The fetch started from the Account still replaces the list when it returns.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null){

            Account mAccount = (Account) bundle.getSerializable("account");
            if (mAccount != null ){
                mUserId = mAccount.getUser_id();
                String accountStr = mAccount.getAccount();
                if(!TextUtils.isEmpty(accountStr)){
                    tvAccount.setText(accountStr);
                }

                String realName = mAccount.getReal_name();
                if(!TextUtils.isEmpty(realName)){
                    tvName.setText(realName);
                }

                String mobile = mAccount.getMobile();
                if(!TextUtils.isEmpty(mobile)){
                    tvPhone.setText(mobile);
                }

                // mPermissionsPrestener is created here, or on the list path below. Deleting,
                // reloading and onActivityResult all use it.
                mPermissionsPrestener = new PermissionsPrestener(this,this);
                mPermissionsPrestener.getUserPurviewList(mUserId,1);
            }

            List<UserPermission> userPermissionList =  (List<UserPermission>)bundle.getSerializable("userPermissionList");

            if (userPermissionList != null){
                //用户id
                mUserId = bundle.getInt("userId", 0);
                // Created here only when the Account branch has not already made one, so a single
                // presenter serves both paths.
                if (mPermissionsPrestener == null){
                    mPermissionsPrestener = new PermissionsPrestener(this,this);
                }
                mPermissionsAdapter.addItem(userPermissionList);
                scrollView.smoothScrollTo(0,0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            case R.id.tvCancel:
                setFinish();
                break;
            case R.id.tvConfirm:
                setFinish();
                break;
            case R.id.tvAddPermissions:

                Bundle bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                // Passes only the user id; the selection screen fetches its own candidate list. It
                // returns RESULT_OK after a successful add, which onActivityResult turns into a
                // reload.
                launchActivityForResult(bundle, SelectPermissionsActivity.class, PERMISSION_CODE);

                break;
        }
    }

    /**
     * Keeps its own list, which each load replaces, and offers a delete button on every row.
     */
    class PermissionsAdapter extends BaseAdapter {

        private LayoutInflater mInfater;
        private List<UserPermission> mUserPermissionList = new ArrayList<>();

        public PermissionsAdapter() {
            this.mInfater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mUserPermissionList.size();
        }

        /**
         * Clears before adding, so each reload shows only the latest list and never duplicates
         * rows from an earlier load.
         */
        public void addItem(List<UserPermission> userPermissionList){
            mUserPermissionList.clear();
            mUserPermissionList.addAll(userPermissionList);
            notifyDataSetChanged();
        }

        /**
         * Linear scan by menu_id that returns true on the first match and false for an empty list.
         */
        public boolean isContainsPermission(int menu_id){

            for (UserPermission userPermission:mUserPermissionList){
                if (userPermission.getMenu_id() == menu_id){
                    return true;
                }
            }

            return false;
        }

        /**
         * Appends without notifyDataSetChanged, unlike the list overload and clear, so the list
         * view is not redrawn until something else notifies it.
         */
        public void addItem(UserPermission userPermission){
            mUserPermissionList.add(userPermission);
        }

        public void clear(){
            mUserPermissionList.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return mUserPermissionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Rows are reused through the ViewHolder stored as the view tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder mViewHolder;

            if (view == null) {
                mViewHolder = new ViewHolder();
                view =  mInfater.inflate(R.layout.list_item_account_permissions, viewGroup, false);

                mViewHolder.ivSelected =  (ImageView)view.findViewById(R.id.ivSelected);

                mViewHolder.tvItem =  (TextView)view.findViewById(R.id.tvItem);

                mViewHolder.btnDel = (FrameLayout) view.findViewById(R.id.btnDel);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

                final UserPermission userPermission = mUserPermissionList.get(i);
                mViewHolder.tvItem.setText(userPermission.getCnname());
                mViewHolder.btnDel.setVisibility(View.VISIBLE);

                // The listener is set again on every bind, so a recycled row deletes the
                // permission it shows now, not the one it was first inflated for.
                mViewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only sends the request; the row stays visible until
                        // deleteStoreUserMenuSuc reloads the list from the server.
                        mPermissionsPrestener.deleteStoreUserMenu(mUserId,userPermission.getMenu_id());
                    }
                });


            return view;
        }

        class ViewHolder {
            ImageView ivSelected;
            TextView tvItem;
            FrameLayout btnDel;
        }
    }

    @Override
    public void getPermissionList(List<UserPermission> userPermissions) {
        mPermissionsAdapter.addItem(userPermissions);
        scrollView.smoothScrollTo(0,0);
    }

    @Override
    public void addPermissionSuc() {
    }

    /**
     * A successful delete triggers a full reload rather than removing the row locally, and
     * isRefresh tells the calling screen the account changed.
     */
    @Override
    public void deleteStoreUserMenuSuc() {
        mPermissionsPrestener.getUserPurviewList(mUserId,1);
        // 刷新
        isRefresh = true;
    }

    /**
     * Reached when a reload comes back empty, for example after the last permission is deleted, so
     * the adapter is emptied instead of keeping stale rows.
     */
    @Override
    public void dataEmpty() {
        mPermissionsAdapter.clear();
        // 刷新
        isRefresh = true;
    }


    /**
     * Only the false case does anything, by dismissing the progress tips; showLoading(true) has no
     * effect here.
     */
    @Override
    public void showLoading(boolean isloading) {
        if (!isloading){
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(AccountDetialConstract.Prestener presenter) {
    }

    /**
     * Reloads only for PERMISSION_CODE with RESULT_OK. Leaving the selection screen without adding
     * returns another result code, which leaves the list and isRefresh unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==PERMISSION_CODE){
            mPermissionsPrestener.getUserPurviewList(mUserId,1);
            isRefresh = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        switch (keyCode) {

            // The back key goes through setFinish so the caller still gets the refresh flag, and
            // returning true consumes the key. Any other key returns false.
            case KeyEvent.KEYCODE_BACK://返回按钮

                setFinish();
                result = true;
                break;

        }

        return result;

    }

    /**
     * The result code is always RESULT_OK, even when nothing changed; the caller must read
     * isRefresh from the extra named isRefreash.
     */
    private void setFinish() {
        Intent intent = new Intent();
        intent.putExtra("isRefreash",isRefresh);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRefresh = false;
    }
}
