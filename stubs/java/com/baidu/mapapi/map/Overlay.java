// Stand-in for the Baidu Map SDK (not served here): a thing added to a map, kept in its overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
