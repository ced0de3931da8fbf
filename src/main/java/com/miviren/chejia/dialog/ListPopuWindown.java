/*
 * Shows a list of strings in a full-screen popup with a dimmed background and marks the last
 * tapped row. The constructor inflates list_popuwindown, attaches the inner DataAdapter and
 * registers the popup as the item click listener. A tap reports the position to ISelectListener,
 * stores it in selected, redraws the rows and dismisses. On Android 7.0 and later the
 * showAsDropDown overrides shrink the height so the popup fills only the space below the anchor.
 */
package com.miviren.chejia.dialog;

import android.content.Context;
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

import java.util.List;

public class ListPopuWindown extends PopupWindow implements AdapterView.OnItemClickListener{

	private Context mContext;
	private List<String> dataList;
	private ListView listData;
	
	private ISelectListener mISelectListener;
	/**
	 * -1 matches no position, so no row is marked until the first tap; the value outlives dismiss,
	 * so showing the same popup again marks the earlier choice.
	 */
	private int selected = -1;
	private DataAdapter mDataAdapter;
	/**
	 * When false, getView draws every row plain, even at the selected position.
	 */
	private boolean isShowPoint = true;
	
	public ListPopuWindown(Context context,List<String> list) {
		mContext = context;
		dataList = list;
		
		View view = View.inflate(context, R.layout.list_popuwindown, null);
		listData = (ListView) view.findViewById(R.id.listData);
		
		//设置宽高充满
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		
		setContentView(view);
		
		mDataAdapter = new DataAdapter();
		listData.setAdapter(mDataAdapter);
		
		listData.setOnItemClickListener(this);
		
		//设置半透明背景，返回键和点击外部才能dismiss
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// An alpha of 0xb0 out of 0xff makes the black backdrop about 69% opaque.
		setBackgroundDrawable(dw);
		
		//设置点击外部dismiss
		setOutsideTouchable(true);
		//设置弹框可获得焦点
		setFocusable(true);
		//弹框内容可以触摸
		setTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		
	}
	
	public void showPoint(boolean isShow){
		this.isShowPoint = isShow;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mISelectListener != null) {
			// The listener sees the position before selected changes; without a listener the tap
			// still marks the row and dismisses.
			mISelectListener.onSelect(position);
		}
		selected = position;
		mDataAdapter.notifyDataSetChanged();
		dismiss();
	}
	
	
	public void setISelectListener(ISelectListener iSelectListener) {
		this.mISelectListener = iSelectListener;
	}

	/**
	 * 显示下拉popuwindow
	 */
	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			// Height runs from the bottom of the anchor's visible rectangle to the screen bottom;
			// for example, a 1920-pixel-high display with an anchor ending at y=400 gives 1520.
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			// A downward offset moves the popup down, so it comes off the height: the 1520 example
			// with yoff 100 becomes 1420.
			height -= yoff;
			setHeight(height);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

	class DataAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		
		public DataAdapter() {
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			// A null list is shown as empty instead of failing here.
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.list_item_popuwindown, parent, false);
				
				mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
				
				// The holder is kept in the tag, so recycled rows skip the findViewById lookups.
				convertView.setTag(mViewHolder);
			}else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tvName.setText(dataList.get(position));
			if (selected == position && isShowPoint) {
				mViewHolder.tvName.setTextColor(0xffff0000);
				mViewHolder.ivSelected.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvName.setTextColor(0xff000000);
				mViewHolder.ivSelected.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}
		
		class ViewHolder {
			TextView tvName;
			ImageView ivSelected;
		}
		
	}
	
	public interface ISelectListener{
		void onSelect(int position);
	}
	
	
}
