/*
 * Screen for choosing a store, built on BaseActivity from the activity_store_chose_list layout
 * with the title bar kept visible. It takes the View role of StoreChoseListContract, but the
 * presenter, loading, error and initView callbacks have empty bodies, so the declared list, info
 * text and confirm button are never looked up.
 */
package com.miviren.chejia.ui.coupon.chosestore;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;

/**
 * 选择门店
 */
public class StoreChoseListActivity extends BaseActivity implements StoreChoseListContract.View {

	/**=============================================成员变量===============================**/
	private RecyclerView rcvStoreChose;
	private TextView tvChoseStoreInfo;
	private Button btnConfirmChose;

	/**=============================================和父类相关======================================================**/
	@Override
	protected boolean isHideTitleView() {
		// Returning false tells the base class to keep its title view shown.
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_store_chose_list;
	}

	@Override
	public void setPresenter(StoreChoseListContract.presenter presenter) {

	}

	@Override
	public void showLoading(boolean isloading) {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	/**-------------------------------和父类相关_End---------------------------------------------**/
}
