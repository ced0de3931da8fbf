/*
 * Paging values, an int act selector and a keyword for the sold card lists; the ints start at 0
 * and keyword at null until set.
 */
package com.miviren.chejia.ui.verification.bean;

/**
 * Query for the sold card lists.
 */
public class CancelRequest {

    private int page;
    private int pageSize;
    /**
     * act is a bare int whose values this class neither names nor checks.
     */
    private int act;
    private String keyword;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
