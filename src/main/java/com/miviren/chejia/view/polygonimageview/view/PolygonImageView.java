/*
 * Clips an ImageView's drawing to a shape centred in the view, with a diameter equal to its
 * shorter side. REGULAR_SHAPE builds the outline from a PolygonShapeSpec; since NUM_VERTICES is 0,
 * the outline is a circle.
 */
package com.miviren.chejia.view.polygonimageview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miviren.chejia.view.polygonimageview.shapes.PolygonShape;
import com.miviren.chejia.view.polygonimageview.shapes.PolygonShapeSpec;

/**
 * ImageView clipped to a regular polygon centred in the view (a circle when it has fewer than 3
 * corners, as here by default).
 */
public class PolygonImageView extends ImageView {

    private static final PolygonShape REGULAR_SHAPE = new PolygonShape() {
        @Override
        public Path getPolygonPath(PolygonShapeSpec spec) {
            Path path = new Path();
            float radius = spec.getDiameter() / 2;
            int n = spec.getNumVertices();
            if (n < 3) {
                path.addCircle(spec.getCenterX(), spec.getCenterY(), radius, Path.Direction.CW);
                return path;
            }
            for (int i = 0; i < n; i++) {
                // Corners start at the top (-π/2) and step by 2π/n; because screen y grows
                // downward they run clockwise, so n = 4 gives top, right, bottom and left, a
                // diamond.
                double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
                float x = spec.getCenterX() + (float) (radius * Math.cos(angle));
                float y = spec.getCenterY() + (float) (radius * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            return path;
        }
    };

    private static final int NUM_VERTICES = 0;

    public PolygonImageView(Context context) {
        super(context);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200×100 view the centre is (100, 50) and the diameter is 100.
        PolygonShapeSpec spec = new PolygonShapeSpec(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()), NUM_VERTICES);
        canvas.save();
        // The clip is applied before the image draws, so only pixels inside the path appear; save
        // and restore keep it from affecting later drawing on the same canvas.
        canvas.clipPath(REGULAR_SHAPE.getPolygonPath(spec));
        super.onDraw(canvas);
        canvas.restore();
    }
}
