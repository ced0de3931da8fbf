/*
 * Paging values plus the order id and card id that select one sold card's verification records,
 * all ints starting at 0.
 */
package com.miviren.chejia.ui.verification.bean;

/**
 * Query for the verification records of one sold card.
 */
public class CancelDetailRequest {

    private int page;
    /**
     * Spelled pagesize in lowercase, while CancelRequest uses pageSize, so the two classes do not
     * share this field name.
     */
    private int pagesize;
    private int oid;
    private int card_id;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }
}
