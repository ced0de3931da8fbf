/*
 * Wraps a platform Toast whose view is the inflated custom_toast layout, with the message put into
 * its tvMsg text view. The two private constructors differ only in whether the text comes from a
 * character sequence or a string resource id. Callers build one through the static makeText
 * factories and then call show, which forwards to the wrapped toast.
 */
package com.miviren.chejia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.chejia.R;

/**
 * 项目中的自定义Toast
 */
public class CustomToast {

	/**
	 * Created once in the constructor and never replaced afterwards.
	 */
	private Toast mToast;
	
	private CustomToast(Context context, CharSequence text, int duration) {

		@SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		
		TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
		tvMsg.setText(text);
		
		mToast = new Toast(context);
		mToast.setDuration(duration);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// The toast sits bottom-centred and is raised by a tenth of the screen height. For
		// example, 1920 pixels gives a 192-pixel offset, and integer division drops any remainder.
		height = height / 10;

		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
		mToast.setView(v);
	}
	
	/**
	 * Same setup as the other constructor, except that the text is resolved from a string resource
	 * id.
	 */
	private CustomToast(Context context, int resid, int duration) {

		@SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		
		TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
		tvMsg.setText(resid);
		
		mToast = new Toast(context);
		mToast.setDuration(duration);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		height = height / 10;

		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
		mToast.setView(v);
	}
	
	public static CustomToast makeText(Context context, CharSequence text, int duration){
		return new CustomToast(context, text, duration);
	}
	
	public static CustomToast makeText(Context context, int resid, int duration) {
		return new CustomToast(context, resid, duration);
	}
	
	public void show() {
		if(mToast != null) mToast.show();
	}

}
