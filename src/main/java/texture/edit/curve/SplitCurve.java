package texture.edit.curve;

import android.graphics.Path;

/**
 * Layout with left, top, right and bottom parts.
 */
public class SplitCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        float[] sx;
        float[] sy;
        // The left and right quads meet the top and bottom triangles at the 0.5 column, between y
        // 0.4 and 0.6.
        paths = new Path[4];

        sx = new float[]{0f, 0.5f, 0.5f, 0f};
        sy = new float[]{0f, 0.4f, 0.6f, 1f};
        paths[0] = buildPolygon(sx, sy);

        sx = new float[]{0f, 1f, 0.5f};
        sy = new float[]{0f, 0f, 0.4f};
        paths[1] = buildPolygon(sx, sy);

        sx = new float[]{1f, 1f, 0.5f, 0.5f};
        sy = new float[]{0f, 1f, 0.6f, 0.4f};
        paths[2] = buildPolygon(sx, sy);


        sx = new float[]{0.5f, 1f, 0f};
        sy = new float[]{0.6f, 1f, 1f};
        paths[3] = buildPolygon(sx, sy);
    }

}
