package com.velsavex.corephoto.surface.operation.blender;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

/**
 * Base class for blenders: a shader snippet plus getAreaId, which sorts a point into area 0, 1 or
 * the blur band 2. Defaults are a blur width of 0.05 and a centre of (0.5, 0.5).
 */
public class AbstractBlender implements IBlender {

    private Bitmap bitmap;
    protected boolean halfEffect;
    protected boolean isCamera;
    protected String thumbFileName;
    protected float defaultBlurV = 0.05f;
    private float defaultPtX = 0.5f,
                defaultPtY = 0.5f;

    public String getName() {
        return null;
    }

    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
    }

    public void setCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }
    public String getThumbPath() {
        return null;
    }
    public Bitmap getThumb() {
        // The thumbnail is loaded once and cached. Camera variants load .png and the others .jpg,
        // e.g. thumbs/blenders/BlenderCurve1.jpg.
        if (null == bitmap) {
            bitmap = AppUtils.getInstance().readAssetBitmap("thumbs/blenders/" + thumbFileName + (isCamera ? ".png" : ".jpg"));
        }
        return bitmap;
    }

    public String getShaderHeader() {
        return null;
    }

    public String getShaderContent() {
        return null;
    }

    public String[] getTexturePaths() {
        // Returns an empty array rather than null.
        return new String[0];
    }

    public int getStartTextUnitId() {
        return 0;
    }

    public float getDefaultBlurV() {
        return defaultBlurV;
    }

    public void setDefaultBlurV(float defaultBlurV) {
        this.defaultBlurV = defaultBlurV;
    }

    public float getDefaultPtX() {
        return defaultPtX;
    }

    public float getDefaultPtY() {
        return defaultPtY;
    }

    public void setDefaultPtX(float defaultPtX) {
        this.defaultPtX = defaultPtX;
    }

    public void setDefaultPtY(float defaultPtY) {
        this.defaultPtY = defaultPtY;
    }

    /**
     * Get the id of area which the pixel belongs to: only 1 or 0 or 2
     * 0: the pixel is in area one
     * 1: the pixel is in area two
     * 2: the pixel is in blur area
     * @param ptX the dragged centre x
     * @param ptY the dragged centre y
     * @param blurV the blur
     * @param px the x of the pixel
     * @param py the y of the pixel
     * @return the id of area which the pixel belongs to
     */
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // The base class puts every pixel in area 0. Subclasses override this with their own
        // split.
        return 0;
    }

}
