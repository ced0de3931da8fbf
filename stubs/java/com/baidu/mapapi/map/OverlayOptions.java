// Stand-in for the Baidu Map SDK (not served here): what BaiduMap.addOverlay builds an Overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create();
}
