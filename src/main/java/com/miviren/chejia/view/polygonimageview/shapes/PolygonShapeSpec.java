package com.miviren.chejia.view.polygonimageview.shapes;

/**
 * Where and how large a PolygonShape draws: centre, diameter and number of corners (fewer than 3
 * means a circle).
 */
public class PolygonShapeSpec {

    private float centerX;
    private float centerY;
    private float diameter;
    private int numVertices;

    public PolygonShapeSpec(float centerX, float centerY, float diameter, int numVertices) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.diameter = diameter;
        this.numVertices = numVertices;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getDiameter() {
        return diameter;
    }

    public int getNumVertices() {
        return numVertices;
    }
}
