package texture.edit.curve;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Layout with 5 shapes.
 */
public class PentagonCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        this.paths = new Path[5];

        Path path;
        //Polygon No.1
        path = new Path();
        // Each wedge starts and ends at the center. Neighbours reuse the same quad control point,
        // e.g. (0.4,0.1) for wedges 1 and 2, so their curved edges coincide.
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.9f*width,0.4f*height,1f*width,0f*height);
        // (0,0) needs no scaling because the origin is the same at any size.
        path.lineTo(0,0);
        path.quadTo(0.4f*width,0.1f*height,0.5f*width,0.5f*height);
        path.close();
        paths[0] = path;

        //No.2
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.4f*width,0.1f*height,0.0f*width,0.0f*height);
        path.lineTo(0.0f*width,1f*height);
        path.quadTo(0.1f*width,0.6f*height,0.5f*width,0.5f*height);
        path.close();
        paths[1] = path;

        //No.3
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.1f*width,0.6f*height,0f*width,1f*height);
        path.lineTo(1.0f*width,1.0f*height);
        path.quadTo(0.6f*width,0.9f*height,0.5f*width,0.5f*height);
        path.close();
        paths[2] = path;

        //No.4
        path = new Path();
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.6f*width,0.9f*height,1f*width,1f*height);
        path.lineTo(1f*width,0.0f*height);
        path.quadTo(0.9f*width,0.4f*height,0.5f*width,0.5f*height);
        path.close();
        paths[3] = path;

        //No.5
        paths[4] = buildPolygon(new float[]{0.3f,0.7f,0.7f,0.3f},new float[]{0.3f,0.3f,0.7f,0.7f});

        // The center square from 0.3 to 0.7 is drawn last, so it covers the wedge tips. anchors
        // has five slots but only four offsets, and anchors[4] stays null.
        anchors = new PointF[5];
        anchors[0] = new PointF(0,-0.1f);
        anchors[1] = new PointF(-0.1f,0);
        anchors[2] = new PointF(0,0.1f);
        anchors[3] = new PointF(0.1f,0);
    }

}
