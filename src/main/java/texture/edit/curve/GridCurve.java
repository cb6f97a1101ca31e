package texture.edit.curve;

import android.graphics.Path;

/**
 * Layout with grid style.
 */
public class GridCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        // 17 shared grid points; each part lists its corners by index, e.g. 0,1,4,3 is the
        // top-left quarter-width square.
        float[] xs = new float[]{
                0f,0.25f,1f,//0-2
                0f,0.25f,0.5f,//3-5
                0f,0.25f,0.5f,//6-8
                0.75f,1f, 0.5f, //9-11
                0.75f,1f, 0f, //12-14
                0.75f,1f};//15-16

        float[] ys = new float[]{
                0f,0f,0f,//0-2
                0.25f,0.25f,0.25f,//3-5
                0.5f,0.5f,0.5f,//6-8
                0.5f,0.5f,0.75f,//9-11
                0.75f,0.75f,1f,//12-14
                1f,1f//15-16
        };

        // Eight parts; setting flipX or flipY mirrors the whole grid through
        // buildPolygonFromIndices.
        paths = new Path[8];

        paths[0] = buildPolygonFromIndices(xs,ys,0,1,4,3);
        // Six corners form an L shape covering the top right down to y 0.5.
        paths[1] = buildPolygonFromIndices(xs,ys,1,2,10,8,5,4);
        paths[2] = buildPolygonFromIndices(xs,ys,3,4,7,6);
        paths[3] = buildPolygonFromIndices(xs,ys,4,5,8,7);
        paths[4] = buildPolygonFromIndices(xs, ys, 6, 8, 11, 12, 15, 14);
        paths[5] = buildPolygonFromIndices(xs, ys, 8, 9, 12, 11);
        paths[6] = buildPolygonFromIndices(xs, ys, 9, 10, 13, 12);
        paths[7] = buildPolygonFromIndices(xs, ys, 12, 13, 16, 15);
    }

}
