/*
 * Carries the data for the filter bar: sorts and filters are flat lists of FilterEntity, and
 * category is a list of FilterTwoEntity whose entries each hold their own sub-list. Each list
 * stays null until its setter is called.
 */
package com.miviren.chejia.bean;

import java.util.List;

/**
 * 筛选栏数据：排序、区域、分类
 */
public class FilterData {

    private List<FilterEntity> sorts;
    private List<FilterEntity> filters;
    private List<FilterTwoEntity> category;

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterEntity> filters) {
        this.filters = filters;
    }

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }
}
