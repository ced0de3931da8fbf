/*
 * Shows a full-screen, two-pane chooser: a menu list on the left and, on the right, the strings
 * stored in a map under the key of the selected menu row. Both adapters share the selected menu
 * and content positions. Clicking a row in either list updates its position, reports both
 * positions to the optional OnSelectedListener, and redraws to move the highlight or checkmark.
 * The showAsDropDown overrides shrink the height on API 24+ so the popup fits below its anchor.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendedtSoreServicePopup extends PopupWindow {
    /**
     * Keys are taken from mMenuKeyList by menu position, so menuList and menuKeyList are read as
     * parallel lists: row i's content is mMapContent.get(mMenuKeyList.get(i)).
     */
    private Map<Integer, List<String>> mMapContent;
    private ContentAdapter mContentAdapter;
    private List<Integer> mMenuKeyList;
    /**
     * Both start at 0, so the first menu row is highlighted and the first content row is checked
     * before any click.
     */
    private int mSelectedMenuPosition = 0;
    private int mSelectedContentPosition = 0;
    public RecommendedtSoreServicePopup(Context context, List<String> menuList, List<Integer> menuKeyList, Map<Integer,
                                        List<String>> mapContent) {
        this.mMenuKeyList = menuKeyList;
        this.mMapContent = mapContent;
        // With a null root, the layout's own root size is ignored, and setWidth and setHeight
        // below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_recommended_store_service, null);
        ListView lvMenu =(ListView) view.findViewById(R.id.lvMenu);
        ListView lvContent =(ListView) view.findViewById(R.id.lvContent);
        lvMenu.setAdapter(new MenuAdapter(context, menuList));
        mContentAdapter=new ContentAdapter(context);
        lvContent.setAdapter(mContentAdapter);
        // The content pane is filled at once for menu position 0; with no keys or no entry for
        // that key, it stays empty.
        if(menuKeyList!=null&&!menuKeyList.isEmpty()){
            Integer key = menuKeyList.get(mSelectedMenuPosition);
            if(mapContent!=null&&mapContent.containsKey(key)){
                List<String> contentList = mapContent.get(key);
                mContentAdapter.addItem(contentList);
            }
        }

        lvMenu.setOnItemClickListener(menuListener);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // A background drawable, outside touches and focus are all set, so touching outside the
        // content can dismiss the popup.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Both dimensions fill the parent, but on API 24+ showAsDropDown replaces the height with
        // the space under the anchor.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

    }
    /**
     * This listener is wired to the menu ListView and is also called directly from the menu row's
     * own click handler with a null parent, which it never reads. It swaps the content list but
     * keeps mSelectedContentPosition, so the same index stays checked in the new list. An unknown
     * key leaves the old content shown.
     */
    AdapterView.OnItemClickListener menuListener=new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(mMenuKeyList!=null&&mMenuKeyList.size()>position){
                Integer key = mMenuKeyList.get(position);
                if (mMapContent.containsKey(key)){
                    List<String> contentList = mMapContent.get(key);
                    if(mContentAdapter!=null){
                        mContentAdapter.addItem(contentList);
                    }
                }
            }
        }
    };
    class MenuAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<String>mMenuList;
        public MenuAdapter(Context context,List<String>menuList) {
            this.mInflater = LayoutInflater.from(context);
            this.mMenuList=menuList;
        }

        @Override
        public int getCount() {
            // A null menu list shows no rows instead of failing.
            return mMenuList != null ? mMenuList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.popup_recommended_store_service_menu_list_item, parent, false);
                mViewHolder.tvMenuItem = (TextView) convertView.findViewById(R.id.tvMenuItem);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the row matching the shared selected menu position gets a white background, and
            // the others are transparent.
            mViewHolder.tvMenuItem.setBackgroundColor(mSelectedMenuPosition == position?  Color.WHITE : Color.TRANSPARENT);
            mViewHolder.tvMenuItem.setText(mMenuList.get(position));
            // The row handles its own click here, so the menu listener is called directly to swap
            // the content pane.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the callback, so the listener gets the newly
                    // chosen menu; notifyDataSetChanged then moves the highlight.
                    mSelectedMenuPosition = position;
                    menuListener.onItemClick(null, v, position, position);
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(mSelectedMenuPosition, mSelectedContentPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        class ViewHolder {
            TextView tvMenuItem;

        }

    }
    class ContentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mContentList=new ArrayList<>();
        public ContentAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * The list is replaced, not appended to, and the items are copied into this adapter's own
         * list.
         */
        public void addItem(List<String> contentList){
            mContentList.clear();
            mContentList.addAll(contentList);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.popup_recommended_store_service_content_list_item, parent, false);
                mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                mViewHolder.ivSelected = (ImageView)convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tvName.setText(mContentList.get(position));
            // The checkmark shows only at the shared content index, whichever menu is selected.
            mViewHolder.ivSelected.setVisibility(mSelectedContentPosition == position? View.VISIBLE: View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new index is stored before the listener runs, so the callback reports
                    // the clicked row together with the current menu position.
                    mSelectedContentPosition = position;
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(mSelectedMenuPosition, mSelectedContentPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivSelected;
        }

    }


    public interface OnSelectedListener {
        void onSelected(int menuPosition, int contentPosition);
    }

    /**
     * Optional; both adapters check it for null before calling it.
     */
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    @Override
    public void showAsDropDown(View anchor) {

        // On API 24+ limit the height to the screen space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The available height is the screen height minus the anchor's bottom edge on screen;
            // for example 2000 − 400 gives 1600.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // The height is set before super shows the popup, so the new value is used for this
            // display.
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            LogUtil.e("test","heightPixels : " + anchor.getResources().getDisplayMetrics().heightPixels
                    + " rect.bottom : " + rect.bottom);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // The vertical offset is subtracted from the available height. E.g. 1620 with yoff 20
            // gives 1600.
            h -= yoff;
            setHeight(h);
        }
        // On versions before API 24 the height set in the constructor is kept.
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
