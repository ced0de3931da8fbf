/*
 * A popup for choosing a roadside assistance type, with one radio button per list entry and a
 * divider line after each. The constructor inflates the layout and builds the buttons. It
 * pre-checks the entry that matches the projectId it was given. When the group reports a checked
 * change, the listener turns the checked id back into a list entry, passes that entry's title and
 * type id to the registered callback, and dismisses the popup. A touch that reaches the content
 * view itself also dismisses it.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.assistance.bean.RoadsideType;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.NestRadioGroup;

import java.util.List;

public class AssistanceProjectPopWindow extends PopupWindow {
	private static final String TAG = AssistanceProjectPopWindow.class.getSimpleName();
	private List<RoadsideType> roadside_type;
	private int projectId;
	private OnSelectedStoreListener onSelectedProjectListener;
	private NestRadioGroup rgAssistanceProject;

	public AssistanceProjectPopWindow(final Context context, List<RoadsideType> roadside_type, final int projectId) {
		// 设置视图及弹出窗体的宽高
		super(View.inflate(context, R.layout.dialog_road_assistance_project, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Semi-transparent black backdrop behind the list.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		//设置数据
		this.roadside_type=roadside_type;
		this.projectId=projectId;
		LogUtil.e(TAG,"accept projectId ..."+projectId);

		rgAssistanceProject = (NestRadioGroup) getContentView().findViewById(R.id.rgAssistanceProject);
		rgAssistanceProject.setOrientation(LinearLayout.VERTICAL);
		// Instance field initializers run after super(...) returns, so the anonymous listener
		// field below already exists when it is registered here.
		rgAssistanceProject.setOnCheckedChangeListener(onCheckedChangeListener);
		if (roadside_type != null && !roadside_type.isEmpty()) {
			//动态设置RadioButton的margin属性
			NestRadioGroup.LayoutParams layoutParams = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins((int)context.getResources().getDimension(R.dimen.margin_12),0,(int)context.getResources().getDimension(R.dimen.margin_12),0);
			for (int i = 0; i < roadside_type.size(); i++) {
				RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.list_item_assistance_type_pop_window, null);
				// projectId counts from 1 while i counts from 0. For example, projectId 3 checks
				// the third button (index 2). A projectId of 0, or one past the list size, checks
				// nothing.
				if (i == projectId-1) {
					radioButton.setChecked(true);
					// Only the checked entry gets the red tick drawable on its right side. All the
					// other entries have their compound drawables cleared.
					radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_road_red_chose), null);
				} else {
					radioButton.setChecked(false);
					radioButton.setCompoundDrawables(null, null, null, null);
				}
				// The view id equals the list index, so onCheckedChanged can index roadside_type
				// with checkedId directly. The divider views are given no such id.
				radioButton.setId(i);
				radioButton.setText(roadside_type.get(i).getTitle());
				radioButton.setLayoutParams(layoutParams);
				rgAssistanceProject.addView(radioButton);
				// 增加分割线
				View lineView = new View(context);
				lineView.setBackgroundColor(context.getResources().getColor(R.color.line));
				NestRadioGroup.LayoutParams lineLayoutParams = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.line_height));
				// These divider margins are raw pixel values, while the button margins above come
				// from a dimension resource.
				lineLayoutParams.setMargins(12,0,12,0);
				lineView.setLayoutParams(lineLayoutParams);
				rgAssistanceProject.addView(lineView);
			}
		}
		getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
	}

	public void setOnSelectedStoreListener(OnSelectedStoreListener onSelectedProjectListener) {
		this.onSelectedProjectListener = onSelectedProjectListener;
	}

	/**
	 * 多选框选中监听
	 */
	private NestRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new NestRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(NestRadioGroup group, int checkedId) {
			// With no callback set, a check change is ignored completely: projectId is not updated
			// and the popup stays open.
			if (onSelectedProjectListener != null) {
				// projectId now holds the entry's type id rather than the 1-based position the
				// constructor used.
				projectId = roadside_type.get(checkedId).getType_id();
				onSelectedProjectListener.selectStore(roadside_type.get(checkedId).getTitle(), projectId);
				dismiss();
			}
		}
	};

	public interface OnSelectedStoreListener {
		void selectStore(String title, int projectId);
	}
}
