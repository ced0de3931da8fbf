/*
 * Handles push SDK broadcasts by branching on the integer action in the intent extras. For
 * pass-through messages it sends a feedback receipt, stores the payload through PushInfoDb and
 * broadcasts MainActivity.Finish, unless the payload decodes to an empty string. The other handled
 * actions only log the client id, the online state or the result of setting tags.
 */
package com.miviren.chejia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.miviren.chejia.db.PushInfoDb;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	private static final String TAG = PushMessageReceiver.class.getName();

	public static StringBuilder payloadData = new StringBuilder();


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.e(TAG, "接收到的推送 bundle :  " + bundle);
		// A null bundle is ignored without any logging beyond the line above.
		if (bundle != null) {
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// 第三方回执接口调用
				boolean result = PushManager.getInstance().sendFeedbackMessage(
						context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

				// A missing payload still fires the Finish broadcast, while an empty decoded
				// string fires nothing.
				if (payload != null) {
					// Decoded with the platform default charset.
					String data = new String(payload);
					Log.e(TAG, "推送 data : " + data);

					if (!TextUtils.isEmpty(data)){
						try {
							// A JSON payload stores mode_type and param as ints, each falling back
							// to 0 when it is absent or cannot be converted.
							JSONObject js = new JSONObject(data);
							int type = js.optInt("mode_type", 0);
							int param = js.optInt("param", 0);
							PushInfoDb.savePushType(context, type);
							PushInfoDb.savePushParam(context, param);

							Intent intentTmp = new Intent("MainActivity.Finish");
							context.sendBroadcast(intentTmp);
						} catch (JSONException e) {
							e.printStackTrace();

							// 非 JSON 的透传内容按地址保存
							PushInfoDb.savePushUrl(context, data);
							// Both branches send the same Finish broadcast after saving, so the
							// listener gets one signal per non-empty payload.
							Intent intentTmp = new Intent("MainActivity.Finish");
							context.sendBroadcast(intentTmp);
						}

					}
				} else{
					Intent intentTmp = new Intent("MainActivity.Finish");
					context.sendBroadcast(intentTmp);
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				Log.d(TAG, "receiver cid : " + cid);
				break;
			case 10007:
				// 在线状态
				boolean online = bundle.getBoolean("onlineState");
				Log.d(TAG, "receiver online : " + online);
				break;
			case 10009:
				// 设置标签结果
				String sn = bundle.getString("sn");
				String code = bundle.getString("code");

				String text = "设置标签失败, 未知异常";
				// Integer.valueOf throws NumberFormatException when code is null or not numeric; a
				// numeric code not listed below keeps the default unknown-error text.
				switch (Integer.valueOf(code)) {
				case 0:
					text = "设置标签成功";
					break;

				case 20001:
					text = "设置标签失败, tag数量过大, 最大不能超过200个";
					break;

				case 20002:
					text = "设置标签失败, 频率过快, 两次间隔应大于1s";
					break;

				case 20003:
					text = "设置标签失败, 标签重复";
					break;

				case 20004:
					text = "设置标签失败, 服务未初始化成功";
					break;

				case 20005:
					text = "设置标签失败, 未知异常";
					break;

				case 20006:
					text = "设置标签失败, tag 为空";
					break;

				case 20008:
					text = "还未登陆成功";
					break;

				case 20009:
					text = "该应用已经在黑名单中,请联系售后支持!";
					break;

				case 20010:
					text = "已存 tag 超过限制";
					break;

				default:
					break;
				}

				Log.d(TAG, "receiver sn : " + sn + " code : " + code
						+ " text : " + text);
				break;

			default:
				break;
			}
		}

	}

}
