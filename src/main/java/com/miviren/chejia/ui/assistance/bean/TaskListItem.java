/*
 * One page of RepairRoadOrderList rows with end_page; RepairRoadOrderList is not imported, so it
 * resolves from this package.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店救援任务的一页。
 */
public class TaskListItem implements Serializable {

    private List<RepairRoadOrderList> data;
    private int end_page;

    public List<RepairRoadOrderList> getData() {
        return data;
    }

    public int getEnd_page() {
        return end_page;
    }
}
