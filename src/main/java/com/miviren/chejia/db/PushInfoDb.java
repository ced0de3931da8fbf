/*
 * Keeps the type, parameter and link of a push message in the pushData preferences file through
 * static save/get pairs, each writing synchronously with commit. Each value is committed on its
 * own, so the three describe one push only if all three are saved for it; clear removes all three
 * at once.
 */
package com.miviren.chejia.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送信息存储db
 */
public final class PushInfoDb {

	/**
	 * 推送模块存储DB名
	 */
	private static final String PUSH_DATA_NAME = "pushData";

	
	/**
	 * 推送模块的推送类型
	 */
	private static final String KEY_TYPE = "mode_type";
	/**
	 * 推送模块的推送参数
	 */
	private static final String KEY_PARAM = "param";
	/**
	 * 推送模块的推送链接
	 */
	private static final String KEY_URL = "url";
	
	

	public static void savePushType(Context context, int type){
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putInt(KEY_TYPE, type).commit();
	}
	
	
	public static int getPushType(Context context){
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);

		// 0 comes back when no type has been saved or after clear.
		return sp.getInt(KEY_TYPE, 0);
	}
	

	
	public static void savePushParam(Context context, int param){
		
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putInt(KEY_PARAM, param).commit();
	}
	
	
	public static int getPushParam(Context context){
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);

		return sp.getInt(KEY_PARAM, 0);
	}
	

	
	public static void savePushUrl(Context context, String url){
		
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putString(KEY_URL, url).commit();
	}
	
	
	public static String getPushUrl(Context context){
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);
		
		// An empty string, not null, stands for no saved link.
		return sp.getString(KEY_URL, "");
	}
	
	
	
	public static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(PUSH_DATA_NAME, Context.MODE_PRIVATE);

		sp.edit().clear().commit();
	}
	
	
}
