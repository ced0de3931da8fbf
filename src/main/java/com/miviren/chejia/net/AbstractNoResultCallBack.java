/*
 * Routes a Retrofit result that has only a code and message onto four outcome callbacks, in the
 * same order as the typed variant: HTTP or empty-body failure, the success code, the two
 * picture-code codes, then any other code with the server's message.
 */
package com.miviren.chejia.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 无数据返回的回调：成功 → onSuccess()；图形验证码 → onPicCode(code)；
 * 其它错误码 → onFailure(msg)；网络或解析失败 → onError()
 */
public abstract class AbstractNoResultCallBack implements Callback<ResultInfo> {

    public abstract void onSuccess();

    public abstract void onFailure(String msg);

    public abstract void onError();

    public abstract void onPicCode(int errorCode);

    @Override
    public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
        ResultInfo info = response.body();
        if (!response.isSuccessful() || info == null) {
            onError();
        } else if (info.getCode() == ResultInfo.CODE_SUCCESS) {
            onSuccess();
        } else if (ResultInfo.isPicCode(info.getCode())) {
            onPicCode(info.getCode());
        } else {
            onFailure(info.getMsg());
        }
    }

    @Override
    public void onFailure(Call<ResultInfo> call, Throwable t) {
        // Unlike the typed variant, a cancelled call here also reports onError.
        onError();
    }
}
