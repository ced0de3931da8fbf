/*
 * Shows the goods categories in a pull-to-refresh list and lets the user create, rename and delete
 * them through dialogs. The fragment is the view side of ProductSortPresenter. initView creates
 * the presenter and requests the list, the presenter answers through returnCustomcateList, and the
 * inner adapter draws rows from the shared goodsCustomcateLists field. Create and rename both call
 * addGoodsCustomcate and differ only in whether an id is set, while delete calls
 * delGoodsCustomcate. On success the presenter calls editSortSuccess or deleteSortSuccess, which
 * close the dialog held in myDialog and request the list again.
 */
package com.miviren.chejia.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductSortListFragment extends BaseFragment implements View.OnClickListener, ProductSortContract.View, XListView.IXListViewListener {

    /**
     * Holds the most recently opened dialog, whether create, rename or delete; the success
     * callbacks dismiss whatever dialog it holds at that moment.
     */
    private Dialog myDialog;
    private XListView lvProductSortList;
    private LinearLayout llProductCreatedEdit;
    private LinearLayout llProductSortFinish;
    private Button btnAddSort, btnEditSort, btnProductSortFinish;
    private ProductSortAdapter adapter;
    /**
     * 数据源是否有更多
     */
    private boolean isHasMore = false;

    /**
     * Threshold compared with the reply size in returnCustomcateList: 6 categories turn
     * pull-to-load on, while 5 or fewer turn it off.
     */
    private int pageSize = 5;
    /**
     * Replaced by reference with each non-empty server reply; the adapter reads this field on
     * every getCount and getView, so a new list appears only after notifyDataSetChanged.
     */
    private List<GoodsCustomcateList> goodsCustomcateLists;
    /**
     * Edit-mode flag read by getView; it only takes effect on rows redrawn after it changes, hence
     * the notifyDataSetChanged calls in onClick.
     */
    private boolean showEditAndDeleteBtn = false;
    private ProductSortPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_sort;
    }

    @Override
    public void initView(View mRootView) {
        // The first fetch goes out before the views are looked up. The reply comes through an
        // enqueued Retrofit callback, so the list view and adapter are assigned by the time
        // returnCustomcateList runs.
        presenter = new ProductSortPresenter(getContext(),this);
        presenter.getGoodsCustomcateList();

        goodsCustomcateLists = new ArrayList<>();

        lvProductSortList = (XListView) mRootView.findViewById(R.id.lvProductSortList);

        llProductCreatedEdit = (LinearLayout) mRootView.findViewById(R.id.llProductCreatedEdit);
        // Starts in normal mode, with the create/edit bar shown and the finish bar hidden; onClick
        // swaps the two when edit mode is entered or left.
        llProductCreatedEdit.setVisibility(View.VISIBLE);
        llProductCreatedEdit.setOnClickListener(this);
        llProductSortFinish = (LinearLayout) mRootView.findViewById(R.id.llProductSortFinish);
        llProductSortFinish.setVisibility(View.GONE);
        llProductSortFinish.setOnClickListener(this);

        btnAddSort = (Button) mRootView.findViewById(R.id.btnAddSort);
        btnAddSort.setOnClickListener(this);
        btnEditSort = (Button) mRootView.findViewById(R.id.btnEditSort);
        btnEditSort.setOnClickListener(this);
        btnProductSortFinish = (Button) mRootView.findViewById(R.id.btnProductSortFinish);
        btnProductSortFinish.setOnClickListener(this);

        adapter = new ProductSortAdapter(getContext());
        lvProductSortList.setAdapter(adapter);

        //刷新加载
        lvProductSortList.setXListViewListener(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddSort: {
                // Each click builds a new dialog and overwrites myDialog. The content is set on
                // the window after show(), and the findViewById calls below search that inflated
                // layout.
                myDialog = new Dialog(getContext(), R.style.customDialog);
                myDialog.show();
                myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);

                TextView tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
                // The same layout serves the create, rename and delete dialogs; here the plain
                // title is hidden and the title with background is shown with the add icon.
                tvCreateSortTittle.setVisibility(View.GONE);
                TextView tvDialogTittleWithBg = (TextView) myDialog.findViewById(R.id.tvDialogTittleWithBg);
                tvDialogTittleWithBg.setVisibility(View.VISIBLE);
                tvDialogTittleWithBg.setText(getString(R.string.create_sort_label));
                tvDialogTittleWithBg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_add_sort), null, null, null);

                final ImageView ivDialogCleanInput = (ImageView) myDialog.findViewById(R.id.ivDialogCleanInput);

                // Cleared before the watcher is attached, so a value left from an earlier dialog
                // cannot be confirmed if nothing is typed here.
                remarkContent = null;
                final EditText etCreateSortName = (EditText) myDialog.findViewById(R.id.etCreateSortName);
                etCreateSortName.setFocusable(true);
                etCreateSortName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        remarkContent = etCreateSortName.getText().toString();
                        // The clear icon is visible only while the field holds text.
                        if (!TextUtils.isEmpty(remarkContent)) {
                            ivDialogCleanInput.setVisibility(View.VISIBLE);
                        } else {
                            ivDialogCleanInput.setVisibility(View.GONE);
                        }
                    }
                });
                ivDialogCleanInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the empty_list string resource into the field; this fires the
                        // watcher again, which updates remarkContent and the icon.
                        etCreateSortName.setText(R.string.empty_list);
                    }
                });

                TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
                tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
                tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If nothing has been typed, confirm does nothing and the dialog stays
                        // open. Otherwise a bean with only a title is sent, its id left at the
                        // bean's default, and the dialog closes in editSortSuccess once the server
                        // succeeds.
                        if (!TextUtils.isEmpty(remarkContent)) {
                            GoodsCustomcateList goodsCustomcateList = new GoodsCustomcateList();
                            goodsCustomcateList.setTitle(remarkContent);
                            presenter.addGoodsCustomcate(goodsCustomcateList);
                        }
                    }
                });
                break;
            }
            case R.id.btnEditSort:
                // Enters edit mode by swapping the bars, setting the flag and redrawing, so rows
                // other than 未分类 show their edit and delete icons.
                llProductSortFinish.setVisibility(View.VISIBLE);
                llProductCreatedEdit.setVisibility(View.GONE);
                showEditAndDeleteBtn = true;
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnProductSortFinish:
                // Leaves edit mode in the reverse order; the redraw hides the edit and delete
                // icons again.
                llProductSortFinish.setVisibility(View.GONE);
                llProductCreatedEdit.setVisibility(View.VISIBLE);
                showEditAndDeleteBtn = false;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shared by the create and rename dialogs. It is cleared when either dialog opens and then
     * written by its text watcher, so confirm sends only the text typed into the open dialog.
     */
    String remarkContent;

    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> customcateLists) {

        // A null or empty reply keeps the previous list and the previous isHasMore. The refresh
        // and load-more indicators below are still stopped.
        if (customcateLists != null && customcateLists.size() > 0) {
            this.goodsCustomcateLists = customcateLists;
            adapter.notifyDataSetChanged();
            // For example, 8 categories exceed pageSize 5 and enable pull-to-load. onLoadMore only
            // stops its indicator, so no further page is requested.
            if (customcateLists.size() > pageSize) {
                isHasMore = true;
            } else {
                isHasMore = false;
            }
        }
        lvProductSortList.setPullLoadEnable(isHasMore);

        lvProductSortList.stopLoadMore();
        lvProductSortList.stopRefresh();
    }

    /**
     * Left empty, so the presenter's loading calls have no visible effect in this view.
     */
    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    /**
     * Shows the current time, for example "14:05:09", as the last refresh time and then requests
     * the full list again. The success callbacks call it directly as well.
     */
    @Override
    public void onRefresh() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String date = format.format(new Date(System.currentTimeMillis()));
        lvProductSortList.setRefreshTime(date);

        presenter.getGoodsCustomcateList();
    }

    /**
     * Closes the footer indicator at once, so a pull-up never leaves it spinning.
     */
    @Override
    public void onLoadMore() {
        lvProductSortList.stopLoadMore();
    }

    /**
     * Dismisses myDialog, which is the delete confirmation when this follows the delete flow. The
     * redraw uses the current list, and the reloaded list arrives later through
     * returnCustomcateList.
     */
    @Override
    public void deleteSortSuccess() {
        showToast("分类删除成功");
        myDialog.dismiss();
        onRefresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after both a create and a rename succeed, because the presenter reports both through
     * the same success path.
     */
    @Override
    public void editSortSuccess() {
        myDialog.dismiss();
        onRefresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per entry of the fragment's goodsCustomcateLists. It also opens the rename
     * and delete dialogs, which reuse the fragment's myDialog, remarkContent and presenter.
     */
    public class ProductSortAdapter extends BaseAdapter {

        /**
         * Views of the latest rename or delete dialog, overwritten each time one opens.
         */
        EditText etCreateSortName;
        TextView tvCreateSortCancel;
        TextView tvCreateSortConfirm;
        TextView tvCreateSortTittle;
        private LayoutInflater mInflater;
        private Context mContext;

        public ProductSortAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Zero rows while the list is null, so getView is not called for an unset list.
            return goodsCustomcateLists != null ? goodsCustomcateLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as a boxed Integer; rows take their data straight from
            // goodsCustomcateLists instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler mViewHodler = null;

            // View-holder reuse: a new row is inflated and its child views cached in the tag,
            // while a recycled row reads them back from the tag.
            if (convertView == null) {
                mViewHodler = new ViewHodler();
                convertView = mInflater.inflate(R.layout.list_item_product_sort, parent, false);
                mViewHodler.productShortAdapter = (LinearLayout) convertView.findViewById(R.id.productShortAdapter);
                mViewHodler.tvProductSortName = (TextView) convertView.findViewById(R.id.tvProductSortName);
                mViewHodler.tvProductSortCount = (TextView) convertView.findViewById(R.id.tvProductSortCount);
                mViewHodler.llProductSortEditAndDelete = (LinearLayout) convertView.findViewById(R.id.llProductSortEditAndDelete);
                mViewHodler.ivEditProductSort = (ImageView) convertView.findViewById(R.id.ivEditProductSort);
                mViewHodler.ivDeleteProductSort = (ImageView) convertView.findViewById(R.id.ivDeleteProductSort);

                convertView.setTag(mViewHodler);
            } else {
                mViewHodler = (ViewHodler) convertView.getTag();
            }

            // The position is within getCount, so this lookup stays in range for the list being
            // drawn.
            final GoodsCustomcateList customcateList = goodsCustomcateLists.get(position);
            if (customcateList != null) {
                if (!TextUtils.isEmpty(customcateList.getTitle())) {
                    mViewHodler.tvProductSortName.setText(customcateList.getTitle());
                    // Rows whose title contains 未分类 never show edit or delete, even in edit mode;
                    // other rows follow showEditAndDeleteBtn. Recycled rows get their visibility
                    // set in each of these branches.
                    if (customcateList.getTitle().contains("未分类")) {
                        mViewHodler.llProductSortEditAndDelete.setVisibility(View.GONE);
                    } else {
                        if (showEditAndDeleteBtn) {
                            mViewHodler.llProductSortEditAndDelete.setVisibility(View.VISIBLE);
                        } else {
                            mViewHodler.llProductSortEditAndDelete.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mViewHodler.tvProductSortName.setText("");
                }
                // Tapping the row opens ProductSortActivity with the title under intent_key_id and
                // the id under goodstype_id.
                mViewHodler.productShortAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_id", customcateList.getTitle());
                        bundle.putInt("goodstype_id",customcateList.getId());
                        launchActivity(bundle, ProductSortActivity.class);
                    }
                });

                if (!TextUtils.isEmpty(String.valueOf(customcateList.getItemnums()))) {
                    // For example, an item count of 3 gives 共3件商品.
                    mViewHodler.tvProductSortCount.setText("共" + String.valueOf(customcateList.getItemnums()) + "件商品");
                }
            }

            // Listeners are attached again on every getView. They read
            // goodsCustomcateLists.get(position) at click time, so they act on whichever list is
            // current when tapped.
            mViewHodler.ivEditProductSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog = new Dialog(mContext, R.style.customDialog);
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);

                    tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
                    tvCreateSortTittle.setVisibility(View.GONE);
                    TextView tvDialogTittleWithBg = (TextView) myDialog.findViewById(R.id.tvDialogTittleWithBg);
                    tvDialogTittleWithBg.setVisibility(View.VISIBLE);
                    tvDialogTittleWithBg.setText(getString(R.string.change_sort_tittle));
                    tvDialogTittleWithBg.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_dialog_add_sort), null, null, null);

                    final ImageView ivDialogCleanInput = (ImageView) myDialog.findViewById(R.id.ivDialogCleanInput);

                    // Cleared before the watcher is attached, as in the create dialog, so confirm
                    // sends only text typed in this dialog.
                    remarkContent = null;
                    etCreateSortName = (EditText) myDialog.findViewById(R.id.etCreateSortName);
                    etCreateSortName.setFocusable(true);
                    etCreateSortName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                            remarkContent = etCreateSortName.getText().toString();
                            if (!TextUtils.isEmpty(remarkContent)) {
                                ivDialogCleanInput.setVisibility(View.VISIBLE);
                            } else {
                                ivDialogCleanInput.setVisibility(View.GONE);
                            }
                        }
                    });
                    ivDialogCleanInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etCreateSortName.setText(R.string.empty_list);
                        }
                    });

                    tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
                    tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
                    tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rename needs typed text and a positive id. It copies the existing id
                            // into a new bean, so the presenter's add call sends both id and
                            // title.
                            if (!TextUtils.isEmpty(remarkContent) && goodsCustomcateLists.get(position).getId() > 0) {
                                GoodsCustomcateList goodsCustomcateList = new GoodsCustomcateList();
                                goodsCustomcateList.setId(goodsCustomcateLists.get(position).getId());
                                goodsCustomcateList.setTitle(remarkContent);
                                presenter.addGoodsCustomcate(goodsCustomcateList);
                            }
                        }
                    });
                }
            });

            mViewHodler.ivDeleteProductSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete dialog reuses the add layout: the input row is hidden, a message
                    // is shown, and the buttons are relabelled and recoloured.
                    myDialog = new Dialog(mContext, R.style.customDialog);
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);
                    tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
                    tvCreateSortTittle.setText(getString(R.string.delete_sort_error_tittle));
                    tvCreateSortTittle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_dialog_del_warm),null,null,null);

                    LinearLayout llDialogInputLayout = (LinearLayout) myDialog.findViewById(R.id.llDialogInputLayout);
                    llDialogInputLayout.setVisibility(View.GONE);
                    TextView tvSortDialogContent = (TextView) myDialog.findViewById(R.id.tvSortDialogContent);

                    tvSortDialogContent.setVisibility(View.VISIBLE);
                    tvSortDialogContent.setText(getString(R.string.delete_sort_error_label));

                    tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
                    tvCreateSortCancel.setText(getString(R.string.no_label));
                    tvCreateSortCancel.setTextColor(getResources().getColor(R.color.font_color_666));
                    tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
                    tvCreateSortConfirm.setText(getString(R.string.yes_label));
                    tvCreateSortConfirm.setTextColor(getResources().getColor(R.color.textColor));
                    tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a positive id is sent. The dialog stays open until
                            // deleteSortSuccess dismisses it or the user cancels.
                            if (goodsCustomcateLists.get(position).getId() > 0) {
                                presenter.delGoodsCustomcate(goodsCustomcateLists.get(position).getId());
                            }
                        }
                    });
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHodler {
            LinearLayout productShortAdapter, llProductSortEditAndDelete;
            TextView tvProductSortName, tvProductSortCount;
            ImageView ivEditProductSort, ivDeleteProductSort;
        }
    }
}
