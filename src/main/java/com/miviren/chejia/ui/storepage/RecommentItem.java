/*
 * Serializable holder for a title, a numeric server id and an image URL, read and written only
 * through plain getters and setters.
 */
package com.miviren.chejia.ui.storepage;

import java.io.Serializable;

public class RecommentItem implements Serializable {

    private String title;
    private long server_id;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
