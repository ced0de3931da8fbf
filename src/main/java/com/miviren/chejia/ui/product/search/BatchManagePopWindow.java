/*
 * Shows a full-width popup that lists product categories and reports the user's choice through
 * OnSelectedSortListener. The inner adapter draws one row per category. Tapping a row marks it as
 * the only highlighted row and stores that category's id in the outer position field. Confirm
 * passes the stored id to selectedSort, Cancel reports dismissPop, and the create row reports
 * createSort, and each of the three also dismisses the popup. The listener is optional: with none
 * set, the controls only dismiss.
 */
package com.miviren.chejia.ui.product.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;

import java.util.List;

public class BatchManagePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Index of the highlighted row. The starting value of -1 matches no row, so every row begins
     * with the unselected icon.
     */
    private int pressed = -1;
    private LinearLayout llSortToCreateSort;
    private TextView SortToConfirm;
    private TextView SortToCancel;
    private ListView SortToListView;
    private SortAdapter adapter;
    private Context mainContext;
    private List<GoodsCustomcateList> customcateLists;
    /**
     * Category id sent on confirm, not a list index. It stays 0 until a row whose id is above 0 is
     * tapped, so confirming without such a tap sends 0. Tapping a row with id 0 or less leaves the
     * previous id in place.
     */
    private int position;
    private OnSelectedSortListener onSelectedSortListener;
    private boolean isCheck;

    /**
     * Callbacks fired by the three popup controls; selectedSort receives the stored category id.
     */
    public interface OnSelectedSortListener {
        void selectedSort(int position);
        void dismissPop();
        void createSort();
    }

    /**
     * Wires cancel, confirm and the create row to this class's onClick and attaches the adapter.
     * The category list is kept by reference, not copied.
     */
    public BatchManagePopWindow(Context context, List<GoodsCustomcateList> customcateLists) {
        super(View.inflate(context, R.layout.pop_window_product_sort_to, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        mainContext = context;
        this.customcateLists = customcateLists;
        SortToCancel = (TextView) getContentView().findViewById(R.id.SortToCancel);
        SortToCancel.setOnClickListener(this);

        SortToConfirm = (TextView) getContentView().findViewById(R.id.SortToConfirm);
        SortToConfirm.setOnClickListener(this);

        llSortToCreateSort = (LinearLayout) getContentView().findViewById(R.id.llSortToCreateSort);
        llSortToCreateSort.setOnClickListener(this);

        SortToListView = (ListView) getContentView().findViewById(R.id.SortToListView);
        adapter = new SortAdapter();
        adapter.notifyDataSetChanged();
        SortToListView.setAdapter(adapter);
    }

    /**
     * Cancel and create dismiss before notifying the listener, while confirm notifies first and
     * then dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.SortToCancel:
                dismiss();
                if (onSelectedSortListener != null) {
                    onSelectedSortListener.dismissPop();
                }
                break;
            case R.id.SortToConfirm:
                if (onSelectedSortListener != null) {
                    onSelectedSortListener.selectedSort(position);
                }
                dismiss();
                break;
            case R.id.llSortToCreateSort:
                dismiss();
                if (onSelectedSortListener != null) {
                    onSelectedSortListener.createSort();
                }
                break;
        }
    }

    public void setOnSelectedSortListener(OnSelectedSortListener onSelectedSortListener) {
        this.onSelectedSortListener = onSelectedSortListener;
    }

    /**
     * Reads the outer category list and writes the outer pressed and position fields, so the
     * selection state belongs to the popup rather than to the adapter.
     */
    class SortAdapter extends BaseAdapter {
        ViewHolder mViewHodler = null;
        private LayoutInflater mInflater;

        public SortAdapter() {
            mInflater = LayoutInflater.from(mainContext);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing.
            return customcateLists != null ? customcateLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index itself, not the category object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mViewHodler = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_product_sort_to, parent, false);
                mViewHodler.llSortToAdapter = (LinearLayout) convertView.findViewById(R.id.llSortToAdapter);

                mViewHodler.cbkSelectSort = (ImageView) convertView.findViewById(R.id.cbkSelectSort);

                mViewHodler.tvSortTypeName = (TextView) convertView.findViewById(R.id.tvSortTypeName);
                mViewHodler.tvSortTypeCount = (TextView) convertView.findViewById(R.id.tvSortTypeCount);

                convertView.setTag(mViewHodler);
            } else {
                mViewHodler = (ViewHolder) convertView.getTag();
            }

            // The icon is set on every bind, pressed or not, so a recycled row never keeps another
            // row's selection icon.
            if (pressed == position) {
                mViewHodler.cbkSelectSort.setImageResource(R.drawable.ckbtn_select_press);
            } else {
                mViewHodler.cbkSelectSort.setImageResource(R.drawable.ckbtn_select_nor);
            }
            final GoodsCustomcateList mGoodsCustomcateList = customcateLists.get(position);

            if (mGoodsCustomcateList != null) {
                if (!TextUtils.isEmpty(mGoodsCustomcateList.getTitle())) {
                    mViewHodler.tvSortTypeName.setText(mGoodsCustomcateList.getTitle());
                } else {
                    mViewHodler.tvSortTypeName.setText("");
                }
                if (!TextUtils.isEmpty(String.valueOf(mGoodsCustomcateList.getItemnums()))) {
                    mViewHodler.tvSortTypeCount.setText(String.valueOf(mGoodsCustomcateList.getItemnums()));
                }

                // The handler is reattached on each bind so a recycled row acts on its current
                // category. Example: tapping index 2 whose id is 15 sets pressed to 2, then
                // redraws so only that row shows the pressed icon, then sets position to 15.
                mViewHodler.llSortToAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pressed = position;
                        SortAdapter.this.notifyDataSetChanged();
                        if (mGoodsCustomcateList.getId() > 0) {
                            BatchManagePopWindow.this.position = mGoodsCustomcateList.getId();
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView cbkSelectSort;
            TextView tvSortTypeName;
            TextView tvSortTypeCount;
            LinearLayout llSortToAdapter;
        }
    }
}
