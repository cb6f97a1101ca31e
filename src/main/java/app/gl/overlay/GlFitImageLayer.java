/*
 * Image layer that scales its picture to cover the whole surface and limits panning to the part
 * that spills past the view edges. setViewSize runs the steps in a fixed order: store the view
 * size, compute the cover size in updateLayout, derive the pan limits in updateOverflow, then
 * refresh the transform. resize and the base gesture path call updateOverflow again, so the pan
 * limits follow the current scale.
 */
package app.gl.overlay;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

public class GlFitImageLayer extends GlImageLayer {

    /**
     * Only stored and returned here; the shown code never uses either color for drawing.
     */
    private int backgroundColor=Color.GRAY, borderColor;

    /**
     * Fixes the pan centre at x 0 and starts posY at 0, and sets minScale to 1 so settleToBounds
     * never leaves the image smaller than its cover size.
     */
    public GlFitImageLayer(Context context, int renderMode, Uri uri, int bitmapCount) {
        super(context, renderMode, uri, bitmapCount, 1);
        this.rotatable = false;
        this.posY = 0;
        this.centerX = 0;
        this.minScale = 1f;
    }

    @Override
    protected void updateOverflow() {
        // Half the amount by which the scaled image exceeds the view on each axis, which is how
        // far the position may move either way from the centre; e.g. display 2000, scale 1, view
        // 1000 gives 500.
        overflowX = (getDisplayWidth()*scale - getViewWidth())/2.0f;
        overflowY = (getDisplayHeight()*scale - getViewHeight())/2.0f;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setViewSize(int surfaceWidth, int surfaceHeight) {
        setViewWidth(surfaceWidth);
        setViewHeight(surfaceHeight);
        // updateLayout must run before updateOverflow because it replaces the display size that
        // updateOverflow reads.
        updateLayout();
        updateOverflow();
        refreshTransform();
    }

    // Scales the image so that it covers the whole surface.
    @Override
    public void updateLayout() {
        float mImageWidth = getDisplayWidth();
        float mImageHeight = getDisplayHeight();
        float surfaceWidth = getViewWidth();
        float surfaceHeight = getViewHeight();
        float w = 0, h = 0;
        // Each branch fits whichever side makes the image cover the surface; e.g. surface
        // 1000x2000 and image 1000x1000: 2 >= 1, so h = 2000 and w = 2000, giving layout scales of
        // 2 and 2.
        if(surfaceHeight >= surfaceWidth){
            if(!((surfaceHeight/surfaceWidth) >= (mImageHeight/mImageWidth))){
                w += surfaceWidth;
                h = (w*mImageHeight)/mImageWidth;
            }else {
                h+= surfaceHeight;
                w = (h*mImageWidth)/mImageHeight;
            }
        }else {
            if((surfaceWidth/surfaceHeight) >= (mImageWidth/mImageHeight)){
                w += surfaceWidth;
                h = (w*mImageHeight)/mImageWidth;
            }else {
                h+= surfaceHeight;
                w = (h*mImageWidth)/mImageHeight;
            }
        }
        // Layout scale is the cover size over the surface size on each axis.
        layoutScaleX = w/surfaceWidth;
        layoutScaleY = h/surfaceHeight;
        setDisplayWidth(w);
        setDisplayHeight(h);
    }

    @Override
    public void resize(float scaleFactor, float scaleY) {
        super.resize(scaleFactor, scaleY);
        // Recomputing the limits after a scale change keeps snapToBounds working with the new
        // size.
        updateOverflow();
    }

    @Override
    public void resetTransform() {
        super.resetTransform();
        // Resetting to 0 makes the next toggleZoom zoom in rather than out.
        this.zoomState = 0;
    }
}
