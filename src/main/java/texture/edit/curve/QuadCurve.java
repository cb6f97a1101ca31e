package texture.edit.curve;

import android.graphics.Path;

/**
 * Layout with quad-like bars.
 */
public class QuadCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        // Four quads given as fractions of width and height; draw tags them with alpha 1 to 4 in
        // this order.
        paths = new Path[4];
        float[] sx;
        float[] sy;

        sx = new float[]{0f, 0.7f, 0.46f, 0f};
        sy = new float[]{0f, 0f, 0.6f, 0.4f};

        paths[0] = buildPolygon(sx, sy);

        sx = new float[]{0f, 0.46f, 0.3f, 0f};
        sy = new float[]{0.4f, 0.6f, 1f, 1f};

        paths[1] = buildPolygon(sx, sy);

        sx = new float[]{0.7f, 1f, 1f, 0.54f};
        sy = new float[]{0f, 0f, 0.6f, 0.4f};

        paths[2] = buildPolygon(sx, sy);

        sx = new float[]{0.54f, 1f, 1f, 0.3f};
        sy = new float[]{0.4f, 0.6f, 1f, 1f};

        paths[3] = buildPolygon(sx, sy);
    }

}
