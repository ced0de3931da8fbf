/*
 * Shows the service categories loaded by ServiceProjectSettingPresenter and lets the user pick one
 * sub-item, which is returned to the calling screen. onCreate creates the presenter and calls
 * getCardServiceItem. The presenter's callback passes the list to getDate, which sets a
 * ProjectSettingItemAdapter on the list view. Each category row shows a title and a logo, and
 * nests a grid of sub-items driven by its own ProjectSettingGridViewAdapter. Tapping a sub-item
 * stores its id, parent id and title, puts the title and child id into a RESULT_OK intent, and
 * finishes the activity. showLoading and showError are empty, so loading and failures show nothing
 * on screen.
 */
package com.miviren.chejia.ui.coupon.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.ui.coupon.couponmanage.base.ProjectSettingGridViewInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.ProjectSettingGridViewItem;
import com.miviren.chejia.ui.coupon.setting.utils.InnerGridView;

import java.util.ArrayList;
import java.util.List;

public class ServiceProjectSettingActivity extends AppCompatActivity implements ServiceProjectSettingContract.View {

    private boolean isChecked;
    private ImageView ivServiceProjectSettingBack;
    private TextView tvServiceProjectSettingRight;
    private ListView lvServiceProjectSetting;
    /**
     * childId and parentId are filled from the tapped grid sub-item just before the result intent
     * is built; only childId is put into that intent.
     */
    private int childId;
    private int parentId;
    /**
     * These are the category rows read by ProjectSettingItemAdapter. getDate replaces the whole
     * list, and getCount treats a null list as zero rows.
     */
    private List<ProjectSettingGridViewItem> infoList = new ArrayList<>();
    private List<ProjectSettingGridViewInfo> grid = new ArrayList<>();
    private String tittleValue;
    private ServiceProjectSettingPresenter presenter;
    /**
     * These are keys for the extras of the result intent. The grid click puts the title under
     * TITTLE_LIST and the child id under CHILD_ID_LIST.
     */
    public static final String TITTLE_LIST = "tittleList";
    public static final String PARENT_ID_LIST = "parentIdList";
    public static final String CHILD_ID_LIST = "childIdList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_project_setting);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one again here would stack a second copy in container0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container0, new PlaceholderFragment())
                    .commit();
        }
        ivServiceProjectSettingBack = (ImageView) findViewById(R.id.ivServiceProjectSettingBack);
        ivServiceProjectSettingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts like the system back key. No result is set on this path, so
                // the caller gets RESULT_CANCELED.
                onBackPressed();
            }
        });
        // The activity serves both as the Context for the network request and as the View that
        // receives its results.
        presenter = new ServiceProjectSettingPresenter(this,this);
        lvServiceProjectSetting = (ListView) findViewById(R.id.lvServiceProjectSetting);
        // The request finishes later through the presenter's callback, which calls getDate.
        // lvServiceProjectSetting must already be found at that point, because getDate sets its
        // adapter.
        presenter.getCardServiceItem();
    }

    /**
     * Left empty, so nothing is shown while the request runs.
     */
    @Override
    public void showLoading(boolean loading) {

    }

    /**
     * Failure messages from the presenter are dropped here, and the list simply stays empty.
     */
    @Override
    public void showError(String info) {

    }

    /**
     * 存放类
     */
    public static class ListHolder {
        TextView tvServiceProjectSettingTittle;
        ImageView ivServiceProjectSettingLogo;
        InnerGridView gvServiceProjectSetting;
        LinearLayout llGridViewLayout;
    }

    /**
     * 存放类
     */
    public static class GridHolder {
        CheckBox rbServiceProjectSetting;
        ImageView ivServiceProjectSetting;
    }

    /**
     * Ignored; the presenter is created directly in onCreate instead.
     */
    @Override
    public void setPresenter(ServiceProjectSettingContract.Presenter presenter) {

    }

    @Override
    public void getDate(List<ProjectSettingGridViewItem> gridViewItems) {
        // Each call builds a new adapter, so any grid selection shown before is lost.
        infoList = gridViewItems;
        lvServiceProjectSetting.setAdapter(new ProjectSettingItemAdapter());
    }

    /**
     * 服务项目分类列表适配
     */
    public class ProjectSettingItemAdapter extends BaseAdapter {

        /**
         * The inflater is taken from the activity so that rows pick up its theme.
         */
        private LayoutInflater mInflater = LayoutInflater.from(ServiceProjectSettingActivity.this);

        @Override
        public int getCount() {
            return infoList != null ? infoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder holder = null;
            // 每次都重新创建条目视图
            if (holder == null) {
                holder = new ListHolder();
                convertView = mInflater.inflate(R.layout.item_list_project_setting, null);
                holder.tvServiceProjectSettingTittle = (TextView) convertView.findViewById(R.id.tvServiceProjectSettingTittle);
                holder.ivServiceProjectSettingLogo = (ImageView) convertView.findViewById(R.id.ivServiceProjectSettingLogo);
                holder.gvServiceProjectSetting = (InnerGridView) convertView.findViewById(R.id.gvServiceProjectSetting);
                holder.llGridViewLayout = (LinearLayout) convertView.findViewById(R.id.llGridViewLayout);
                convertView.setTag(holder);
            } else {
                holder = (ListHolder) convertView.getTag();
            }
            ProjectSettingGridViewItem item = infoList.get(position);
            holder.tvServiceProjectSettingTittle.setText(item.getTitle());
            String url = item.getShow_logo_url();
            // The logo bypasses both Glide caches, so it is fetched again each time a row is
            // bound. A failed load shows ic_refreshing.
            Glide.with(ServiceProjectSettingActivity.this).load(url)
                    .error(R.drawable.ic_refreshing)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivServiceProjectSettingLogo);
            // Rows whose sub_list is null or empty hide the whole grid area. Otherwise the grid is
            // shown with one cell per sub-item.
            if (item.getSub_list() != null && item.getSub_list().size() > 0) {
                holder.llGridViewLayout.setVisibility(View.VISIBLE);
                // A new grid adapter is made on every bind, so each row keeps its own pressed
                // index, and that index resets whenever the row is rebound.
                holder.gvServiceProjectSetting.setAdapter(new ProjectSettingGridViewAdapter(item.getSub_list()));
            } else {
                holder.llGridViewLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Binds one category's sub-items. pressed holds the index of the tapped cell, with -1 meaning
     * none; getView turns that index into a checked box with its marker image visible.
     */
    public class ProjectSettingGridViewAdapter extends BaseAdapter {
        private List<ProjectSettingGridViewInfo> gridViewInfoList;
        private int gridViewId = -1;
        private int pressed = -1;
        GridHolder holder = null;

        public ProjectSettingGridViewAdapter(List<ProjectSettingGridViewInfo> gridViewInfoList) {
            this.gridViewInfoList = gridViewInfoList;
        }

        @Override
        public int getCount() {
            return gridViewInfoList != null ? gridViewInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return gridViewInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its GridHolder in its tag, so only new cells are inflated and
            // have their views looked up.
            if (convertView == null) {
                holder = new GridHolder();
                convertView = LayoutInflater.from(ServiceProjectSettingActivity.this).inflate(R.layout.list_item_service_project_grid_view, null);
                holder.rbServiceProjectSetting = (CheckBox) convertView.findViewById(R.id.rbServiceProjectSetting);
                holder.ivServiceProjectSetting = (ImageView) convertView.findViewById(R.id.ivServiceProjectSetting);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }
            final ProjectSettingGridViewInfo gridViewInfo = gridViewInfoList.get(position);
            holder.rbServiceProjectSetting.setText(gridViewInfo.getTitle());
            // The listener is set again on every bind so that it captures this position and this
            // item, even when the cell view is reused for another item.
            holder.rbServiceProjectSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ProjectSettingGridViewInfo tag = (ProjectSettingGridViewInfo) v.getTag();
                    pressed = position;
                    childId = gridViewInfo.getId();
                    parentId = gridViewInfo.getParent_id();
                    tittleValue = gridViewInfo.getTitle();
                    // Rebinds the grid so the tapped box shows as checked. finish follows at once.
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra(TITTLE_LIST, tittleValue);
                    intent.putExtra(CHILD_ID_LIST, childId);
                    // The caller receives the sub-item's title and id as RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Cells are recycled, so both branches must set the checkbox and the marker; otherwise
            // a reused cell could keep another item's checked state.
            if (pressed == position) {
                holder.rbServiceProjectSetting.setChecked(true);
                holder.ivServiceProjectSetting.setVisibility(View.VISIBLE);
            } else {
                holder.rbServiceProjectSetting.setChecked(false);
                holder.ivServiceProjectSetting.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and triggers no other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class PlaceholderFragment extends Fragment {

        /**
         * Fragments need a public no-argument constructor so the framework can re-create them
         * after a restore.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager itself adds the returned view to
            // the container.
            View rootView = inflater.inflate(R.layout.fragment_project_setting, container, false);
            return rootView;
        }
    }
}
