/*
 * Takes the store-choice presenter role but declares no members of its own.
 */
package com.miviren.chejia.ui.coupon.chosestore;

public class StoreChoseListPresenter implements StoreChoseListContract.presenter {
}
