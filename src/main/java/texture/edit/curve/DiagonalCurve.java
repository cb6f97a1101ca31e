package texture.edit.curve;

import android.graphics.Path;

/**
 * Template with two hexagons.
 */
public class DiagonalCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        // Two hexagons of radius 0.3, centered at (0.3,0.7) and (0.7,0.3).
        paths = new Path[2];
        paths[0] = buildHexagon(0.3f,0.7f,0.3f);
        paths[1] = buildHexagon(0.7f,0.3f,0.3f);
    }
}
