package com.miviren.chejia.base;

/**
 * 所有 Presenter 的基接口（标记接口）
 */
public interface BasePresenter {
}
