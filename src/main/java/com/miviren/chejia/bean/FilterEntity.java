/*
 * Immutable key and label pair; equals is not overridden, so the adapters match a selection by
 * instance.
 */
package com.miviren.chejia.bean;

/**
 * 筛选项：key 为取值，value 为显示文字
 */
public class FilterEntity {

    private String key;
    private String value;

    public FilterEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
