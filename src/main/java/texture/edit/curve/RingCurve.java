package texture.edit.curve;

import android.graphics.Path;

/**
 * Layout with two eight-pointed star shapes.
 */
public class RingCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        // Two eight-point stars centered at (0.25,0.3) and (0.68,0.66); the second one is larger.
        paths = new Path[2];
        paths[0] = buildRegularPolygon(0.25f,0.3f,0.25f,0.18f,8);
        paths[1] = buildRegularPolygon(0.68f,0.66f,0.33f,0.22f,8);
    }

}
