/*
 * Lets the user select several goods from a list and apply one bulk action to them: take off
 * shelf, put on shelf, restore stock, or move to a custom category. initView reads a status from
 * the intent, shows the matching action bar and starts a refresh. onRefresh asks
 * ProductManagePresenter for goods, which arrive through returnGoodsList into mGoodsLists and
 * BatchAdapter. Row taps fill goods_id, which each action sends through the shared regainParam to
 * opStoreGoods; on success opStoreGoodsSuccess opens ProductManageListActivity and finishes.
 * Categories fetched at start feed the move popup, whose create option opens a dialog that adds a
 * category and reloads the list.
 */
package com.miviren.chejia.ui.product;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsList;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;
import com.miviren.chejia.ui.product.search.BatchManagePopWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the presenter's view: list, category and operation replies arrive through the
 * ProductManageContract.View callbacks, while XListView pull events drive loading and the buttons
 * start the bulk actions.
 */
public class BatchManageActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, ProductManageContract.View {

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batch_manage;
    }

    private XListView xListView;
    private BatchAdapter adapter;
    private ProductManagePresenter presenter;
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();//商品分类
    private List<GoodsList> mGoodsLists = new ArrayList<>();//商品列表
    /**
     * Query for the goods list, reused across refreshes; onRefresh sets its status from type and
     * its sort order to 1 before each request.
     */
    private GoodsParam param;
    /**
     * One request object reused for every bulk action; each action overwrites its type and goods
     * ids, and only the move path writes goodstype.
     */
    private RegainParam regainParam;

    /**
     * Product status read from the intent extra intent_key_id, 0 when absent; it picks the visible
     * action bar and, when above 0, filters the goods list.
     */
    private int type;

    private LinearLayout llOffTheShelfProduct;//下架商品
    private LinearLayout llGroundingProduct;//上架商品
    private LinearLayout llRecoverStockProduct;//恢复库存

    private TextView tvRefresh;

    private Button btnOffTheShelfProduct;//下架商品
    private Button btnGroundingProduct;//上架商品
    private Button btnRecoverStockProduct;//恢复库存
    private Button btnSortTo;//移动到

    private View popWindowBgView;
    private BatchManagePopWindow popWindow;

    private Dialog myDialog;

    private String sortTittle;
    private String sortName;//名称

    /**
     * Pull-to-load state handed to XListView; set true whenever a reply carries a list and false
     * when it carries none.
     */
    private boolean isHasMore = false;//默认没有更多数据

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.batch_manage_tittle));
            mTopView.setTapViewBgRes(R.color.white);
        }

        // Categories are requested at once so the move popup has them; returnCustomcateList stores
        // the reply.
        presenter = new ProductManagePresenter(this, this);
        presenter.getGoodsCustomcateList();

        type = getIntent().getIntExtra("intent_key_id", 0);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView = (XListView) findViewById(R.id.xListView);

        adapter = new BatchAdapter();
        param = new GoodsParam();
        regainParam = new RegainParam();

        llOffTheShelfProduct = (LinearLayout) findViewById(R.id.llOffTheShelfProduct);
        llGroundingProduct = (LinearLayout) findViewById(R.id.llGroundingProduct);
        llRecoverStockProduct = (LinearLayout) findViewById(R.id.llRecoverStockProduct);

        // Each status shows only the bar whose action fits it: shelved goods can be taken off,
        // off-shelf goods put on, deleted goods restored. Type 0 or any other value leaves all
        // three bars as the layout declares them.
        if (type > 0) {
            if (type == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                llOffTheShelfProduct.setVisibility(View.VISIBLE);
                llGroundingProduct.setVisibility(View.GONE);
                llRecoverStockProduct.setVisibility(View.GONE);
            } else if (type == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {
                llOffTheShelfProduct.setVisibility(View.GONE);
                llGroundingProduct.setVisibility(View.VISIBLE);
                llRecoverStockProduct.setVisibility(View.GONE);
            } else if (type == ProductInfo.PRODUCT_STATUS_OFF_DELETE) {//恢复库存
                llOffTheShelfProduct.setVisibility(View.GONE);
                llGroundingProduct.setVisibility(View.GONE);
                llRecoverStockProduct.setVisibility(View.VISIBLE);
            }
        }

        btnOffTheShelfProduct = (Button) findViewById(R.id.btnOffTheShelfProduct);
        btnOffTheShelfProduct.setOnClickListener(this);
        btnGroundingProduct = (Button) findViewById(R.id.btnGroundingProduct);
        btnGroundingProduct.setOnClickListener(this);
        btnRecoverStockProduct = (Button) findViewById(R.id.btnRecoverStockProduct);
        btnRecoverStockProduct.setOnClickListener(this);
        btnSortTo = (Button) findViewById(R.id.btnSortTo);
        btnSortTo.setOnClickListener(this);

        popWindowBgView = findViewById(R.id.popupWindowBg);
        popWindowBgView.setOnClickListener(this);

        // onRefresh uses presenter, param and adapter, so the first refresh is started only after
        // all three are created above.
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        xListView.startRefresh();//刷新一次
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Tapping the backdrop only hides it; the popup itself is dismissed through its own
            // callbacks.
            case R.id.popupWindowBg:
                popWindowBgView.setVisibility(View.GONE);
                break;
            case R.id.btnOffTheShelfProduct://下架商品
                // With no row selected, the action buttons send nothing.
                if (!goods_id.isEmpty()) {
                    regainParam.setType(2);//0复制，1上架，2下架，3恢复库存，4移动分类
                    regainParam.setGoods_ids(goods_id);
                    presenter.opStoreGoods(regainParam);
                }
                break;
            case R.id.btnGroundingProduct://上架商品
                if (!goods_id.isEmpty()) {
                    regainParam.setType(1);
                    regainParam.setGoods_ids(goods_id);
                    presenter.opStoreGoods(regainParam);
                }
                break;
            case R.id.btnRecoverStockProduct://恢复库存
                if (!goods_id.isEmpty()) {
                    regainParam.setType(3);//0复制，1上架，2下架，3恢复库存，4移动分类
                    regainParam.setGoods_ids(goods_id);
                    presenter.opStoreGoods(regainParam);
                }
                break;
            case R.id.btnSortTo://移动到
                // A new popup is built on each tap from the category list held at that moment, so
                // categories loaded or added since the last tap appear.
                popWindow = new BatchManagePopWindow(this, mGoodsCustomcateList);
                popWindow.setOnSelectedSortListener(new BatchManagePopWindow.OnSelectedSortListener() {
                    @Override
                    public void dismissPop() {
                        popWindow.dismiss();
                        popWindowBgView.setVisibility(View.GONE);
                    }

                    @Override
                    public void selectedSort(int position) {
                        // Positions above 0 are sent as the target category, e.g. position 3
                        // becomes goodstype ["3"]; 0 or below, or no goods selected, only closes
                        // the popup without a request.
                        if (position > 0 && !goods_id.isEmpty()) {
                            List<String> goodsType = new ArrayList<String>();
                            goodsType.add(String.valueOf(position));
                            regainParam.setType(4);//0复制，1上架，2下架，3恢复库存，4移动分类
                            if (goods_id != null) {
                                regainParam.setGoods_ids(goods_id);
                            }
                            regainParam.setGoodstype(goodsType);
                            presenter.opStoreGoods(regainParam);
                        } else {
                            popWindow.dismiss();
                            popWindowBgView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void createSort() {
                        // Closes the popup before opening the new-category dialog; the next tap
                        // rebuilds the popup with whatever categories have been reloaded by then.
                        popWindow.dismiss();
                        popWindowBgView.setVisibility(View.GONE);
                        showDialog();
                    }
                });
                // The popup is anchored at the bottom of bottom_view with the backdrop shown
                // behind it; both are hidden again on dismiss, on a selection of 0 or less, and in
                // opStoreGoodsSuccess.
                popWindow.showAtLocation((View) findViewById(R.id.bottom_view), Gravity.BOTTOM, 0, 0);
                popWindowBgView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 批量管理数据
     */

    private Call<HasValueResultInfo<GoodsItem>> goodsListCall;

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // Messages from the presenter are shown as a toast; showLoading does nothing, so
        // XListView's own header is the only loading cue.
        showToast(msg);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    @Override
    public void returnGoodsList(GoodsItem goodsItem) {
        // Replies append to mGoodsLists, which onRefresh has already cleared, so each refresh
        // shows only the latest reply. A null item leaves the list and its visibility as they
        // were.
        if (goodsItem != null) {
            if (goodsItem.getList() != null) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                mGoodsLists.addAll(goodsItem.getList());
                adapter.notifyDataSetChanged();
                isHasMore = true;
            } else {
                isHasMore = false;
                xListView.setVisibility(View.GONE);
            }
        }
        // Header and footer are both stopped on every reply, and pull-to-load is enabled only when
        // the last reply had a list.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    @Override
    public void returnGoodsInfo(ProductInfo productInfo) {
    }

    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> mGoodsCustomcateList) {
        // A null or empty reply keeps the earlier categories, so the move popup keeps the list it
        // already had.
        if (mGoodsCustomcateList != null && mGoodsCustomcateList.size() > 0) {
            this.mGoodsCustomcateList = mGoodsCustomcateList;
        }
    }

    @Override
    public void addNewProduct() {

    }

    @Override
    public void batchManage() {

    }

    private class BatchAdapter extends BaseAdapter {

        /**
         * Holder for the row being bound, reassigned on each getView call.
         */
        ViewHolder mViewHolder = null;
        /**
         * Mirrors the result of the last tap for the log lines in the row listener.
         */
        boolean isChecked = false;

        private LayoutInflater mInflater;

        public BatchAdapter() {
            this.mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Reports 0 rows when the list is null.
            return mGoodsLists != null ? mGoodsLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mGoodsLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are inflated and looked up only when no recycled view is offered;
            // otherwise the holder comes back from the view's tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_batch_manage, parent, false);
                mViewHolder.llBatchManageAdapter = (LinearLayout) convertView.findViewById(R.id.llBatchManageAdapter);//内容布局
                mViewHolder.cbkSelectBatch = (CheckBox) convertView.findViewById(R.id.cbkSelectBatch);//勾选框
                mViewHolder.ivBatchImage = (ImageView) convertView.findViewById(R.id.ivBatchImage);//商品图片
                mViewHolder.tvBatchProductName = (TextView) convertView.findViewById(R.id.tvBatchProductName);//商品名称
                mViewHolder.tvBatchProductPrice = (TextView) convertView.findViewById(R.id.tvBatchProductPrice);//商品价格
                mViewHolder.tvBatchProductStock = (TextView) convertView.findViewById(R.id.tvBatchProductStock);//商品库存
                mViewHolder.tvBatchProductCollect = (TextView) convertView.findViewById(R.id.tvBatchProductCollect);//商品收藏
                mViewHolder.tvBatchProductSaleVolume = (TextView) convertView.findViewById(R.id.tvBatchProductSaleVolume);//商品销量

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final GoodsList mGoodsList = mGoodsLists.get(position);

            // Title, image and price are written when present and reset when empty, so a recycled
            // row never keeps what it last showed.
            if (!TextUtils.isEmpty(mGoodsList.getTitle())) {
                mViewHolder.tvBatchProductName.setText(mGoodsList.getTitle());
            } else {
                mViewHolder.tvBatchProductName.setText("");
            }
            if (!TextUtils.isEmpty(mGoodsList.getCdn_pic_url())) {
                String showLogoUrl = mGoodsList.getCdn_pic_url();
                Glide.with(BatchManageActivity.this).load(showLogoUrl).error(R.drawable.ic_refreshing).into(mViewHolder.ivBatchImage);
            } else {
                Glide.with(BatchManageActivity.this).load((String) null).error(R.drawable.ic_refreshing).into(mViewHolder.ivBatchImage);
            }
            // Price is prefixed with the money_logo string, e.g. a sales price of "12.50" shows
            // money_logo followed by 12.50.
            if (!TextUtils.isEmpty(mGoodsList.getSales_price())) {
                mViewHolder.tvBatchProductPrice.setText(getString(R.string.money_logo) + mGoodsList.getSales_price());
            } else {
                mViewHolder.tvBatchProductPrice.setText("");
            }
            // Counts are prefixed with label resources, e.g. a quantity of 12 shows
            // txt_store_label followed by 12; sales and favorites use their own labels the same
            // way.
            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getQuantity()))) {
                mViewHolder.tvBatchProductStock.setText(getString(R.string.txt_store_label) + String.valueOf(mGoodsList.getQuantity()));
            }
            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getSold_quantity()))) {
                mViewHolder.tvBatchProductSaleVolume.setText(getString(R.string.sale_count_label) + String.valueOf(mGoodsList.getSold_quantity()));
            }
            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getFavorite_num()))) {
                mViewHolder.tvBatchProductCollect.setText(getString(R.string.collect_count_label) + String.valueOf(mGoodsList.getFavorite_num()));
            }

            // A new listener is set on every bind, capturing this position's item, so a recycled
            // row acts on the goods it now shows.
            mViewHolder.llBatchManageAdapter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection lives on the goods object and in goods_id together: a tap flips
                    // isSelected and adds or removes the id as a string, e.g. id 57 becomes "57",
                    // and remove drops one matching string.
                    if (!mGoodsList.isSelected()) {
                        mGoodsList.setSelected(true);
                        goods_id.add(String.valueOf(mGoodsList.getId()));
                        isChecked = true;//选中之后设置为true
                    } else {
                        mGoodsList.setSelected(false);
                        goods_id.remove(String.valueOf(mGoodsList.getId()));
                        isChecked = false;//取消选中之后设置为false
                    }

                    // Rebinding all rows makes each checkbox follow isSelected through the
                    // setChecked call below.
                    BatchAdapter.this.notifyDataSetChanged();
                    Log.e("BatchManageActivity", "test  " + isChecked);
                    Log.e("BatchManageActivity", "goods_id  " + String.valueOf(goods_id));
                }
            });
            // Checkbox state is always taken from the model rather than left over from a recycled
            // view.
            mViewHolder.cbkSelectBatch.setChecked(mGoodsList.isSelected());

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            private LinearLayout llBatchManageAdapter;//内容布局
            private CheckBox cbkSelectBatch;//勾选框
            public ImageView ivBatchImage;//商品图片
            public TextView tvBatchProductName;//商品名称
            public TextView tvBatchProductPrice;//商品价格
            public TextView tvBatchProductStock;//商品库存
            public TextView tvBatchProductCollect;//商品收藏
            public TextView tvBatchProductSaleVolume;//商品销量
        }
    }

    /**
     * Ids of the selected goods as strings, in tap order; every bulk action sends this list, and
     * onRefresh clears it together with the goods.
     */
    private List<String> goods_id = new ArrayList<String>();

    @Override
    public void onRefresh() {
        // Refresh time is shown in 24-hour form, e.g. a refresh at 2:05:09 PM shows 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);

        // Goods and selection are cleared together so no selected id refers to a row that is no
        // longer listed.
        mGoodsLists.clear();//返回的是新数据的时候清空以前的数据
        goods_id.clear();
        // The status filter is set only for a positive type; type 0 sends the query without it.
        if (type > 0) {
            param.setStatus(type);
        }
        param.setSort_order(1);
        // The reply comes back through returnGoodsList.
        goodsListCall = presenter.getGoodsList(param);
    }

    @Override
    public void onLoadMore() {
        // Loading more only ends the footer state; no further page is requested, so the list holds
        // just what the refresh returned.
        xListView.stopLoadMore();
    }

    private void showDialog() {
        // The dialog is shown before its window gets the content view, and its views are looked up
        // only after the content is set.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.dialog_add_product_sort);

        TextView tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
        tvCreateSortTittle.setVisibility(View.GONE);

        TextView tvDialogTittleWithBg = (TextView) myDialog.findViewById(R.id.tvDialogTittleWithBg);
        tvDialogTittleWithBg.setVisibility(View.VISIBLE);
        tvDialogTittleWithBg.setText(getString(R.string.create_sort_label));
        tvDialogTittleWithBg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_add_sort), null, null, null);

        final ImageView ivDialogCleanInput = (ImageView) myDialog.findViewById(R.id.ivDialogCleanInput);
        // Reset so a name typed in an earlier dialog is not submitted from this one.
        sortName = null;
        final EditText etCreateSortName = (EditText) myDialog.findViewById(R.id.etCreateSortName);
        etCreateSortName.setFocusable(true);

        //清除按钮
        etCreateSortName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // sortName follows the input on every change, and the clear icon is visible only
                // while it is non-empty.
                sortName = etCreateSortName.getText().toString();
                if (!TextUtils.isEmpty(sortName)) {
                    ivDialogCleanInput.setVisibility(View.VISIBLE);
                } else {
                    ivDialogCleanInput.setVisibility(View.GONE);
                }
            }
        });

        //edittext和删除按钮
        ivDialogCleanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the input with the empty_list string resource, which runs
                // afterTextChanged again to update sortName and the icon.
                etCreateSortName.setText(R.string.empty_list);
            }
        });

        //取消
        TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
        tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reuses editSortSuccess, so it also reloads the categories while closing
                // the dialog.
                editSortSuccess();
            }
        });
        //确认
        TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
        tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name acts like cancel; a non-empty one is sent to addGoodsCustomcate and
                // the dialog is not dismissed at this point.
                if (!TextUtils.isEmpty(sortName)) {
                    GoodsCustomcateList param = new GoodsCustomcateList();
                    param.setTitle(sortName);
                    presenter.addGoodsCustomcate(param);//添加 确定 请求网络
                } else {
                    editSortSuccess();
                }
            }
        });
    }

    //添加 确定
    @Override
    public void editSortSuccess() {
        // Reloading categories lets the next popup show a new one through returnCustomcateList;
        // the null check covers a call before any dialog was created.
        presenter.getGoodsCustomcateList();//更新分类栏表
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    @Override
    public void opStoreGoodsSuccess(MessageInfo itemInfo) {
        // Closes the popup and backdrop only if a move left them open.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindowBgView.setVisibility(View.GONE);
        }

        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getMsg())) {
            showToast(itemInfo.getMsg());
        }
        // Every successful bulk action leaves this screen for ProductManageListActivity with an
        // empty bundle instead of refreshing the list here.
        Bundle bundle = new Bundle();
        launchActivity(bundle, ProductManageListActivity.class);
        finish();
    }
}
