/*
 * Gson-filled special with ids, titles and URLs. hideItem is the only field with a setter, so code
 * can mark an entry after parsing.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

/**
 * A special (topic); hideItem marks a placeholder in the row of specials.
 */
public class Special implements Serializable {

    private int special_id;
    private String title;
    private String subtitle;
    private String url;
    private String special_title;
    private String special_url;
    /**
     * Defaults to false, so a parsed special is shown unless the JSON sends hideItem or
     * setHideItem changes it.
     */
    private boolean hideItem;

    public int getSpecial_id() {
        return special_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getSpecial_title() {
        return special_title;
    }

    public String getSpecial_url() {
        return special_url;
    }

    public boolean isHideItem() {
        return hideItem;
    }

    public void setHideItem(boolean hideItem) {
        this.hideItem = hideItem;
    }
}
