/*
 * Persists the recent search terms as one string set in the search_history preferences file; each
 * save replaces the whole set, a read returns an empty set when nothing is stored, and clear drops
 * it.
 */
package com.miviren.chejia.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 最近搜索历史记录的存储db
 */
public final class SearchHistoryDb {

	/**
	 * 最近搜索记录存储名
	 */
	private static final String DB_NAME = "search_history";
	/**
	 * 最近搜索记录存储的key
	 */
	private static final String KEY_HISORY = "history";
	
	
	/**
	 * 存储搜索历史记录
	 * @param  context			上下文
	 *               @param historySet			近期搜索历史
	 */
	public static void saveSearchHistory(Context context, Set<String> historySet){
		// A null set is ignored, which leaves the previously saved history in place.
		if(historySet != null){
			SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			
			sp.edit().putStringSet(KEY_HISORY, historySet).commit();
		}
	}
	
	
	/**
	 * 获取保存的搜索历史记录
	 * @param  context		上下文
	 * @return
	 *     保存的搜索历史记录
	 */
	public static Set<String> getSearchHistory(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		return sp.getStringSet(KEY_HISORY, new HashSet<String>());
	}	
	
	
	/**
	 * 清除所有的搜索历史记录
	 * @param  context 上下文
	 */
	public static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		sp.edit().clear().commit();
	}
	
	
	
}
