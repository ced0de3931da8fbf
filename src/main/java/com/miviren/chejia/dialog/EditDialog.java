/*
 * Wraps the dialog_add_product_sort layout: a title, a title drawn over a background, body text,
 * an input field with a clear icon, and cancel and confirm buttons. All view fields are filled in
 * onCreate, which Dialog runs on the first show or create, so each setter does nothing before
 * then. The fields have package access, so other code in this package can reach the input field
 * and clear icon directly. Text setters skip null or empty strings and keep the layout's text;
 * listener setters skip null listeners.
 */
package com.miviren.chejia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;

public class EditDialog extends Dialog{

	TextView tvCreateSortTittle;
    TextView tvDialogTittleWithBg;

    TextView tvSortDialogContent;
    TextView tvCreateSortCancel;
    TextView tvCreateSortConfirm;

    /**
     * Input box from the layout; this class sets no text, hint or listener on it.
     */
    EditText etCreateSortName;

    ImageView ivDialogCleanInput;


	public EditDialog(Context context) {
		super(context, R.style.customDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_add_product_sort);
		
		tvCreateSortTittle = (TextView) findViewById(R.id.tvCreateSortTittle);
        tvDialogTittleWithBg = (TextView) findViewById(R.id.tvDialogTittleWithBg);

        tvSortDialogContent = (TextView) findViewById(R.id.tvSortDialogContent);
        tvCreateSortCancel = (TextView) findViewById(R.id.tvCreateSortCancel);
        tvCreateSortConfirm = (TextView) findViewById(R.id.tvCreateSortConfirm);

        etCreateSortName = (EditText) findViewById(R.id.etCreateSortName);
        ivDialogCleanInput = (ImageView) findViewById(R.id.ivDialogCleanInput);

	}
	
	/**
	 * 设置dialog标题
	 * @param  title 标题
	 */
	public void setDialogTitle(String title){
		if(tvCreateSortTittle != null && !TextUtils.isEmpty(title)){
			tvCreateSortTittle.setText(title);
		}
	}
	
	/**
	 * 设置dialog标题
	 * @param  res  标题
	 */
	public void setDialogTitle(int res){
		if(tvCreateSortTittle != null){
			// The int overload passes a resource id straight to setText, with no empty check.
			tvCreateSortTittle.setText(res);
		}
	}

	/**
	 * 设置dialog 标题背景文字
	 * @param  title 标题
	 */
	public void setDialogBgTitle(String title){
		if(tvDialogTittleWithBg != null && !TextUtils.isEmpty(title)){
			tvDialogTittleWithBg.setText(title);
		}
	}

	/**
	 * 设置dialog 标题背景文字
	 * @param  res  标题
	 */
	public void setDialogBgTitle(int res){
		if(tvDialogTittleWithBg != null){
			tvDialogTittleWithBg.setText(res);
		}
	}

	/**
	 * 设置左边文字
	 * @param  left 左边文字
	 */
	public void setOnLeftText(String left){
		if(tvCreateSortCancel != null && !TextUtils.isEmpty(left)){
			tvCreateSortCancel.setText(left);
		}
	}

	/**
	 * 设置右边文字
	 * @param  right 右边文字
	 */
	public void setOnLeftRight(String right){
		// Sets the confirm button's text, the same view setOnRightBtnListener wires; setOnLeftText
		// handles the cancel button.
		if(tvCreateSortConfirm != null && !TextUtils.isEmpty(right)){
			tvCreateSortConfirm.setText(right);
		}
	}

	/**
	 * 设置dialog 内容
	 * @param  content 内容
	 */
	public void setDialogContent(String content){
		if(tvSortDialogContent != null && !TextUtils.isEmpty(content)){
			tvSortDialogContent.setText(content);
		}
	}
	
	/**
	 * 设置dialog 内容
	 * @param  res 内容
	 */
	public void setDialogContent(int res){
		if(tvSortDialogContent != null){
			tvSortDialogContent.setText(res);
		}
	}	
	
	/**
	 * 设置左侧按钮的监听事件
	 * @param  l	监听事件
	 */
	public void setOnLeftBtnListener(View.OnClickListener l){
		if(tvCreateSortCancel != null && l != null){
			tvCreateSortCancel.setOnClickListener(l);
		}
	}
	
	/**
	 * 设置右侧按钮的监听事件
	 * @param  l	监听事件
	 */
	public void setOnRightBtnListener(View.OnClickListener l){
		if(tvCreateSortConfirm != null && l != null){
			tvCreateSortConfirm.setOnClickListener(l);
		}
	}

}
