/*
 * Reads the county names under one city from the chinaCity table of the SQLite database opened
 * through DBHelper, and keeps the recently searched cities as a string set in the historyCity
 * preferences file. getIntance lazily creates one shared instance, but the public constructor
 * still allows others; an instance holds only constant names, so any instance behaves the same.
 * saveCity and getCityList share the KEY_NAME entry, and each save replaces the whole stored set.
 */
package com.miviren.chejia.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miviren.chejia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 城市信息存储类
 * 		1.区县数据从数据库读取
 * 		2.最近搜索城市的保存与获取
 */
public final class CityDb {

	/**
	 * 日志 TAG
	 */
	private final String TAG = CityDb.class.getName();
	
	/**
	 * 最近搜索的城市缓存DB名
	 */
	private final String DB_NAME = "historyCity";
	/**
	 * 最近搜索的城市缓存Key
	 */
	private final String KEY_NAME = "historyCityName";
	
	
	private static CityDb mCityDb;
	
	
	public CityDb(){
		
	}
	
	public static CityDb getIntance(){
		if(mCityDb == null){
			mCityDb = new CityDb();
		}
		
		return mCityDb;
	}
	
	
	
	/**
	 * 获取指定城市下所有区县的列表
	 * @param  context	上下文
	 *               @param  city     查询条件
	 * @return 区县的List，查询失败时为null
	 */
	public List<String> getCountyList(Context context, String city) {
		DBHelper dbHelper = DBHelper.getIntance(context);
		List<String> counties = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			if (db.isOpen()) {
				String sql = "select county from chinaCity where city=?;";
				LogUtil.e(TAG, "sql : " + sql);
				// The city is bound as a query argument, not joined into the SQL text;
				// String.valueOf turns a null city into the text "null".
				Cursor cs = db.rawQuery(sql, new String[]{String.valueOf(city)});
				if (cs != null) {
					counties = new ArrayList<String>();
					while (cs.moveToNext()) {
						String county = cs.getString(cs.getColumnIndex("county"));
						counties.add(county);
					}
					
					cs.close();
					db.close();
					return counties;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null, not an empty list, is returned here when the database is not open, the cursor is
		// null or an exception was thrown; a city with no rows gives an empty list instead.
		return null;
	}
	
	
	
	
	
	/**
	 * 保存最近搜索的城市
	 * @param  context		上下文
	 *               @param historySet 最近搜索的城市
	 */
	public void saveCity(Context context, Set<String> historySet){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putStringSet(KEY_NAME, historySet).commit();
	}

	
	
	/**
	 * 获取所有最近查询城市记录
	 * @param  context 上下文
	 * @return
	 *     最近查询城市记录
	 */
	public Set<String> getCityList(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		// If nothing has been saved yet, an empty set is returned.
		return sp.getStringSet(KEY_NAME, new HashSet<String>(3));
	}
	
	
	
}
