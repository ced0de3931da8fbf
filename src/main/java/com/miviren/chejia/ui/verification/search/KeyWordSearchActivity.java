/*
 * Keyword search screen for 核销 records. Tapping the search text builds a CancelRequest and passes
 * it to KeyWordSearchPresenter. The presenter answers asynchronously: returnData swaps the shared
 * cancelListInfos list and tells SearchAdapter to redraw, and showError shows a toast. The inner
 * adapter reads the activity's cancelListInfos field directly, so the rows shown follow whatever
 * returnData last stored. Tapping a row opens SoldPackageDetailActivity with that row's oid and
 * card_id, and a text watcher shows the clear icon only while the field has text.
 */
package com.miviren.chejia.ui.verification.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.CancelListInfo;
import com.miviren.chejia.ui.verification.bean.CancelRequest;
import com.miviren.chejia.ui.verification.soldout.SoldPackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 核销关键字搜索页面
 */
public class KeyWordSearchActivity extends BaseActivity implements View.OnClickListener,KeyWordSearchContract.View {

    private ImageView ivKeyWordSearchBack;
    private EditText etKeyWordSearchEdit;
    private ImageView ivKeyWordSearchImage;
    private ImageView ivKeyWordSearchClean;
    private TextView tvKeyWordSearchClick;
    private ListView xKeyWordSearchListView;
    private KeyWordSearchPresenter presenter;
    /**
     * Last non-null response passed to returnData; it starts as an empty CancelList built in
     * initView.
     */
    private CancelList mCancelList;
    /**
     * Rows the adapter renders. returnData replaces this reference with the response list instead
     * of copying into it, and getCount treats null as zero rows.
     */
    private List<CancelListInfo> cancelListInfos;
    /**
     * Sent as the page of every search; nothing in this class changes it, so each tap asks for
     * page 1.
     */
    private int page = 1;
    private int pageSize = 5;
    private SearchAdapter adapter;
    private LinearLayout llKeyWordSearchNoData;
    /**
     * Call of the most recent search, overwritten on every tap of the search text.
     */
    private Call<HasValueResultInfo<CancelList>> cancelListCall;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_word_search;
    }


    /**
     * Order matters here: the presenter and an empty cancelListInfos exist before the adapter is
     * attached, so the first getCount sees an empty list rather than null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new KeyWordSearchPresenter(this,this);
        ivKeyWordSearchBack = (ImageView)findViewById(R.id.ivKeyWordSearchBack);
        ivKeyWordSearchBack.setOnClickListener(this);
        etKeyWordSearchEdit= (EditText) findViewById(R.id.etKeyWordSearchEdit);
        // textWatcher is a field initializer, so it is already built by the time initView runs and
        // can be registered here.
        etKeyWordSearchEdit.addTextChangedListener(textWatcher);
        ivKeyWordSearchImage= (ImageView) findViewById(R.id.ivKeyWordSearchImage);
        ivKeyWordSearchImage.setOnClickListener(this);
        ivKeyWordSearchClean= (ImageView) findViewById(R.id.ivKeyWordSearchClean);
        ivKeyWordSearchClean.setOnClickListener(this);
        tvKeyWordSearchClick= (TextView) findViewById(R.id.tvKeyWordSearchClick);
        tvKeyWordSearchClick.setOnClickListener(this);
        mCancelList=new CancelList();
        cancelListInfos=new ArrayList<>();
        xKeyWordSearchListView= (ListView) findViewById(R.id.xKeyWordSearchListView);
        llKeyWordSearchNoData= (LinearLayout) findViewById(R.id.llKeyWordSearchNoData);
        adapter = new SearchAdapter(this);
        xKeyWordSearchListView.setAdapter(adapter);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.ivKeyWordSearchBack:
                onBackPressed();
                break;
            case R.id.ivKeyWordSearchImage:
                etKeyWordSearchEdit.setFocusable(true);
                break;
            case R.id.ivKeyWordSearchClean:
                // Clearing the text fires afterTextChanged, which then hides this clear icon
                // again.
                etKeyWordSearchEdit.setText("");
                break;
            // Each search sends the current page (1) and the raw field text; an empty field still
            // sends a request, with an empty keyword.
            case R.id.tvKeyWordSearchClick:
                CancelRequest request=new CancelRequest();
                request.setPage(page);
                request.setKeyword(etKeyWordSearchEdit.getText().toString());
                cancelListCall = presenter.getCancelList(request);
                break;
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
    public void returnData(CancelList cancelList) {
        // A null response changes nothing, so the previous rows and visibility stay as they were.
        if (cancelList != null) {
            mCancelList = cancelList;
            // Example: a response with 3 items shows the list and redraws it with those 3 rows. A
            // response with 0 items hides the list and shows the no-data layout, while
            // cancelListInfos keeps the earlier rows out of sight.
            if (mCancelList.getList().size() > 0) {
                xKeyWordSearchListView.setVisibility(View.VISIBLE);
                llKeyWordSearchNoData.setVisibility(View.GONE);
                cancelListInfos = mCancelList.getList();
                adapter.notifyDataSetChanged();
            } else {
                xKeyWordSearchListView.setVisibility(View.GONE);
                llKeyWordSearchNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void returnDetailData(CancelDetailList cancelDetailList) {
        // Receives the result of the presenter's getCancelDetail and forwards the whole object to
        // the detail screen under intent_key_detail; a null result opens nothing.
        if (cancelDetailList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_detail", cancelDetailList);
            launchActivity(bundle, SoldPackageDetailActivity.class);
        }
    }

    /**
     * The presenter is constructed directly in initView rather than supplied through this method.
     */
    @Override
    public void setPresenter(KeyWordSearchContract.Presenter presenter) {

    }

    /**
     * 文字改变监听
     */
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        // Reads the EditText itself rather than the editable argument, and both hold the same text
        // here. Example: typing "a" shows the clear icon, and deleting it hides the icon again.
        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(etKeyWordSearchEdit.getText().toString())){
                ivKeyWordSearchClean.setVisibility(View.VISIBLE);
            }else {
                ivKeyWordSearchClean.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Binds cancelListInfos from the enclosing activity and keeps no data of its own. Calling
     * notifyDataSetChanged after returnData swaps the list is therefore enough to refresh it.
     */
    public class SearchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public SearchAdapter(Context ctx) {
            mContext = ctx;
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return cancelListInfos != null ? cancelListInfos.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the CancelListInfo; code that needs the row data
            // must index cancelListInfos.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder = null;
            // Only newly inflated rows look up their child views and store them in a ViewHolder as
            // the tag. Recycled rows reuse those cached views.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_sold_out_package, null);
                mViewHolder.llKeyWordSearchAdapter = (LinearLayout) view.findViewById(R.id.llKeyWordSearchAdapter);//点击事件
                mViewHolder.tvSoldPackageNameAndNumber = (TextView) view.findViewById(R.id.tvSoldPackageNameAndNumber);//卡券名称和单号
                mViewHolder.tvSoldPackageStatus = (TextView) view.findViewById(R.id.tvSoldPackageStatus);//状态
                mViewHolder.tvSoldPackageBuyerName = (TextView) view.findViewById(R.id.tvSoldPackageBuyerName);//顾客手机号
                mViewHolder.tvSoldPackageProjectName = (TextView) view.findViewById(R.id.tvSoldPackageProjectName);//项目名称
                mViewHolder.tvSoldPackageShopName = (TextView) view.findViewById(R.id.tvSoldPackageShopName);//门店名称
                mViewHolder.tvSoldPackageTime = (TextView) view.findViewById(R.id.tvSoldPackageTime);//时间
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            final CancelListInfo cancelListInfo = cancelListInfos.get(i);
            // Fields below are cleared when empty. On a recycled row, a null entry leaves the text
            // and click listener from the earlier row in place.
            if (cancelListInfo != null) {
                mViewHolder.llKeyWordSearchAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only rows with a positive oid or card_id open the detail screen; a row
                        // with both at 0 ignores the tap.
                        if (cancelListInfo.getOid() > 0 || cancelListInfo.getCard_id() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("intent_key_id", cancelListInfo.getOid());
                            // card_id travels under intent_key_detail, the same key
                            // returnDetailData uses for a whole CancelDetailList. The detail
                            // screen therefore receives a different type under that key depending
                            // on which path opened it.
                            bundle.putSerializable("intent_key_detail", cancelListInfo.getCard_id());
                            launchActivity(bundle, SoldPackageDetailActivity.class);
                        }
                    }
                });
                // Example: card_title "Wash" and order_id "123" give "WashNO.123"; if either one
                // is empty, the line is blank.
                if (!TextUtils.isEmpty(cancelListInfo.getCard_title()) && !TextUtils.isEmpty(cancelListInfo.getOrder_id())) {
                    mViewHolder.tvSoldPackageNameAndNumber.setText(cancelListInfo.getCard_title() + "NO." + cancelListInfo.getOrder_id());
                } else {
                    mViewHolder.tvSoldPackageNameAndNumber.setText("");
                }
                // last_cancel equal to 1 selects the verifiable branch, which reads the
                // use_mobile, use_store_name and cancel_time_tip fields. Any other value, such as
                // 0, falls to the not-verified branch, which reads user_mobile, store_name and
                // created_tip instead.
                if (cancelListInfo.getLast_cancel() == 1) {
                    mViewHolder.tvSoldPackageStatus.setText("可核销");
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_mobile())) {
                        mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUse_mobile());
                    } else {
                        mViewHolder.tvSoldPackageBuyerName.setText("");
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getUse_store_name())) {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getUse_store_name());
                    } else {
                        mViewHolder.tvSoldPackageShopName.setText("");
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCancel_time_tip())) {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCancel_time_tip());
                    } else {
                        mViewHolder.tvSoldPackageTime.setText("");
                    }
                } else {
                    mViewHolder.tvSoldPackageStatus.setText("未核销");
                    if (!TextUtils.isEmpty(cancelListInfo.getUser_mobile())) {
                        mViewHolder.tvSoldPackageBuyerName.setText("顾客：" + cancelListInfo.getUser_mobile());
                    } else {
                        mViewHolder.tvSoldPackageBuyerName.setText("");
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getStore_name())) {
                        mViewHolder.tvSoldPackageShopName.setText(cancelListInfo.getStore_name());
                    } else {
                        mViewHolder.tvSoldPackageShopName.setText("");
                    }
                    if (!TextUtils.isEmpty(cancelListInfo.getCreated_tip())) {
                        mViewHolder.tvSoldPackageTime.setText(cancelListInfo.getCreated_tip());
                    } else {
                        mViewHolder.tvSoldPackageTime.setText("");
                    }
                }
                // The project line comes from last_cancel_tip in both branches.
                if (!TextUtils.isEmpty(cancelListInfo.getLast_cancel_tip())) {
                    mViewHolder.tvSoldPackageProjectName.setText(cancelListInfo.getLast_cancel_tip());
                } else {
                    mViewHolder.tvSoldPackageProjectName.setText("");
                }
            }
            return view;
        }

        /**
         * Holds a row's child views, so getView looks them up only once per inflated row.
         */
        class ViewHolder {

            LinearLayout llKeyWordSearchAdapter;//点击事件
            TextView tvSoldPackageNameAndNumber;//卡券名称和单号
            TextView tvSoldPackageStatus;//状态
            TextView tvSoldPackageBuyerName;//顾客手机号
            TextView tvSoldPackageProjectName;//项目名称
            TextView tvSoldPackageShopName;//门店名称
            TextView tvSoldPackageTime;//时间
        }
    }
}
