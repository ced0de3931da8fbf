// Stand-in for the Alibaba account (ali auth) SDK (not served here): the outcome of a logout.
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
