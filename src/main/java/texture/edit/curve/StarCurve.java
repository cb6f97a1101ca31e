package texture.edit.curve;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Layout with four curved parts around a central diamond.
 */
public class StarCurve extends CurveTexture  {
    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width,height);

        this.paths = new Path[5];

        Path path;
        //Polygon No.1
        path = new Path();
        // The same four wedges as PentagonCurve; neighbours share a quad control point, so their
        // curved edges meet.
        path.moveTo(0.5f*width,0.5f*height);
        path.quadTo(0.9f*width,0.4f*height,1f*width,0f*height);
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
        paths[4] = buildPolygon(new float[]{0.5f,0.8f,0.5f,0.2f},new float[]{0.2f,0.5f,0.8f,0.5f});


        // The diamond with corners at 0.2 and 0.8 is drawn last and covers the wedge tips. anchors
        // has five slots but only four offsets, and anchors[4] stays null.
        anchors = new PointF[5];
        anchors[0] = new PointF(0,-0.1f);
        anchors[1] = new PointF(-0.1f,0);
        anchors[2] = new PointF(0,0.1f);
        anchors[3] = new PointF(0.1f,0);
    }
}
