/*
 * Shows the stores currently allowed to see this one, and lets the user pick them again. initView
 * reads a title and an id list from the launching extras, builds the list adapter and asks the
 * presenter to load stores. The presenter answers through getStoreList or dataEmpty, which fill
 * the adapter or show the refresh hint. The top-right button opens SelectStoreListActivity with
 * the same extras; when it returns, the list is cleared and loaded again and the id list is
 * replaced. Leaving by the left button or the back key hands the current id list back to the
 * caller with RESULT_OK.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已设置哪个商户可见
 */
public class SetStoreListIsVisibleActivity extends BaseActivity implements SelectStoreListConstract.View{

    private ListView lvStoreList;

    private StoreAdapter mStoreAdapter;
    private SelectStoreListPrestener mSelectStoreListPrestener;

    private TextView tvRefresh;

    /**
     * Request code that onActivityResult matches, so it accepts only the result of
     * SelectStoreListActivity.
     */
    private static final int SELECTED_STORE_CODE = 100;

    /**
     * Ids handed back to the caller under "storeIdList"; null when the extras or a returned result
     * lack that entry.
     */
    private List<Integer> mStoreIdList;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_storelist_visible;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnRightListener("设置", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards this activity's own extras unchanged, so the selection screen
                    // receives the same title and id list.
                    launchActivityForResult(getIntent().getExtras(),SelectStoreListActivity.class,SELECTED_STORE_CODE);
                }
            });

            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFinishResult();
                }
            });
        }

        tvRefresh = findViewById(R.id.tvRefresh);
        lvStoreList = findViewById(R.id.lvStoreList);
        mStoreAdapter = new StoreAdapter(this);
        lvStoreList.setAdapter(mStoreAdapter);

        // Without extras the title stays unset and mStoreIdList stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title","");
            if (mTopView != null) {
                mTopView.setTitle(title);
            }
            mStoreIdList = bundle.getIntegerArrayList("storeIdList");
        }

        // Created only after the adapter and tvRefresh are set, because getStoreList and dataEmpty
        // write into both.
        mSelectStoreListPrestener = new SelectStoreListPrestener(this,this);
        mSelectStoreListPrestener.saveStoreList();
    }

    @Override
    public void getStoreList(List<StoreInfo> storeInfoList) {
        // A non-null list hides the refresh hint and appends its rows. A null list shows the hint
        // only while nothing has been loaded, so rows already shown stay visible.
        if (storeInfoList != null) {
            tvRefresh.setVisibility(View.GONE);
            mStoreAdapter.addItem(storeInfoList);
        } else {
            if (mStoreAdapter != null && mStoreAdapter.isEmpty()) {
                tvRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setAllowSeeStoreSuc() {

    }

    @Override
    public void dataEmpty() {
        // Same rule as a null list: the hint appears only while the adapter holds no rows.
        if (mStoreAdapter != null && mStoreAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent leaves the rows and ids
        // untouched.
        if (resultCode == RESULT_OK && requestCode == SELECTED_STORE_CODE && null != data) {
            // Clearing before loading again stops rows from appearing twice, because addItem only
            // appends.
            mStoreAdapter.clear();
            mSelectStoreListPrestener.saveStoreList();
            mStoreIdList = (List)data.getSerializableExtra("storeIdList");
        }
    }

    /**
     * Both the left button and the back key end here, so the caller gets RESULT_OK with
     * "storeIdList" on either path, even when the list is null.
     */
    private void setFinishResult() {
        Intent intent = new Intent();
        intent.putExtra("storeIdList",(Serializable) mStoreIdList);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; any other key returns false without calling the
        // superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinishResult();
            flag = true;
        }

        return flag;
    }

    /**
     * Keeps its own list, which changes only through addItem and clear; each change refreshes the
     * ListView.
     */
    class StoreAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<StoreInfo> mStoreInfoList ;

        public StoreAdapter(Context context) {
            mStoreInfoList = new ArrayList<StoreInfo>();
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mStoreInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mStoreInfoList.get(i);
        }

        public void addItem(List<StoreInfo> storeInfoList){
            mStoreInfoList.addAll(storeInfoList);
            notifyDataSetChanged();
        }

        public void clear( ){
            mStoreInfoList.clear();
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids do not stay with a store across clear and
            // reload.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (mViewHolder == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.select_store_list_item,parent,false);
                mViewHolder.ivStore = (ImageView)convertView.findViewById(R.id.ivStore);
                mViewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
                mViewHolder.tvDistance = (TextView)convertView.findViewById(R.id.tvDistance);
                mViewHolder.tvAddr = (TextView)convertView.findViewById(R.id.tvAddr);
                mViewHolder.ivSelected = (ImageView)convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder)convertView.getTag();
            }

            StoreInfo info = mStoreInfoList.get(position);
            Glide.with(getApplicationContext())
                    .load(info.getStore_logo())
                    .error(R.drawable.ic_refreshing)
                    .into(mViewHolder.ivStore);

            // An empty name, address or distance leaves that text view as inflated rather than
            // clearing it.
            String name = info.getStore_name();
            if (!TextUtils.isEmpty(name)) {
                mViewHolder.tvTitle.setText(name);
            }

            String addr = info.getStore_address();
            if (!TextUtils.isEmpty(addr)) {
                mViewHolder.tvAddr.setText(addr);
            }

            String distance = info.getStore_geo();
            if (!TextUtils.isEmpty(distance)) {
                mViewHolder.tvDistance.setText(distance);
            }

            // The selection mark is hidden on every row, since this screen only displays the
            // chosen stores.
            mViewHolder.ivSelected.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder{
            ImageView ivStore;
            TextView tvTitle;
            TextView tvDistance;
            TextView tvAddr;
            ImageView ivSelected;
        }
    }
}
