/*
 * One page of rows with end_page; the list stays null and end_page 0 when the JSON lacks them.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 救援历史的一页。
 */
public class HistoryListItem implements Serializable {

    private List<HistoryListInfo> data;
    private int end_page;

    public List<HistoryListInfo> getData() {
        return data;
    }

    public int getEnd_page() {
        return end_page;
    }
}
