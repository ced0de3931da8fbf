/*
 * Feeds hand-built Retrofit responses to the app's three callback bases and records which hook
 * each one reaches. The value and no-result callbacks are tried with code 1000, a picture-code
 * code, another code carrying a message, an HTTP error and a transport failure. The string
 * callback is tried with JSON whose record is an object, a non-empty array or an empty array, with
 * a failing code and with text that is not JSON.
 */
package com.miviren.chejia.net;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/** The result callbacks route a success, a picture-code request, a server failure and a network error. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallBackTest {

    /**
     * Builds a body with the given code, message and record; a null record stands for answers that
     * carry none.
     */
    private static HasValueResultInfo<String> info(int code, String msg, String record) {
        HasValueResultInfo<String> info = new HasValueResultInfo<String>();
        info.setCode(code);
        info.setMsg(msg);
        info.setRecord(record);
        return info;
    }

    /**
     * Each hook overwrites got, so after every call it holds only the latest outcome.
     */
    private static class Recorder extends AbstractHasResultCallBack<String> {
        String got = "";
        @Override public void onSuccess(String s) { got = "success:" + s; }
        @Override public void onFailure(String msg) { got = "failure:" + msg; }
        @Override public void onError() { got = "error"; }
        @Override public void onPicCode(int errorCode) { got = "pic:" + errorCode; }
    }

    @Test
    public void valueCallbackRoutesEachOutcome() {
        Recorder r = new Recorder();
        // The call argument is null throughout, so the callbacks must route on the response alone.
        r.onResponse(null, Response.success(info(1000, "ok", "rec")));
        assertEquals("success:rec", r.got);
        // Both 1008 here and 1009 in the next test reach onPicCode, with the code passed through.
        r.onResponse(null, Response.success(info(1008, "need code", null)));
        assertEquals("pic:1008", r.got);
        r.onResponse(null, Response.success(info(1001, "密码错误", null)));
        assertEquals("failure:密码错误", r.got);
        // A non-2xx response reaches onError whatever its body, as does the IOException passed to
        // onFailure after it.
        r.onResponse(null, Response.<HasValueResultInfo<String>>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "x")));
        assertEquals("error", r.got);
        r.onFailure(null, new IOException("refused"));
        assertEquals("error", r.got);
    }

    @Test
    public void noResultCallbackRoutesEachOutcome() {
        // Appends instead of overwriting, so one final string checks the order of all four
        // outcomes.
        final StringBuilder got = new StringBuilder();
        AbstractNoResultCallBack cb = new AbstractNoResultCallBack() {
            @Override public void onSuccess() { got.append("success;"); }
            @Override public void onFailure(String msg) { got.append("failure:").append(msg).append(';'); }
            @Override public void onError() { got.append("error;"); }
            @Override public void onPicCode(int errorCode) { got.append("pic:").append(errorCode).append(';'); }
        };
        ResultInfo ok = info(1000, "ok", null);
        cb.onResponse(null, Response.success(ok));
        // The cast makes Response.success build a Response<ResultInfo>, the type this callback
        // accepts.
        cb.onResponse(null, Response.success((ResultInfo) info(1009, "图形验证码错误", null)));
        cb.onResponse(null, Response.success((ResultInfo) info(1005, "无权限", null)));
        cb.onFailure(null, new IOException("timeout"));
        assertEquals("success;pic:1009;failure:无权限;error;", got.toString());
    }

    @Test
    public void stringCallbackSplitsObjectListEmptyAndErrors() {
        final StringBuilder got = new StringBuilder();
        AbstactStringResultCallBack cb = new AbstactStringResultCallBack() {
            @Override public void onSuccess(JSONObject jsObj) { got.append("obj:").append(jsObj.optInt("id")).append(';'); }
            @Override public void onGetListSuccess(JSONArray jsArray) { got.append("list:").append(jsArray.length()).append(';'); }
            @Override public void onFailure(String msg) { got.append("failure:").append(msg).append(';'); }
            @Override public void onError() { got.append("error;"); }
            @Override public void onDataEmpty() { got.append("empty;"); }
        };
        // The record's shape decides the hook: an object goes to onSuccess, a non-empty array to
        // onGetListSuccess, and an empty array to onDataEmpty.
        cb.onResponse(null, Response.success("{\"code\":1000,\"record\":{\"id\":7}}"));
        cb.onResponse(null, Response.success("{\"code\":1000,\"record\":[{},{}]}"));
        cb.onResponse(null, Response.success("{\"code\":1000,\"record\":[]}"));
        // Code 1007 reaches onFailure with its msg, while the text that is not JSON on the next
        // line reaches onError.
        cb.onResponse(null, Response.success("{\"code\":1007,\"msg\":\"请先登录\"}"));
        cb.onResponse(null, Response.success("not json"));
        assertEquals("obj:7;list:2;empty;failure:请先登录;error;", got.toString());
    }
}
