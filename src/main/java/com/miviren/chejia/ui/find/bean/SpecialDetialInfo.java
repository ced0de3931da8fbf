/*
 * Serializable result for one page of a special: the special's own data, that page's articles and
 * the paging counts. SpecialDetialActivity reads the counts to decide whether another page can be
 * loaded.
 */
package com.miviren.chejia.ui.find.bean;

import com.miviren.chejia.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class SpecialDetialInfo implements Serializable {

    private List<Article> article;
    private Special special;

    public List<Article> getArticle() {
        return article;
    }

    public void setArticle(List<Article> article) {
        this.article = article;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * Any of the three fields may be null; the activity checks each one before using it.
     */
    private PageInfo pageinfo;

}
