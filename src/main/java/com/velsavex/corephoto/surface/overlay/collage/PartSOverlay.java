/*
 * Sizes an image to cover a viewport rectangle inside the display and keeps pans within that
 * rectangle, in coordinates relative to the display center. updateLayout takes the viewport center
 * as the home position and uses the larger of the two axis ratios as both scale and scale floor.
 * setPos clamps the scale to that floor and the center to the home position plus or minus half the
 * overflow.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

public class PartSOverlay extends BaseCollageOverlay {

    private float dW;
    private float dH;
    private int curIndex;
    private int bgColor=Color.GRAY;
    private float vpWidth;
    private float vpHeight;
    private boolean isPosCalculated;

    public PartSOverlay(Context context, String imagePath, int id) {
        super(context,imagePath,id,1);
        enableRotate=false;
    }

    public void updateLayout(RectF vp) {
        this.vpWidth=vp.width();
        this.vpHeight =vp.height();
        float left = vp.left- getDisplayWidth() / 2;
        float top = vp.top- getDisplayHeight() / 2;
        float imageWidth=getImageWidth();
        float imageHeight=getImageHeight();
        // Example: a 400x300 viewport and an 800x400 image give fW 0.5 and fH 0.75, so the scale
        // is 0.75 and the image shows at 600x300. That gives dW 100 and dH 0, so it can pan only
        // horizontally.
        if(!isPosCalculated){
            centerX=vpWidth / 2+left;
            centerY=vpHeight / 2+top;
            oCenterX=centerX;
            oCenterY=centerY;
            float fW=vpWidth/imageWidth;
            float fH=vpHeight/imageHeight;
            scaleX=scaleY=fW>fH?fW:fH;
            isPosCalculated=true;
        }else{
            // On a later layout the pan offset is turned into image units with the old scale and
            // applied again with the new scale, so the pan stays proportional to the image.
            float dX=(centerX-oCenterX)/scaleX;
            float dY=(centerY-oCenterY)/scaleY;
            oCenterX=vpWidth / 2+left;
            oCenterY=vpHeight / 2+top;
            float fW=vpWidth/imageWidth;
            float fH=vpHeight/imageHeight;
            scaleX=scaleY=fW>fH?fW:fH;
            centerX=oCenterX+scaleX*dX;
            centerY=oCenterY+scaleY*dY;
        }
        dW = (scaleX * imageWidth - vpWidth)/2;
        dH = (scaleY * imageHeight - vpHeight)/2;
        oScale=scaleX;
        scaleLevel=0;
        initPos();
    }

    @Override
    protected boolean setPos(float centerX, float centerY, float scaleX,float scaleY, float angle,int taps) {
        // Scale is clamped first because the bounds below depend on it.
        if(scaleX<=oScale){
            scaleX=scaleY=oScale;
        }
        dW = (getImageWidth()*scaleX- vpWidth)/2;
        dH = (getImageHeight()*scaleY-vpHeight)/2;

        if(centerX<oCenterX-dW){
            centerX=oCenterX-dW;
        }else if(centerX>oCenterX+dW){
            centerX=oCenterX+dW;
        }
        if(centerY<oCenterY-dH){
            centerY=oCenterY-dH;
        }else if(centerY>oCenterY+dH){
            centerY=oCenterY+dH;
        }
        return super.setPos(centerX, centerY, scaleX, scaleY, angle,taps);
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

    public void setPosCalculated(boolean isCalculated){
        this.isPosCalculated=isCalculated;
    }
}
