/*
 * A filter bar with three header tabs (area, service, sort) above a drop-down panel that holds a
 * left list, a right list and a dimming mask. Clicking a tab only reports its index to the
 * OnFilterClickListener; the panel itself opens through showFilterLayout, which toggles it.
 * Opening highlights the tab, binds the matching adapter and slides the panel in. The adapter
 * setters read the activity and the FilterData supplied by setFilterData, so that call has to come
 * first. Picks are kept in fields between openings and reported through the item listeners.
 */
package com.miviren.chejia.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.adapter.FilterLeftAdapter;
import com.miviren.chejia.adapter.FilterOneAdapter;
import com.miviren.chejia.adapter.FilterRightAdapter;
import com.miviren.chejia.bean.FilterData;
import com.miviren.chejia.bean.FilterEntity;
import com.miviren.chejia.bean.FilterTwoEntity;

import java.util.List;

public class FilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Looked up once in init from view_filter_layout; every later method uses them without null
     * checks.
     */
    ListView lvLeft;
    ListView lvRight;
    LinearLayout llHeadLayout;
    LinearLayout llContentListView;
    View viewMaskBg;
    TextView tvArea;
    ImageView ivAreaArrow;
    LinearLayout llArea;
    TextView tvService;
    ImageView ivServiceArrow;
    LinearLayout llService;
    TextView tvSort;
    ImageView ivSortArrow;
    LinearLayout llSort;

    private Context mContext;
    private Activity mActivity;
    private FilterData filterData;
    private FilterOneAdapter filterAdapter;
    private FilterOneAdapter sortAdapter;
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    /**
     * The category chosen in the service panel's left list. It defaults to the first category on
     * the first opening and survives hide and show.
     */
    private FilterTwoEntity selectedCategoryEntity;
    /**
     * The last picks in the area and sort panels, used to highlight the chosen row and to report
     * it.
     */
    private FilterEntity selectedFilterEntity;
    private FilterEntity selectedSortEntity;
    /**
     * Whether the panel is open; showFilterLayout closes it instead of opening when this is true.
     */
    private boolean isShowing = false;
    /**
     * Stays -1 until a tab is clicked, then holds 0 for area, 1 for service or 2 for sort, the
     * same numbering that showFilterLayout takes.
     */
    private int filterPosition = -1;

    /**
     * Both constructors take XML attributes, and each runs init.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShowStateListener(IShowStateListener mListener){
        this.mIShowStateListener=mListener;
    }

    /**
     * The views must be bound before initView and initListener touch them, which is why the
     * lookups come before those calls.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_filter_layout, this);
        tvArea = (TextView) findViewById(R.id.tvArea);
        ivAreaArrow = (ImageView) findViewById(R.id.ivAreaArrow);
        tvService = (TextView) findViewById(R.id.tvService);
        ivServiceArrow = (ImageView) findViewById(R.id.ivServiceArrow);
        tvSort = (TextView) findViewById(R.id.tvSort);
        ivSortArrow = (ImageView) findViewById(R.id.ivSortArrow);
        llArea = (LinearLayout) findViewById(R.id.llArea);
        llService = (LinearLayout) findViewById(R.id.llService);
        llSort = (LinearLayout) findViewById(R.id.llSort);
        lvLeft = (ListView) findViewById(R.id.lv_left);
        lvRight = (ListView) findViewById(R.id.lv_right);
        llHeadLayout = (LinearLayout) findViewById(R.id.ll_head_layout);
        llContentListView = (LinearLayout) findViewById(R.id.ll_content_list_view);
        viewMaskBg = findViewById(R.id.view_mask_bg);
        initData();
        initView();
        initListener();
    }

    private void initData() {
    }

    /**
     * The panel and the mask start hidden, so nothing drops down until show runs.
     */
    private void initView() {
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    private void initListener() {
        llArea.setOnClickListener(this);
        llService.setOnClickListener(this);
        llSort.setOnClickListener(this);
        // A tap on the dimmed area outside the lists closes the panel.
        viewMaskBg.setOnClickListener(this);
        // 消费内容区的触摸事件，避免穿透到遮罩层
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks do not open the panel here; they only record the tab index and pass it on.
        switch (v.getId()) {
            case R.id.llService:
                filterPosition = 1;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.llArea:
                filterPosition = 0;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.llSort:
                filterPosition = 2;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.view_mask_bg:
                hide();
                break;
        }
    }
    /**
     * Turns every tab's text grey and clears every arrow's selected state. It uses mContext, so it
     * works even before setFilterData.
     */
    public void resetFilterStatus() {
        tvArea.setTextColor(mContext.getResources().getColor(R.color.font_color_666));
        ivAreaArrow.setSelected(false);
        tvService.setTextColor(mContext.getResources().getColor(R.color.font_color_666));
        ivServiceArrow.setSelected(false);
        tvSort.setTextColor(mContext.getResources().getColor(R.color.font_color_666));
        ivSortArrow.setSelected(false);
    }

    public void resetAllStatus(){
        resetFilterStatus();
        hide();
    }

    /**
     * Works as a toggle: if the panel is open for any tab, requesting any position closes it
     * instead of switching tabs. A position other than 0, 1 or 2 only resets the tab styles.
     */
    public void showFilterLayout(int position) {
        resetFilterStatus();
        switch (position) {
            case 0:
                if (isShowing) {
                    hide();
                } else {
                    setAreaAdapter();
                    show();
                }
                break;
            case 1:
                if (isShowing) {
                    hide();
                } else {
                    setServiceAdapter();
                    show();
                }
                break;
            case 2:
                if (isShowing) {
                    hide();
                } else {
                    setSortAdapter();
                    show();
                }
                break;
        }
    }

    /**
     * Two-column service panel. filterData.getCategory() must hold at least one entry, because the
     * first opening reads index 0.
     */
    private void setServiceAdapter() {
        tvService.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
        ivServiceArrow.setSelected(true);
        lvLeft.setVisibility(VISIBLE);
        lvRight.setVisibility(VISIBLE);

        if (selectedCategoryEntity == null) {
            selectedCategoryEntity = filterData.getCategory().get(0);
        }
        // Built once and reused, so it keeps the category list it was first given.
        if (leftAdapter == null) {
            leftAdapter = new FilterLeftAdapter(mContext, filterData.getCategory());
        }
        lvLeft.setAdapter(leftAdapter);
        leftAdapter.setSelectedEntity(selectedCategoryEntity);

        // Picking a category builds a fresh right adapter for that category's list, restores the
        // item remembered on the category, and installs a new right-list handler.
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategoryEntity = filterData.getCategory().get(position);
                leftAdapter.setSelectedEntity(selectedCategoryEntity);
                rightAdapter = new FilterRightAdapter(mContext, selectedCategoryEntity.getList());
                FilterEntity rightSelectedEntity = selectedCategoryEntity.getSelectedFilterEntity();
                if (rightSelectedEntity != null) {
                    rightAdapter.setSelectedEntity(rightSelectedEntity);
                }
                lvRight.setAdapter(rightAdapter);

                lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The pick is stored on the category itself, so it is highlighted again
                        // when that category is shown later.
                        selectedCategoryEntity.setSelectedFilterEntity(selectedCategoryEntity.getList().get(position));
                        rightAdapter.setSelectedEntity(selectedCategoryEntity.getSelectedFilterEntity());
                        if (onItemCategoryClickListener != null) {
                            List<FilterEntity> filterEntities = selectedCategoryEntity.getList();
                            FilterEntity entity = null;
                            // Unlike the handler installed when the panel opens, this one also
                            // writes the chosen value into the service tab.
                            if(filterEntities != null){
                                entity = filterEntities.get(position);
                                tvService.setText(entity.getValue());
                            }
                            onItemCategoryClickListener.onItemCategoryClick(selectedCategoryEntity, entity);
                        }
                    }
                });
            }
        });

        // The right list is rebuilt on every opening from the current category. Both branches
        // build the same adapter, and only the first restores a remembered pick.
        FilterEntity rightSelectedEntity = selectedCategoryEntity.getSelectedFilterEntity();
        if (rightSelectedEntity != null) {
            rightAdapter = new FilterRightAdapter(mContext, selectedCategoryEntity.getList());
            rightAdapter.setSelectedEntity(rightSelectedEntity);
        } else {
            rightAdapter = new FilterRightAdapter(mContext, selectedCategoryEntity.getList());
        }

        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // selectedCategoryEntity is read at click time, so this uses whichever category is
                // current.
                selectedCategoryEntity.setSelectedFilterEntity(selectedCategoryEntity.getList().get(position));
                rightAdapter.setSelectedEntity(selectedCategoryEntity.getSelectedFilterEntity());
                if (onItemCategoryClickListener != null) {

                    List<FilterEntity> filterEntities = selectedCategoryEntity.getList();
                    FilterEntity entity = null;
                    if(filterEntities != null){
                        entity = filterEntities.get(position);
                    }
                    onItemCategoryClickListener.onItemCategoryClick(selectedCategoryEntity, entity);
                }
            }
        });
    }

    /**
     * Single-list sort panel: the left list is hidden, and the sort adapter is built once from
     * getSorts and then reused.
     */
    private void setSortAdapter() {
        tvSort.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
        ivSortArrow.setSelected(true);
        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);

        if (sortAdapter == null) {
            sortAdapter = new FilterOneAdapter(mContext, filterData.getSorts());
        }
        lvRight.setAdapter(sortAdapter);

        // The click records the pick, highlights it, copies its value into the sort tab and
        // reports it. The panel stays open.
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSortEntity = filterData.getSorts().get(position);
                sortAdapter.setSelectedEntity(selectedSortEntity);
                tvSort.setText(selectedSortEntity.getValue());
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(selectedSortEntity);
                }
            }
        });
    }

    /**
     * Null or empty text leaves the current tab label unchanged; the two setters below behave the
     * same way.
     */
    public void setAreaTxt(String area){
        if(!TextUtils.isEmpty(area)){
            tvArea.setText(area);
        }
    }
    public void setServiceTxt(String txt){
        if(!TextUtils.isEmpty(txt)){
            tvService.setText(txt);
        }
    }

    public void setSortTxt(String sort){
        if(!TextUtils.isEmpty(sort)){
            tvSort.setText(sort);
        }
    }




    /**
     * Same shape as the sort panel, but it uses getFilters and writes into the area tab.
     */
    private void setAreaAdapter() {
        tvArea.setTextColor(mActivity.getResources().getColor(R.color.cl_df0515));
        ivAreaArrow.setSelected(true);
        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);

        if (filterAdapter == null) {
            filterAdapter = new FilterOneAdapter(mContext, filterData.getFilters());
        }
        lvRight.setAdapter(filterAdapter);

        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilterEntity = filterData.getFilters().get(position);
                filterAdapter.setSelectedEntity(selectedFilterEntity);
                tvArea.setText(selectedFilterEntity.getValue());
                if (onItemFilterClickListener != null) {
                    onItemFilterClickListener.onItemFilterClick(selectedFilterEntity);
                }
            }
        });
    }


    /**
     * Measured in show's layout callback and used by hide as the slide distance. It stays 0 until
     * a first show has been laid out, so an earlier hide animates from 0 to 0.
     */
    private int panelHeight;

    /**
     * Sets the flag and notifies the listener before making the views visible, then waits for
     * layout so the panel height is known.
     */
    private void show() {
        isShowing = true;
        if(mIShowStateListener!=null){
            mIShowStateListener.onShowStatus(isShowing);
        }
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);

        ViewTreeObserver vto = llContentListView.getViewTreeObserver();
        // 布局完成后取得面板高度，再从上方滑入
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the slide run once per show; otherwise every later
                // layout pass would restart it.
                llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = llContentListView.getHeight();
                // For example, a height of 600 animates translationY from -600 to 0 over 200 ms.
                ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
            }
        });
    }

    /**
     * Hides only the mask. The panel stays VISIBLE and is just moved up by panelHeight. The
     * listener is told false even if the panel was already closed.
     */
    public void hide() {
        isShowing = false;
        if(mIShowStateListener!=null){
            mIShowStateListener.onShowStatus(isShowing);
        }
        resetFilterStatus();
        viewMaskBg.setVisibility(GONE);
        ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
    }

    /**
     * Must run before showFilterLayout, because the adapter setters read mActivity for colours and
     * filterData for the list contents.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        mActivity = activity;
        this.filterData = filterData;
    }
    public boolean isShowing(){
        return isShowing;
    }

    private OnFilterClickListener onFilterClickListener;
    private IShowStateListener mIShowStateListener;
    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    private OnItemCategoryClickListener onItemCategoryClickListener;
    public void setOnItemCategoryClickListener(OnItemCategoryClickListener listener) {
        this.onItemCategoryClickListener = listener;
    }

    private OnItemSortClickListener onItemSortClickListener;
    public void setOnItemSortClickListener(OnItemSortClickListener listener) {
        this.onItemSortClickListener = listener;
    }

    private OnItemFilterClickListener onItemFilterClickListener;
    public void setOnItemFilterClickListener(OnItemFilterClickListener listener) {
        this.onItemFilterClickListener = listener;
    }

    /**
     * Receives the tab index: 0 for area, 1 for service, 2 for sort.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    /**
     * Receives the current category together with the item picked from its list.
     */
    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity category, FilterEntity entity);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity entity);
    }

    /**
     * Called with true at the start of show and with false at the start of hide.
     */
    public interface IShowStateListener{
        void onShowStatus(boolean show);
    }
}
