/*
 * Declares the contract for the rescue order screen: the View interface receives detail, list,
 * cancel and delete results from the presenter, and the Presenter interface issues those requests.
 */
package com.miviren.chejia.ui.assistance.my;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.MyRescueInfo;

public class MyAssistanceContact {
    interface View extends BaseView<Presenter> {
        void getRescueOrderDetail(CallHelpOrderInfo info);

        void getMemberRoadRescueListView(MyRescueInfo info);

        void cancelRoadsideOrderSuc();

        void delRoadsideOrderHistorySuc();

        /**
         * Called when there is no order to show; the activity then hides the map and info panel.
         */
        void onDataEmpty();
    }

    /**
     * The id arguments are the roadside order id.
     */
    interface Presenter extends BasePresenter {
        void rescueOrderDetail(int id);

        void memberRoadRescueList(int page, int status);

        void cancelRoadsideOrder(int id);

        void delRoadsideOrderHistory(int id);

    }
}
