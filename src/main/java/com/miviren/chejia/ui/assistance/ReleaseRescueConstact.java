/*
 * Contract linking the rescue-posting screen to its presenter: the presenter loads a store's
 * rescue options and submits a request, and the view gets those options and the new roadside id.
 */
package com.miviren.chejia.ui.assistance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.RescueInfo;

public interface ReleaseRescueConstact {
	
	interface View extends BaseView{
		void getCallRoadInfo(RescueInfo rescueInfo);
		void getRoadRescue(int roadsideId);
	}
	
	interface Prestener extends BasePresenter{
		void callRoadIndex(int storeId);
		void callRoadRescue(int storeId,int roadside_type, String province ,
				String city ,String district ,String strees ,String tel_phone ,
				String remark ,double lng ,double lat);
	}

}
