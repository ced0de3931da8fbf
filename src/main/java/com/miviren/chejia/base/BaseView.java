/*
 * Contract each screen implements: take its presenter, show loading, show errors.
 */
package com.miviren.chejia.base;

/**
 * 所有 View 的基接口
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    void showLoading(boolean isLoading);

    void showError(String msg);
}
