package com.miviren.chejia.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.miviren.chejia.ui.login.User;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 用户信息存储类
 * 		1.存储在数据库
 */
public final class UserInfoDb {

	/**
	 * 用户信息存储名
	 */
	private static final String DB_NAME = "userinfo";
	/**
	 * 用户id的缓存key
	 */
	private static final String KEY_USER_ID = "userid";
	/**
	 * 登陆状态
	 */
	private static final String KEY_LOGIN_STATE = "login_state";
	/**
	 * 用户当前所选门店id
	 */
	private static final String KEY_STORE_ID = "storeId";
	/**
	 * 用户当前所选门店是否可见
	 */
	private static final String KEY_STORE_VISIBLE = "isVisible";
	/**
	 * 标记IM是否已经登陆
	 */
	private static final String KEY_IM_LOGIN = "isIMLogin";
	/**
	 * 用户名缓存key
	 */
	private static final String KEY_USER_NAME = "userName";
	/**
	 * 密码的缓存key
	 */
	private static final String KEY_PASSWORD = "password";
	/**
	 * 手机号
	 */
	private static final String KEY_MOBILE = "mobile";
	/**
	 * 当前选中的store
	 */
	private static final String KEY_SELECTED_STORE = "select_store";
	/**
	 * 推送状态
	 */
	private static final String KEY_ONLINE_STATUSE = "status";
	/**
	 * 用户信息的json串
	 */
	private static final String KEY_USER_JSON = "user";
	
	
	
	/**
	 * 获取当前用户是否已经登陆
	 * @param context 上下文
	 * @return
	 *   true－表示已经登陆；false－表示未登陆
	 */
	public static boolean isLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getBoolean(KEY_LOGIN_STATE, false);
	}	
	
	/**
	 * 设置用户的登陆状态
	 * @param context 	上下文
	 * @param isLogin 	登陆状态（true）已经登陆；（false）未登陆
	 */
	public static void setLoginState(Context context, boolean isLogin){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putBoolean(KEY_LOGIN_STATE, isLogin).commit();
	}
	
	/**
	 * 保存用户名
	 * @param  context	上下文
	 *               @param userName 用户名
	 */
	public static void setUserName(Context context, String userName){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}
	
	/**
	 * 获取用户名
	 * @param  context 上下文
	 * @return
	 *     用户名
	 */
	public static String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		return sp.getString(KEY_USER_NAME, "");
	}
	
	
	public static void removeUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().remove(KEY_USER_NAME).commit();
	}
	
	
	
	/**
	 * 保存用户密码: only a salted PBKDF2 hash is kept, as Base64 "salt:hash", never the password
	 * itself. If the hash cannot be made, nothing is kept.
	 * @param  context 	上下文
	 *               @param password 密码
	 */
	public static void setPassword(Context context,String password){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		String kept = "";
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			kept = Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		sp.edit().putString(KEY_PASSWORD, kept).commit();
	}
	
	
	/**
	 * 获取保存的密码
	 * @param  context		上下文
	 * @return
	 *     用户保存的密码的 hash（见 setPassword）
	 */
	public static String getPassword(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		return sp.getString(KEY_PASSWORD, "");
	}
	
	
	/**
	 * 清除用户密码
	 * @param  context  上下文
	 */
	public static void removePassword(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().remove(KEY_PASSWORD).commit();
	}
	
	

	/**
	 * 保存用户id
	 * @param  context		上下文
	 *               @param userId		用户id
	 */
	public static void saveUserId(Context context, String userId){
		
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putString(KEY_USER_ID, userId).commit();
	}
	
	
	/**
	 * 获取保存的用户id
	 * @param  context		上下文
	 * @return
	 *    保存的用户id
	 */
	public static String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getString(KEY_USER_ID, "");
	}	
	
	
	/**
	 * 将用户信息以json格式保存
	 * @param  context		上下文
	 *               @param user			用户实体类
	 */
	public static void saveUser(Context context, User user){
		if(user != null){
			SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			
			Gson gson = new Gson();
			String userJs = gson.toJson(user);
			
			sp.edit().putString(KEY_USER_JSON, userJs).commit();
		}
	}
	
	
	/**
	 * 获取用户信息
	 * @param  context	上下文
	 * @return
	 *     用户信息
	 */
	public static User getUser(Context context){
		
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		User user = null;
		String userJs = sp.getString(KEY_USER_JSON, "");
		
		if(!TextUtils.isEmpty(userJs)){
			Gson gson = new Gson();
			user = gson.fromJson(userJs, User.class);
		}
		
		return user;
	}

	
	/**
	 * 保存用户当前选择的商店的id
	 * @param  context		上下文
	 *               @param shopId		当前选择商店的id
	 */
	public static void saveStoreId(Context context, int shopId){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		sp.edit().putInt(KEY_STORE_ID, shopId).commit();
	}
	
	
	/**
	 * 获取存储的 选择店铺的id
	 * @param  context 	上下文
	 * @return
	 *     选择店铺的id
	 */
	public static int getStoreId(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getInt(KEY_STORE_ID, 0);
	}

	
	/**
	 * 清除所有的用户信息
	 * @param  context 上下文
	 */
	public static void clearAll(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		sp.edit().clear().commit();
	}

	
	/**
	 * 存储店铺是否可见
	 * @param  context		上下文
	 *               @param isVisible 	店铺是否可见如果true－可见；false－不可见
	 */
	public static void saveStoreVisible(Context context,boolean isVisible){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		sp.edit().putBoolean(KEY_STORE_VISIBLE, isVisible).commit();
	}	
	
	
	
	/**
	 * 获取存储的店铺是否可见标记
	 * @param  context		上下文
	 * @return
	 *     true－可见；false－不可见
	 */
	public static boolean getStoreVisible(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getBoolean(KEY_STORE_VISIBLE, true);
	}	
	
	
	
	
	/**
	 * 设置IM登陆的状态
	 * @param  context 	上下文
	 *               @param isLogin true－表示已经登陆； false－表示尚未登陆
	 */
	public static void setIMLoginStatus(Context context, boolean isLogin){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		sp.edit().putBoolean(KEY_IM_LOGIN, isLogin).commit();
	}
	
	
	
	/**
	 * 获取IM的登陆状态
	 * @param  context  上下文
	 * @return
	 *      true－表示已经登陆； false－表示尚未登陆
	 */
	public static boolean isIMLoginStatus(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getBoolean(KEY_IM_LOGIN, false);
	}
	
	
	
	
	
	public static void saveMobile(Context context, String phone){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putString(KEY_MOBILE, phone).commit();
	}
	
	
	
	public static String getMobile(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);

		return sp.getString(KEY_MOBILE, "");
	}

	
	/**
	 * 保存当前选中的store
	 * @param  context 上下文
	 *               @param storeId  选中的子店id
	 */
	public static void saveStoreSelected(Context context, int storeId){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putInt(KEY_SELECTED_STORE, storeId).commit();
	}
	
	
	/**
	 * 获取当前编辑的子店的id
	 * @param  context 上下文
	 * @return
	 *   当前选择的子店id
	 */
	public static int getSelectedStoreId(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		return sp.getInt(KEY_SELECTED_STORE, 0);
	}
	
	
	
	/**
	 * 保存推送状态
	 * @param context 上下文
	 * @param isStatus	推送状态
	 */
	public static void savePushOnlineStatus(Context context, boolean isStatus){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		sp.edit().putBoolean(KEY_ONLINE_STATUSE, isStatus).commit();
	}
	
	
	
	/**
	 * 是否可推送
	 * @param context 上下文
	 * @return
	 * 		true: 可推送; false: 不可推送
	 */
	public static boolean isPushOnlineStatus(Context context){
		SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		
		return sp.getBoolean(KEY_ONLINE_STATUSE, true);
	}
	
	
	
}
