/*
 * Pairs an image id with its picture URL, both strings read and written through plain accessors;
 * because the class is Serializable, both fields travel with the object.
 */
package com.miviren.chejia.ui.product.bean;

import java.io.Serializable;

/**
 * A picture of a goods item.
 */
public class ProductImageInfo implements Serializable {

    private String image_id;
    private String pic_url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
