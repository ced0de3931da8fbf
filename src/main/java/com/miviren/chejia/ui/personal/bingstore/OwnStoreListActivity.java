/*
 * Shows the stores the user has bound in a ListView backed by boundStoreLists;
 * BindStoreListPresenter loads them as soon as the view is built. Each row offers three actions.
 * Unbinding opens BindStorePhoneActivity for a result, and the QR area opens StoreQRActivity with
 * the store id. Tapping the row switches the main screen to that store through broadcasts, then
 * closes this screen and SettingActivity. A successful unbind result runs the same presenter call
 * again, and the list is replaced in place so the adapter sees the new data.
 */
package com.miviren.chejia.ui.personal.bingstore;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.home.bind.BindStorePhoneActivity;
import com.miviren.chejia.ui.login.BindStoreInfo;
import com.miviren.chejia.ui.personal.setting.SettingActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreQRActivity;
import com.miviren.chejia.utils.ScreenManager;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :拥有的店铺数据
 */

public class OwnStoreListActivity extends BaseActivity implements BindStoreListContract.View {

    private ListView boundListView;
    private LinearLayout boundListNoData;
    private ListAdapter adapter;
    /**
     * Owned by the activity and read directly by ListAdapter. It is changed only inside
     * getUserBoundStoreList, which then calls notifyDataSetChanged.
     */
    private List<BindStoreInfo> boundStoreLists = new ArrayList<>();
    private BindStoreListPresenter presenter;
    /**
     * Request code for the unbind screen; onActivityResult matches it to decide when to reload.
     */
    private static final int UNBINGDING_STTUS_CHANGE= 0x65;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_own_storelist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_bind_store_list);
        }
        boundListView = (ListView) findViewById(R.id.boundListView);
        boundListNoData = (LinearLayout)findViewById(R.id.boundListNoData);
        adapter = new ListAdapter();
        boundListView.setAdapter(adapter);
        // The activity acts as the view, so the presenter's callbacks come back into
        // getUserBoundStoreList, listNoData and showError here.
        presenter = new BindStoreListPresenter(this, this);
        presenter.userBoundStoreList();
    }

    @Override
    public void showLoading(boolean isloading) {
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getUserBoundStoreList(List<BindStoreInfo> storeInfoList) {
        // A null or empty list changes nothing and keeps the old rows and visibility; the empty
        // case reaches this screen through listNoData instead. Clearing before addAll makes a
        // reload after unbinding replace the rows rather than append duplicates.
        if(storeInfoList != null && storeInfoList.size() > 0){
            boundStoreLists.clear();
            boundListView.setVisibility(View.VISIBLE);
            boundListNoData.setVisibility(View.GONE);
            boundStoreLists.addAll(storeInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void listNoData() {
        boundListNoData.setVisibility(View.VISIBLE);
        boundListView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the unbind screen reloads the list; a cancelled or other result
        // leaves it as it was.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case UNBINGDING_STTUS_CHANGE:
                    if (presenter != null){
                        presenter.userBoundStoreList();
                    }
                    break;
            }
        }
    }

    /**
     * 适配器
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return boundStoreLists.size();
        }

        @Override
        public Object getItem(int i) {
            return boundStoreLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder tag once, and later binds reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(OwnStoreListActivity.this).inflate(R.layout.item_list_bound_store, viewGroup, false);
                holder.ivBoundStoreLogo = (ImageView) convertView.findViewById(R.id.ivBoundStoreLogo);
                holder.tvBoundStoreName = (TextView) convertView.findViewById(R.id.tvBoundStoreName);
                holder.flUnbandStore = (FrameLayout)convertView.findViewById(R.id.flUnbandStore);
                holder.flStoreQR = (FrameLayout)convertView.findViewById(R.id.flStoreQR);
                holder.tvBoundStoreAddress = (TextView) convertView.findViewById(R.id.tvBoundStoreAddress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listeners below are set again on every bind because a recycled row may now show
            // a different store, and each closure must capture this position's store.
            final BindStoreInfo boundStore = boundStoreLists.get(i);
            if(boundStore != null){
                if(!TextUtils.isEmpty(boundStore.getStore_logo())){
                    String showLogoUrl = boundStore.getStore_logo();
                    Glide.with(OwnStoreListActivity.this).load(showLogoUrl).error(R.drawable.ic_refreshing).into(holder.ivBoundStoreLogo);
                } else {
                    // Loading a null model still goes through Glide with the error drawable, so a
                    // recycled row does not keep the previous store's logo.
                    Glide.with(OwnStoreListActivity.this).load((String) null).error(R.drawable.ic_refreshing).into(holder.ivBoundStoreLogo);
                }
                if(!TextUtils.isEmpty(boundStore.getStore_name())){
                    holder.tvBoundStoreName.setText(boundStore.getStore_name());
                } else {
                    // Empty strings are set explicitly for the same reason, clearing text left
                    // from the store this row showed before.
                    holder.tvBoundStoreName.setText("");
                }
                if(!TextUtils.isEmpty(boundStore.getStore_address())){
                    holder.tvBoundStoreAddress.setText(boundStore.getStore_address());
                } else {
                    holder.tvBoundStoreAddress.setText("");
                }

                holder.flUnbandStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only stores with a positive id open the unbind screen. The whole
                        // BindStoreInfo is passed as an extra, so it must be Serializable or
                        // Parcelable, and the result comes back under UNBINGDING_STTUS_CHANGE.
                        if(boundStore.getStore_id() > 0){
                            Intent intent = new Intent(OwnStoreListActivity.this, BindStorePhoneActivity.class);
                            intent.putExtra("intent_key_detail",boundStore);
                            startActivityForResult(intent,UNBINGDING_STTUS_CHANGE);
                        }
                    }
                });

            }

            holder.flStoreQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //店铺二维码
                    Bundle bundle = new Bundle();
                    bundle.putInt("storeId",boundStore.getStore_id());
                    launchActivity(bundle, StoreQRActivity.class);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MainActivity and broadcasts a request to switch to tab 0, then
                    // broadcasts the home refresh action with this store's id. SettingActivity is
                    // then finished through ScreenManager along with this activity, which removes
                    // both screens from the back stack.
                    launchActivity(null, MainActivity.class);
                    Intent intent = new Intent("MainActivity.TabChange");
                    intent.putExtra("tab", 0);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh");
                    intent2.putExtra("storeId",boundStore.getStore_id());
                    sendBroadcast(intent2);
                    ScreenManager.getScreenManager().finishActivity(SettingActivity.class);
                    finish();
                }
            });

            return convertView;
        }

        /**
         * item内部组件映射类
         */
        class ViewHolder {
            private ImageView ivBoundStoreLogo;
            private TextView tvBoundStoreName;
            private TextView tvBoundStoreAddress;
            private FrameLayout flUnbandStore;
            private FrameLayout flStoreQR;
        }
    }

}
