/*
 * Builds the common parameter set sent with each API request: a fixed key, the action name, the
 * push client id, the app version, the device, the screen width, a timestamp in seconds and a JSON
 * data field. Each builder reads the timestamp once and passes that same timestamp and data string
 * to getSign, so the signature covers exactly the values placed in the map. Three builders return
 * string maps: one from the generic data object, one from a JSONObject, and one with empty data.
 * uploadFileParams wraps each value in an okhttp RequestBody for multipart use. The Context given
 * at construction is read for the client id, version name and screen width on every call.
 */
package com.miviren.chejia.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestContent<T> {

	public static final String KEY_API_KEY = "api_key";
	public static final String KEY_API_ACT = "api_act";
	public static final String KEY_VERSION = "v";
	public static final String KEY_DEVICE = "device";
	public static final String KEY_UUID = "uuid";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_DATA = "data";
	public static final String KEY_SREENW = "screenw";
	private static final String APPLICATION_JSON = "application/json";
	private static final String TEXT_PLAIN = "text/plain; charset=UTF-8";

	private static final String TAG = RequestContent.class.getName();
	private Context mContext;
	/**
	 * Optional payload that Gson serializes in addParam(String); when it is null, the data field
	 * is sent empty.
	 */
	private T data;

	private RequestContent(){}

	public RequestContent(Context context){
		mContext = context;
	}

	public RequestContent(Context context, T data){
		mContext = context;
		this.data = data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * Empty api_act and uuid values are left out of the map, but getSign still appends api_act as
	 * passed.
	 */
	public Map addParam(String api_act){
		Map<String, String> map = new HashMap<String, String>();
		map.put(KEY_API_KEY, "YOUR_API_KEY");

		if (!TextUtils.isEmpty(api_act)){
			map.put(KEY_API_ACT, api_act);
		}

		String uuid = PushManager.getInstance().getClientid(mContext);
		if (!TextUtils.isEmpty(uuid)){
			map.put(KEY_UUID, uuid);
		}
		map.put(KEY_VERSION, AppUtil.getVersionName(mContext));
		map.put(KEY_DEVICE, "android");
		map.put(KEY_SREENW, AppUtil.getScreenWdith(mContext));
		// Whole seconds since the epoch, e.g. 1500 ms becomes "1"; this same string goes into the
		// map and into the signature.
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		map.put(KEY_TIMESTAMP, timestamp);

		String paramJson = "";
		if (data != null){
			Gson gson = new Gson();
			paramJson = gson.toJson(data);
		}


		map.put(KEY_DATA, paramJson);
		String sign = getSign(api_act, timestamp, paramJson);

		map.put(KEY_SIGN, sign);
		return map;
	}

	/**
	 * Same steps as addParam(String), except the caller supplies a ready JSONObject whose
	 * toString() is both sent and signed.
	 */
	public Map addParam(String api_act, JSONObject object){
		Map<String, String> map = new HashMap<String, String>();
		map.put(KEY_API_KEY, "YOUR_API_KEY");

		if (!TextUtils.isEmpty(api_act)){
			map.put(KEY_API_ACT, api_act);
		}

		String uuid = PushManager.getInstance().getClientid(mContext);
		if (!TextUtils.isEmpty(uuid)){
			map.put(KEY_UUID, uuid);
		}
		map.put(KEY_VERSION, AppUtil.getVersionName(mContext));
		map.put(KEY_DEVICE, "android");
		map.put(KEY_SREENW, AppUtil.getScreenWdith(mContext));
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		map.put(KEY_TIMESTAMP, timestamp);

		String paramJson = "";
		if (object != null){
			paramJson = object.toString();
		}

		map.put(KEY_DATA, paramJson);
		String sign = getSign(api_act, timestamp, paramJson);

		map.put(KEY_SIGN, sign);
		return map;
	}

	/**
	 * The data field is always empty here, so getSign appends only the data key name with no value
	 * after it.
	 */
	public Map noParams(String api_act){
		Map<String, String> map = new HashMap<String, String>();
		map.put(KEY_API_KEY, "YOUR_API_KEY");

		if (!TextUtils.isEmpty(api_act)){
			map.put(KEY_API_ACT, api_act);
		}

		String uuid = PushManager.getInstance().getClientid(mContext);
		if (!TextUtils.isEmpty(uuid)){
			map.put(KEY_UUID, uuid);
		}
		map.put(KEY_VERSION, AppUtil.getVersionName(mContext));
		map.put(KEY_DEVICE, "android");
		map.put(KEY_SREENW, AppUtil.getScreenWdith(mContext));
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		map.put(KEY_TIMESTAMP, timestamp);

		String paramJson = "";


		map.put(KEY_DATA, paramJson);
		String sign = getSign(api_act, timestamp, paramJson);

		map.put(KEY_SIGN, sign);
		return map;
	}

	/**
	 * Multipart form of the common parameters: every value is a text/plain RequestBody except
	 * data, which is application/json. Unlike the other builders, api_act is put in without an
	 * emptiness check and uuid is never added.
	 */
	public Map<String, RequestBody> uploadFileParams(String api_act, String up_type){
		Map<String, RequestBody> map = new HashMap<String, RequestBody>();
		RequestBody api_key = RequestBody.create(MediaType.parse(TEXT_PLAIN), "YOUR_API_KEY");
		map.put(KEY_API_KEY, api_key);

		RequestBody apiActBody = RequestBody.create(MediaType.parse(TEXT_PLAIN), api_act);
		map.put(KEY_API_ACT, apiActBody);

		RequestBody version = RequestBody.create(MediaType.parse(TEXT_PLAIN), AppUtil.getVersionName(mContext));
		map.put(KEY_VERSION, version);

		RequestBody device = RequestBody.create(MediaType.parse(TEXT_PLAIN), "android");
		map.put(KEY_DEVICE, device);

		RequestBody screenw = RequestBody.create(MediaType.parse(TEXT_PLAIN), AppUtil.getScreenWdith(mContext));
		map.put(KEY_SREENW, screenw);

		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		RequestBody timestampBody = RequestBody.create(MediaType.parse(TEXT_PLAIN), timestamp);
		map.put(KEY_TIMESTAMP, timestampBody);

		// data holds a fixed file_name entry plus up_type when one is given; a JSONException is
		// only printed, and whatever was already put is still sent and signed.
		JSONObject object = new JSONObject();
		try {
			object.put("file_name", "file_name");

			if (!TextUtils.isEmpty(up_type)){
				object.put("up_type", up_type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		String paramJson = object.toString();
		RequestBody data = RequestBody.create(MediaType.parse(APPLICATION_JSON), paramJson);
		map.put(KEY_DATA, data);

		String sign = getSign(api_act, timestamp, paramJson);
		RequestBody signBody = RequestBody.create(MediaType.parse(TEXT_PLAIN), sign);
		map.put(KEY_SIGN, signBody);

		return map;
	}

	/**
	 * Concatenates a secret prefix with key-name/value pairs in alphabetical key order (api_act,
	 * api_key, data, device, screenw, timestamp, v), MD5-hashes the result and upper-cases the
	 * hex. uuid is not part of the signature. The version and screen width are read again here, so
	 * they must match the values put into the map.
	 */
	private String getSign(String api_act, String timeStamp, String parmaJson){
		StringBuffer sb = new StringBuffer();
		sb.append("YOUR_SIGN_SECRET");
		sb.append(KEY_API_ACT);
		sb.append(api_act);
		sb.append(KEY_API_KEY);
		sb.append("YOUR_API_KEY");
		sb.append(KEY_DATA);
		// Empty data adds nothing after the data key, which matches the empty data value sent in
		// the map.
		if (!TextUtils.isEmpty(parmaJson)){
			sb.append(parmaJson);
		}
		sb.append(KEY_DEVICE);
		sb.append("android");
		sb.append(KEY_SREENW);
		sb.append(AppUtil.getScreenWdith(mContext));
		sb.append(KEY_TIMESTAMP);
		sb.append(timeStamp);
		sb.append(KEY_VERSION);
		sb.append(AppUtil.getVersionName(mContext));
		String signValue = MD5Util.md5(sb.toString());
		signValue = signValue.toUpperCase();
		Log.e(TAG, "signValue : " + signValue);
		return signValue;
	}

	/**
	 * Bean with the same two fields that uploadFileParams writes into its data JSON.
	 */
	class UploadFileParams{
		private String file_name;
		private String up_type;

		public String getFile_name() {
			return file_name;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}

		public String getUp_type() {
			return up_type;
		}

		public void setUp_type(String up_type) {
			this.up_type = up_type;
		}
	}
}
