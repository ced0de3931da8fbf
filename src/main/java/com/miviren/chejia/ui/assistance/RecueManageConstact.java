/*
 * A contract between a presenter for store roadside-rescue orders and its view. The presenter
 * lists orders by page and status, takes, cancels, completes and deletes them. The view receives
 * the list and a callback after each action succeeds.
 */
package com.miviren.chejia.ui.assistance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.StoreRescueInfo;

public interface RecueManageConstact {
	interface Prestener extends BasePresenter {
		// 门店救援列表
		void storeRoadRescueList(int page, int status);

		void getTheRoadsideOrder(int roadsideId, int response);

		void cancelStoreRescueOrder(int order_id);

		// 服务完成
		void roadsideConfirmOver(int order_id);

		void delStoreRescueOrder(int order_id);
	}

	interface View extends BaseView {

		// 门店救援列表
		void getStoreRoadRescueList(StoreRescueInfo storeRescueInfo);

		void getTheRoadsideOrderSuc(int response);

		// 取消救援订单
		void cancelStoreRescueOrderSuc();

		void roadsideConfirmOverSuc();

		void delStoreRescueOrderSuc();

	}
}
