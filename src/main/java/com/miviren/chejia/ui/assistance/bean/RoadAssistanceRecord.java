/*
 * Serializable bean holding a list of advertisement entries, a list of roadside service types, and
 * a telephone number kept as a String.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

public class RoadAssistanceRecord implements Serializable {

    /**
     * roadside_type : [{"roadside_type_id":"1","roadside_type_title":"呼叫拖车"},{"roadside_type_id":"2","roadside_type_title":"救援"},{"roadside_type_id":"3","roadside_type_title":"陪同处理"},{"roadside_type_id":"4","roadside_type_title":"查勘"},{"roadside_type_id":"5","roadside_type_title":"代客行驶"}]
     */

    private List<AdvertisementInfo> ad;
    private List<RoadsideType> roadside_type;
    /**
     * tel is a plain String with no parsing, so whatever text is set is returned unchanged.
     */
    private String tel;

    public List<AdvertisementInfo> getAd() {
        return ad;
    }

    public void setAd(List<AdvertisementInfo> ad) {
        this.ad = ad;
    }

    public List<RoadsideType> getRoadside_type() {
        return roadside_type;
    }

    public void setRoadside_type(List<RoadsideType> roadside_type) {
        this.roadside_type = roadside_type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
