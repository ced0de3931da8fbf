/*
 * Pairs the road-assistance presenter, which loads the roadside record and submits help requests,
 * with its view, which receives the record through laodData and the created order through
 * sendHelp.
 */
package com.miviren.chejia.ui.assistance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.RoadAssistanceRecord;

import retrofit2.Call;

public class RoadAssistanceContract {

    /**
     * 获取数据的父类
     */
    interface Presenter extends BasePresenter {
        /**
         * Returns the Retrofit call after it has been enqueued; the result reaches the view
         * asynchronously.
         */
        public Call<HasValueResultInfo<RoadAssistanceRecord>> showRoadside();

        public void roadsideCallHelp(CallHelpInfo mCallHelpInfo);
    }


    interface View extends BaseView<Presenter> {
        public void laodData(RoadAssistanceRecord record);

        public void sendHelp(CallHelpOrderInfo helpOrderInfo);
    }

}
