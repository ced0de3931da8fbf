/*
 * An id and title pair filled by Gson; id stays 0 when the JSON omits it.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * 救援项目。
 */
public class RoadAssistAllProject implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
