// Stand-in for the Umeng share SDK (not served here): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private UMImage thumb;

    public UMWeb(String url) {
        super(url);
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
