/*
 * Builds a one-part free-form mask: after the base class records the size, ten normalized x/y
 * pairs become one closed polygon scaled to width and height.
 */
package com.velsavex.corephoto.surface.operation.collage;

import android.graphics.Path;

import com.velsavex.corephoto.surface.operation.collage.curve.AbstractCurve;

public class FreeCurve extends AbstractCurve {

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width, height);

        paths = new Path[1];

        float[] d = new float[]{0.2f, 0.8f, 0.8f, 0.3f, 0.3f, 0.8f, 0.8f, 0.3f, 0.3f, 0.2f};
        float[] e = new float[]{0.1f, 0.1f, 0.2f, 0.2f, 0.4f, 0.4f, 0.5f, 0.5f, 0.9f, 0.9f};
        paths[0] = drawPath(d, e);
    }
}
