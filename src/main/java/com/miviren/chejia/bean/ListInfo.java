/*
 * Generic page of results: data holds the payload of type T and pageinfo the paging totals, both
 * read-only. The nested PageInfo is not static, so one can only be created through an enclosing
 * ListInfo.
 */
package com.miviren.chejia.bean;

/**
 * 分页列表：data 为数据，pageinfo 为分页信息
 */
public class ListInfo<T> {

    private T data;
    private PageInfo pageinfo;

    public T getData() {
        return data;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    /**
     * 与 bean.PageInfo 字段相同（调用处写作 ListInfo&lt;X&gt;.PageInfo，故为内部类）
     */
    public class PageInfo {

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
}
