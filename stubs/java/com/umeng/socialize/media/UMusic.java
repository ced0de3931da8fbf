// Stand-in for the Umeng share SDK (not served here): music to share.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
