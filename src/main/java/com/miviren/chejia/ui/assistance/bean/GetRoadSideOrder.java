/*
 * Serializable holder for a single int, roadside_id, read and written through one getter and
 * setter.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

public class GetRoadSideOrder implements Serializable{

    /**
     * roadside_id : 13
     */

    private int roadside_id;

    public int getRoadside_id() {
        return roadside_id;
    }

    public void setRoadside_id(int roadside_id) {
        this.roadside_id = roadside_id;
    }
}
