// Stand-in for the Umeng share SDK (not served here): shared content with a URL, title and
// description.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected final String url;
    protected String title;
    protected String description;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
