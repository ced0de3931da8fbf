/*
 * Builds a confirm dialog from dialog_comm whose tip text and two button listeners are held in
 * fields and applied to the views only in onCreate. The setters therefore have to run before the
 * dialog is first shown or created; later changes stay in the fields and never reach the views.
 */
package com.miviren.chejia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;

public class CommDialog extends Dialog{

	private String mTitle;
	/**
	 * 向取消按钮设置监听时使用
	 */
	private View.OnClickListener mCancelListener;
	/**
	 * 向确认按钮添加监听时使用
	 */
	private View.OnClickListener mSubmitListener;
	
	
	
	public CommDialog(Context context) {
		super(context,R.style.customDialog);
	}
	
	public CommDialog(Context context,String title,View.OnClickListener cancelListener,View.OnClickListener submitListener) {
		super(context,R.style.customDialog);
		mTitle = title;
		mCancelListener = cancelListener;
		mSubmitListener = submitListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comm);
		TextView tvTips = (TextView) findViewById(R.id.tvTips);
		TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
		TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		
		// An empty or null title keeps the text set in the layout.
		if (!TextUtils.isEmpty(mTitle)) {
			tvTips.setText(mTitle);
		}
		
		// Without a cancel listener, the cancel button just dismisses the dialog.
		if (mCancelListener != null) {
			tvCancel.setOnClickListener(mCancelListener);
		}else {
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		// Without a submit listener, the confirm button gets no click handler at all.
		if (mSubmitListener != null) {
			tvConfirm.setOnClickListener(mSubmitListener);
		}
		
	}
	
	
	public void setDialogTitle(String title){
		mTitle = title;
	}
	
	public void setCancelListener(View.OnClickListener mCancelListener) {
		this.mCancelListener = mCancelListener;
	}
	public void setSubmitListener(View.OnClickListener mSubmitListener) {
		this.mSubmitListener = mSubmitListener;
	}
	
}
