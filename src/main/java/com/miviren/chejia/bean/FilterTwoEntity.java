/*
 * A category with its entries, plus the entry last picked in it.
 */
package com.miviren.chejia.bean;

import java.util.List;

/**
 * 二级筛选项：type 为一级名称，list 为其下的筛选项
 */
public class FilterTwoEntity {

    private String type;
    private List<FilterEntity> list;
    /**
     * Null until setSelectedFilterEntity is called; kept per category, so switching categories
     * keeps each category's own pick.
     */
    private FilterEntity selectedFilterEntity;

    public FilterTwoEntity(String type, List<FilterEntity> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public List<FilterEntity> getList() {
        return list;
    }

    public FilterEntity getSelectedFilterEntity() {
        return selectedFilterEntity;
    }

    public void setSelectedFilterEntity(FilterEntity selectedFilterEntity) {
        this.selectedFilterEntity = selectedFilterEntity;
    }
}
