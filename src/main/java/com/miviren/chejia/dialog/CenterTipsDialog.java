/*
 * Shows a centered tips dialog with a title, body text and two buttons from the dialog_center_tip
 * layout. The views are looked up in onCreate, which Dialog runs on the first show or create, so
 * every setter called before then finds null fields and does nothing.
 */
package com.miviren.chejia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;

public class CenterTipsDialog extends Dialog{

	private TextView tvTitle;
	private TextView tvContent;
	
	private TextView tvCancel, tvConfirm;
	
	public CenterTipsDialog(Context context) {
		super(context, R.style.customDialog);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_center_tip);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
	}
	
	/**
	 * 设置dialog标题
	 * @param  title 	标题
	 */
	public void setDialogTitle(String title){
		// Null or empty text is skipped, so the layout's own title stays.
		if(tvTitle != null && !TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
	}
	
	/**
	 * 设置dialog标题
	 * @param  res  标题
	 */
	public void setDialogTitle(int res){
		// A resource id is passed straight to setText, with no empty check.
		if(tvTitle != null){
			tvTitle.setText(res);
		}
	}	
	
	/**
	 * 设置dialog 内容
	 * @param  content 内容
	 */
	public void setDialogContent(String content){
		if(tvContent != null && !TextUtils.isEmpty(content)){
			tvContent.setText(content);
		}
	}
	
	/**
	 * 设置dialog 内容
	 * @param  res 内容
	 */
	public void setDialogContent(int res){
		if(tvContent != null){
			tvContent.setText(res);
		}
	}	
	
	/**
	 * 设置左侧按钮的监听事件
	 * @param  l	监听事件
	 */
	public void setOnLeftBtnListener(View.OnClickListener l){
		// A null listener is skipped, so this method cannot remove an earlier listener.
		if(tvCancel != null && l != null){
			tvCancel.setOnClickListener(l);
		}
	}
	
	/**
	 * 设置右侧按钮的监听事件
	 * @param  l	监听事件
	 */
	public void setOnRightBtnListener(View.OnClickListener l){
		if(tvConfirm != null && l != null){
			tvConfirm.setOnClickListener(l);
		}
	}	
	
}
