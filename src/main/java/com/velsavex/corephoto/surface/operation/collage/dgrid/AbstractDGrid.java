/*
 * Draggable grid collage: each part is a SegmentRect whose four edges are Segment objects shared
 * with neighbouring parts, with positions in normalized [0,1] units and y growing upward. A
 * subclass sets the cell count through the constructor, then fills parts and segments and wires
 * them with l, lf, lb and assign. A touch goes to containsPoint, which picks the segment under it
 * and remembers its position; setPos then moves that segment by the drag offset, and Segment.move
 * clamps it. getViewPort and getIndex read bounds from the current segment values, and getThumb
 * draws the parts and flips the result.
 */
package com.velsavex.corephoto.surface.operation.collage.dgrid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;
import com.velsavex.corephoto.surface.overlay.base.Overlay;

public abstract class AbstractDGrid extends Overlay implements I2DLayout {

    /**
     * Outer edges at 0 and 1; they are static, so every grid instance that uses them shares their
     * border width.
     */
    protected static final Segment S0 = new Segment(0f, true);
    protected static final Segment S1 = new Segment(1f, true);

    /**
     * Replaced by a new RectF on each computation, so a returned rect is not changed by later
     * calls.
     */
    protected RectF viewPort;
    protected SegmentRect[] parts;
    protected Segment[] segments;

    /**
     * Normalized, like the segment positions.
     */
    protected float borderWidth = 0.01f;

    /**
     * Set by containsPoint and read by setPos; tempP holds the segment's position when it was hit,
     * and setPos adds the drag offset to it.
     */
    private Segment curSegment;
    private float tempP; //in vertical j2d coordinates

    private int thumbSize;

    private Bitmap bitmap;
    private int index;

    public AbstractDGrid(int cellCount) {
        super("", -1, -1);
        // segments stays null until the subclass assigns it; setBorderWidth and containsPoint
        // iterate it.
        parts = new SegmentRect[cellCount];
        viewPort = new RectF();
        thumbSize = 120;
    }

    @Override
    public synchronized RectF getViewPort(int pos) {
        viewPort = new RectF();
        float wr, hr;
        wr = hr = 1;
        // Scales the border on the longer display side by the short/long ratio; a zero width or
        // height leaves both factors at 1.
        if(getDisplayHeight() != 0 && getDisplayWidth() != 0) {
            if (getDisplayWidth() > getDisplayHeight())
                wr = getDisplayHeight() / getDisplayWidth();
            else
                hr = getDisplayWidth() / getDisplayHeight();
        }

        // right and bottom hold width and height, not edges: with wr = 1, a left edge at 0.2, a
        // right edge at 0.7 and interior borders of 0.005, left is 0.205 and right is 0.7 - 0.205
        // - 0.005 = 0.49. A negative pos returns an all-zero rect.
        if(pos >= 0) {
            SegmentRect sr = parts[pos];
            viewPort.left = sr.left.v + sr.left.getBorderWidth() * wr;
            viewPort.top = sr.top.v + sr.top.getBorderWidth() * hr;
            viewPort.right = sr.right.v - viewPort.left - sr.right.getBorderWidth() * wr;
            viewPort.bottom = sr.bottom.v - viewPort.top - sr.bottom.getBorderWidth() * hr;
        }
        return viewPort;
    }

    @Override
    public int getPartCount() {
        return parts.length;
    }

    @Override
    public void updateWH(float w, float h) {
        //override to avoid change ratio
        setDisplayWidth(w);
        setDisplayHeight(h);
    }

    @Override
    public void setBorderWidth(float bw) {
        borderWidth = bw;
        // When segments includes S0 or S1, the static edges change too.
        for (Segment s : segments)
            s.setBorderWidth(bw);
    }

    @Override
    public void setBorderRadius(float br) {

    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getIndex(float x,float y) {
        // Returns the first part whose raw edge values strictly contain the point, ignoring
        // borders, or -1 when none does, including a point exactly on an edge; y is flipped, so
        // 0.3 from the top is tested as 0.7.
        int idx=-1;
        SegmentRect part;
        RectF rectFWithOutBorder;
        //convert y to vertical j2d coordinate
        y=1f-y;
        for (int i = 0; i < parts.length; i++) {
            part = parts[i];
            rectFWithOutBorder=computeViewPortWithoutBorder(part);
            if (rectFWithOutBorder.left < x && rectFWithOutBorder.right > x && rectFWithOutBorder.top < y && rectFWithOutBorder.bottom > y){
                idx = i;
                break;
            }
        }
        return idx;
    }

    private RectF computeViewPortWithoutBorder(SegmentRect part){
        // Also replaces the viewPort field.
        viewPort = new RectF();
        viewPort.left = part.left.v;
        viewPort.top = part.top.v;
        viewPort.right = part.right.v;
        viewPort.bottom = part.bottom.v;
        return viewPort;
    }

    @Override
    public synchronized boolean containsPoint(float x, float y) {
        // The first segment in array order whose hit band holds the point wins; a miss clears
        // curSegment, so a later setPos does nothing.
        curSegment = null;
        for (Segment s : segments) {
            if (s.contains(x, y)) {
                tempP = (curSegment = s).v;
                break;
            }
        }
        return curSegment != null;
    }

    @Override
    public synchronized boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale, int mode, int pointCount) {
        if (curSegment != null) {
            // Pixel offsets become fractions of the display; y is subtracted, matching the upward
            // y of segment positions, and Segment.move keeps y for horizontal segments and x for
            // vertical ones.
            float sx = newImgPosAndScale.getXOff() / getDisplayWidth();
            float sy = newImgPosAndScale.getYOff() / getDisplayHeight();
            curSegment.move(tempP + sx, tempP - sy);
        }
        return true;
    }

    @Override
    public void draw() {

    }

    @Override
    public String getShaderContent() {
        // GLSL snippet: a negative splitMode samples inputImageTextureSplit, zero keeps texel, and
        // a positive value mixes 40% of texel with 0.6 grey.
        String SHADER_CONTENT = "if(splitMode<0){\n" +
                "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
                "}else if(splitMode==0){\n" +
                "\t//render camera\n" +
                "}else{\n" +
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
                "}\n";
        return SHADER_CONTENT;
    }

    protected void l(Segment now, Segment s1, Segment s2) {
        // Sets the segments that bound now along its length; Segment.contains reads their
        // positions for the hit range.
        now.start = s1;
        now.end = s2;
    }

    protected void lf(Segment now, Segment... fs) {
        // Neighbours on the lower side; Segment.move keeps now above the highest of them.
        now.fronts = fs;
    }

    protected void lb(Segment now, Segment... bs) {
        // Neighbours on the higher side; Segment.move keeps now below the lowest of them.
        now.backs = bs;
    }

    protected void assign(Segment[] dm, Segment... sm) {
        // Copies sm into dm by index, so sm needs at least dm.length entries.
        for (int i = 0; i < dm.length; i++) {
            dm[i] = sm[i];
        }
    }

    @Override
    public void setThumbSize(int size) {
        this.thumbSize = size;
    }

    @Override
    public Bitmap getThumb() {
        // Built once and cached; later grid or thumbnail size changes are not drawn.
        if (bitmap == null){
            bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            float borderWidthOri = borderWidth;
            // S0 and S1 are shared with the grid on screen, so they get their own width back.
            float sharedBorderWidth = S0.getBorderWidth();
            // Puts 0.04 on every segment for the preview, so interior edges inset by 0.02 and
            // outer edges by 0.04.
            borderWidth = 0.04f;
            setBorderWidth(borderWidth);
            drawThumb(c, thumbSize, thumbSize);
            borderWidth = borderWidthOri;
            setBorderWidth(borderWidth);
            S0.setBorderWidth(sharedBorderWidth);
            S1.setBorderWidth(sharedBorderWidth);

            //flip vertically
            Matrix matrix = new Matrix();
            // Parts are drawn with canvas y growing downward while segment y grows upward, so a
            // vertical mirror shows the layout the right way up.
            matrix.preScale(1.0f,-1.0f);
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself, so the old bitmap is recycled only when a
            // new one came back.
            if (bitmap != temp) {
                bitmap.recycle();
            }
            bitmap  = temp;
        }
        return bitmap;
    }

    private void drawThumb(Canvas c, int canvasW, int canvasH) {
        Paint p = new Paint();

        //draw background
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        c.drawPaint(p);

        // Every part gets the same fill; the gaps between rectangles show the white background as
        // borders.
        p.setColor(THUMB_BG_COLOR);

        SegmentRect part;
        for (int i = 0; i < parts.length; i++) {
            part = parts[i];
            RectF vp = computeViewPort(part);

            // Casting truncates: on a 120-pixel canvas an edge at 0.52 lands on pixel 62.
            int left = (int) (vp.left * canvasW);
            int top = (int) (vp.top * canvasH);
            int right = (int) (vp.right * canvasW);
            int bottom = (int) (vp.bottom * canvasH);
            c.drawRect(left, top, right, bottom, p);
        }
    }

    private RectF computeViewPort(SegmentRect part){
        viewPort = new RectF();
        // Unlike getViewPort, right and bottom are edges here, and no aspect correction applies.
        viewPort.left = part.left.v + part.left.getBorderWidth();
        viewPort.top = part.top.v + part.top.getBorderWidth();
        viewPort.right = part.right.v - part.right.getBorderWidth();
        viewPort.bottom = part.bottom.v - part.bottom.getBorderWidth();
        return viewPort;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }
}
