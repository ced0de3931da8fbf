/*
 * Retrofit callback that reads the body as text and turns each call into exactly one of five
 * outcomes.
 */
package com.miviren.chejia.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 以文本接收返回并自行解析：code 1000 时 record 为对象 → onSuccess，非空数组 → onGetListSuccess，
 * 缺失、null 或空数组 → onDataEmpty；其它错误码 → onFailure(msg)；网络或解析失败 → onError()
 */
public abstract class AbstactStringResultCallBack implements Callback<String> {

    public abstract void onSuccess(JSONObject jsObj);

    public abstract void onGetListSuccess(JSONArray jsArray);

    public abstract void onFailure(String msg);

    public abstract void onError();

    public abstract void onDataEmpty();

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String body = response.body();
        // Non-2xx responses and null bodies go to onError, not onFailure, so onFailure only ever
        // carries a message from the server.
        if (!response.isSuccessful() || body == null) {
            onError();
            return;
        }
        JSONObject js;
        try {
            js = new JSONObject(body);
        } catch (JSONException e) {
            onError();
            return;
        }
        // A missing code reads as -1 and counts as failure; a missing msg is passed on as empty
        // text.
        if (js.optInt("code", -1) != ResultInfo.CODE_SUCCESS) {
            onFailure(js.optString("msg", ""));
            return;
        }
        // Example: record [] or a JSON null gives onDataEmpty, while a one-element array gives
        // onGetListSuccess.
        Object record = js.opt("record");
        if (record instanceof JSONObject) {
            onSuccess((JSONObject) record);
        } else if (record instanceof JSONArray && ((JSONArray) record).length() > 0) {
            onGetListSuccess((JSONArray) record);
        } else {
            onDataEmpty();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Network failures reported by Retrofit also end in onError; this overload is separate
        // from the abstract onFailure(String).
        onError();
    }
}
