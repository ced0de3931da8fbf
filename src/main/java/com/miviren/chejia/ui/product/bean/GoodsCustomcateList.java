package com.miviren.chejia.ui.product.bean;

/**
 * A goods category of the store and how many goods it holds.
 */
public class GoodsCustomcateList {

    private int id;
    private String title;
    private int itemnums;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemnums() {
        return itemnums;
    }

    public void setItemnums(int itemnums) {
        this.itemnums = itemnums;
    }
}
