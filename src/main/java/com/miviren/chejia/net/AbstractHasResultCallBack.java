/*
 * Routes a Retrofit result whose body carries a typed record into one of four callbacks, so
 * callers handle outcomes instead of raw responses. onResponse picks the branch from the HTTP
 * status first and then from the body's code. onFailure reports transport failures as onError,
 * except for calls that were cancelled.
 */
package com.miviren.chejia.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带数据返回的回调：成功 → onSuccess(record)；图形验证码 → onPicCode(code)；
 * 其它错误码 → onFailure(msg)；网络或解析失败 → onError()
 */
public abstract class AbstractHasResultCallBack<T> implements Callback<HasValueResultInfo<T>> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    public abstract void onError();

    public abstract void onPicCode(int errorCode);

    @Override
    public void onResponse(Call<HasValueResultInfo<T>> call, Response<HasValueResultInfo<T>> response) {
        HasValueResultInfo<T> info = response.body();
        // A non-2xx status and an empty body both count as errors, so the code checks below never
        // read a missing body.
        if (!response.isSuccessful() || info == null) {
            onError();
        } else if (info.getCode() == ResultInfo.CODE_SUCCESS) {
            onSuccess(info.getRecord());
        } else if (ResultInfo.isPicCode(info.getCode())) {
            onPicCode(info.getCode());
        } else {
            onFailure(info.getMsg());
        }
    }

    @Override
    public void onFailure(Call<HasValueResultInfo<T>> call, Throwable t) {
        // A call the app cancelled itself, replaced by a newer one, is no network error.
        if (call == null || !call.isCanceled()) {
            onError();
        }
    }
}
