package com.miviren.chejia.ui.assistance.repair;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderInfo;

public class TaskDetailContact {
    interface Presenter extends BasePresenter{
        /**
         * 获取任务、订单详情
         */
        void roadsideOrderInfo(int roadside_id);

        /**
         * 删除救援订单
         * @param roadside_id
         */
        void delStoreRescueOrder(int roadside_id);

        /**
         * 取消救援
         * @param roadside_id
         */
        void cancelStoreRescueOrder(int roadside_id);

        /**
         *
         * @param roadside_id
         * @param status 订单状态 = 1接单； = 2拒绝接单
         */
        void getTheRoadsideOrder(int roadside_id, int status);

        /**
         * 救援完成
         * @param roadside_id
         */
        void roadsideConfirmOver(int roadside_id);
    }
    interface View extends BaseView<Presenter>{
        void returnTaskDetail(RepairRoadOrderInfo repairRoadOrderInfo);

        void handleOrder(MessageInfo messageInfo);

        void delStoreRescueOrderSuc();

        void cancelStoreRescueOrderSuc();
    }
}
