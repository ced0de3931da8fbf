/*
 * Defines the contract between the roadside list screen and its presenter. The presenter loads one
 * page of stores for a keyword, city, county, project id, coordinates, sort index and page number,
 * and separately loads the project list. The view receives each result or an empty notice.
 */
package com.miviren.chejia.ui.assistance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.RoadAssistAllProject;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;

import java.util.List;

/**
 * 描述：道路救援列表
 */
public interface RoadsideAssistanceListConstact {
    interface Prestenter extends BasePresenter {
        public void getRoadRescueSolrStoreList(String userId, String keywords, String city, String county, int rescueId, double lng, double lat, int sortOrder, int page);

        public void getRoadRescueList();
    }

    interface View extends BaseView {
        public void getRoadRescueSolrStoreListSuc(int total, List<StoreInfo> storeInfoList);

        public void getRoadRescueListSuc(List<RoadAssistAllProject> roadAssistAllProjectList);

        public void onDataEmpty();
    }

}
