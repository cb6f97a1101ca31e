/*
 * Base for collage layouts that divide a unit square into rectangular cells. Subclasses fill parts
 * in updateParts, and hit testing, thumbnail drawing, viewports and part counts all read that one
 * array. A shared shader fragment greys out or replaces the camera texel according to splitMode.
 */
package com.velsavex.corephoto.surface.operation.collage.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;

public abstract class AbstractGrid implements I2DLayout {

    /**
     * Values are unit-square fractions, so drawThumb scales them by pixel size and getIndex
     * compares them against 0..1 coordinates.
     */
    protected RectF[] parts;
    protected float borderWidth;
    protected float padding;

    private int index;

    public AbstractGrid() {
    }

    public AbstractGrid(int partCount){
        this(partCount,0.2f);
    }

    public AbstractGrid(int partCount, float padding) {
        this.borderWidth = 0.02f;
        this.padding = padding;
        parts=new RectF[partCount];
        // Calls the subclass updateParts before subclass fields are initialised, so layouts with
        // their own state use the no-argument constructor.
        updateParts();
    }
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
    @Override
    public abstract void updateParts();

    public void drawThumb(Canvas canvas,int w,int h){
        Paint lpaint = new Paint();
        lpaint.setStyle(Paint.Style.FILL);
        lpaint.setColor(0xff009bd9);
        canvas.drawPaint(lpaint);
        lpaint.setColor(0xff000000);
        for(int i=0;i<parts.length;i++){
            RectF part = parts[i];
            // At 120 px, the cell (0.02, 0.51, 0.47, 0.47) spans (2.4, 61.2) to (58.8, 117.6).
            canvas.drawRect(part.left*w, part.top*h,
                    (part.left+part.right)*w,
                    (part.top+ part.bottom)*h, lpaint);

        }
    }

    // Parts store (x, y, width, height); the last part containing the point wins.
    @Override
    public int getIndex(float x, float y) {
        int result = -1;
        // Tests y from the opposite edge, so 0.1 is checked as 0.9. Strict comparisons send points
        // that fall on a border gap to -1.
        y = 1 - y;
        for (int i = 0; i < parts.length; i++) {
            RectF part = parts[i];
            boolean b = part.left < x
                    && part.left + part.right > x
                    && part.top < y
                    && part.top + part.bottom > y;
            if(b){
                result = i;
            }
        }
        return result;
    }


    @Override
    public String getName() {
        return parts.length+" - "+index;
    }

    @Override
    public int getPartCount() {
        return parts.length;
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        // Only stores the width; the cells change when updateParts next runs.
        this.borderWidth = borderWidth;
    }

    /**
     * Grid cells have square corners; the surface's mask rounds them.
     */
    @Override
    public void setBorderRadius(float br) {
    }

    /**
     * The grid thumb is always 120x120 (see getThumb).
     */
    @Override
    public void setThumbSize(int size) {
    }

    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String getShaderContent(){
        // Below zero samples the split texture, zero keeps the camera texel, and above zero fades
        // toward grey, with black becoming 0.6 and white staying 1.0.
        return "if(splitMode<0){\n" +
                "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
                "}else if(splitMode==0){\n" +
                "\t//render camera\n" +
                "}else{\n" +
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
                "}\n";
    }

    @Override
    public RectF getViewPort(int part) {
        // Hands out the stored RectF itself, so edits to it change the grid.
        return parts[part];
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public Bitmap getThumb() {
        Bitmap bmp = Bitmap.createBitmap(120,120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        drawThumb(canvas, 120, 120);
        return AppUtils.flipBitmap(bmp,1);
    }

    @Override
    public String getThumbPath() {
        return null;
    }

}
