package com.miviren.chejia.view.polygonimageview.shapes;

import android.graphics.Path;

/**
 * 多边形Shape
 */
public interface PolygonShape {
    /**
     * 获取多边形这个图形的路径
     */
    Path getPolygonPath(PolygonShapeSpec polygonShapeSpec);

}
