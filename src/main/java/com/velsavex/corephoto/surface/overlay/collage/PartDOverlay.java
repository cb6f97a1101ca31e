/*
 * Sizes an image to cover its display area, cropping any overflow, and keeps it covering while the
 * user pans and zooms. computeRatio picks the cover size, dW and dH hold how far the center may
 * move each way, and setPos clamps scale and center before passing them to the superclass.
 * Rotation is off and the scale floor oScale is 1.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.content.Context;
import android.graphics.Color;

public class PartDOverlay extends BaseCollageOverlay {

    private float dW;
    private float dH;
    private int curIndex;

    private int bgColor=Color.GRAY;

    public PartDOverlay(Context context, String imagePath, int id) {
        super(context,imagePath,id,1);
        enableRotate=false;
        oCenterX=0;
        oCenterY=0;
        oScale=1;
    }

    @Override
    public void resetPos() {
        super.resetPos();
        scaleLevel=0;
    }


    @Override
    public void updateWH(float dW, float dH) {
        super.updateWH(dW, dH);
        // The passed dW and dH go only to the superclass. The fields are recomputed as half the
        // overflow of the scaled image past the display, using scaleX for both axes.
        this.dW = (getImageWidth()*scaleX-getDisplayWidth())/2;
        this.dH = (getImageHeight()*scaleX-getDisplayHeight())/2;
    }

    public void updateLayout(int width, int height) {
        setDisplayWidth(width);
        setDisplayHeight(height);
        // computeRatio must run before the bounds are set, because it replaces the image size they
        // are derived from.
        computeRatio();
        dW = (getImageWidth()*scaleX-getDisplayWidth())/2;
        dH = (getImageHeight()*scaleX-getDisplayHeight())/2;
        initPos();
    }

    @Override
    protected boolean setPos(float centerX, float centerY, float scaleX,float scaleY, float angle,int taps) {
        // Scale is clamped first because the bounds below depend on it; any scale at or below
        // oScale becomes oScale on both axes.
        if(scaleX<=oScale){
            scaleX=scaleY=oScale;
        }
        dW = (getImageWidth()*scaleX-getDisplayWidth())/2;
        dH = (getImageHeight()*scaleX-getDisplayHeight())/2;

        // Keeps the image edge from moving inside the display. Example: fitted width 1333, scale 1
        // and display width 1000 give a dW of about 166.7, so a centerX of 300 becomes 166.7.
        if(centerX<-dW){
            centerX=-dW;
        }else if(centerX>dW){
            centerX=dW;
        }
        if(centerY<-dH){
            centerY=-dH;
        }else if(centerY>dH){
            centerY=dH;
        }
        return super.setPos(centerX, centerY, scaleX, scaleY, angle,taps);
    }

    @Override
    public void computeRatio() {
        float fHeight;
        float fWidth;
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        float displayWidth=getDisplayWidth();
        float displayHeight=getDisplayHeight();
        float delta=0f;
        // Both branches give a cover fit, matching the side whose display-to-image ratio is
        // larger. Example: display 1000x2000, image 400x600; 2.0 >= 1.5, so height is 2000, width
        // about 1333, widthRatio about 1.33 and heightRatio 1.
        if(displayHeight>=displayWidth){
            if(displayHeight / displayWidth  >= imageHeight / imageWidth){
                fHeight = displayHeight+delta;
                fWidth = fHeight * imageWidth / imageHeight;

            }else{
                fWidth = displayWidth+delta;
                fHeight = fWidth * imageHeight / imageWidth;

            }
        }else{
            if(displayWidth / displayHeight >= imageWidth / imageHeight)
            {
                fWidth = displayWidth+delta;
                fHeight = fWidth * imageHeight / imageWidth;
            } else {
                fHeight = displayHeight+delta;
                fWidth = fHeight * imageWidth / imageHeight;
            }
        }
        widthRatio = fWidth / displayWidth;
        heightRatio =fHeight / displayHeight;
        setImageWidth(fWidth);
        setImageHeight(fHeight);
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
