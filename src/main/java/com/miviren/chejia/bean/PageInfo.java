/*
 * Standalone, serializable form of the paging totals; unlike ListInfo.PageInfo it needs no
 * enclosing object, and all fields are read-only.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 分页信息：pages 总页数，counts 总条数，pagesize 每页条数
 */
public class PageInfo implements Serializable {

    private int pages;
    private int counts;
    private int pagesize;

    public int getPages() {
        return pages;
    }

    public int getCounts() {
        return counts;
    }

    public int getPagesize() {
        return pagesize;
    }
}
