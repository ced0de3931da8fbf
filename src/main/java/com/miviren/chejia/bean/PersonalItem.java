/*
 * Pairs an integer image id with a display name for a list entry. It is set through the
 * constructor and is not Serializable, unlike the other beans here.
 */
package com.miviren.chejia.bean;

public class PersonalItem{
    /**
     * Stored as an int, so it holds a numeric id rather than a path or URL.
     */
    private int itemImgSrc;
    private String name;

    public PersonalItem(int itemImgSrc,String name){
        this.itemImgSrc=itemImgSrc;
        this.name=name;
    }

    public int getItemImgSrc() {
        return itemImgSrc;
    }

    public void setItemImgSrc(int itemImgSrc) {
        this.itemImgSrc = itemImgSrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
