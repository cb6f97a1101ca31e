/*
 * Abstract base for an image overlay drawn with OpenGL ES matrices, keeping image size, display
 * size, a center/scale/angle pose and enable flags. updateWH stores the display size, computeRatio
 * sizes the image for the draw mode, then initPos resets or reapplies the pose through setPos.
 * Touch gestures from MultiTouchController also go through setPos, which snaps edges and angles,
 * refuses poses that leave too little on screen, and refreshes the hit box read by containsPoint.
 * updateMVMatrix turns the same fields into the model matrix, and subclasses supply draw and
 * loading.
 */
package com.velsavex.corephoto.surface.overlay.base;

import android.opengl.Matrix;

import com.velsavex.corephoto.surface.controller.MultiTouchController;

/**
 * Represent an overlay
 */
public abstract class Overlay {
    public static final int IMAGE_FROM_FILE = 0;
    public static final int IMAGE_FROM_ASSET = 1;
    public static final int IMAGE_FROM_CAMERA = 2;

    public static final int DRAW_MODE_FIT = 0;
    public static final int DRAW_MODE_FULL = 1;
    public static final int DRAW_MODE_ORIGINAL = 2;

    /**
     * Pixels of the image that setPos requires to stay inside the display on every side; a pose
     * leaving less is rejected.
     */
    private static final float SCREEN_MARGIN = 80;

    protected static final String TAG = "Overlay";

    /**
     * width ratio
     */
    protected float widthRatio;
    /**
     * height ratio
     */
    protected float heightRatio;
    /**
     * scaleX ratio
     */
    protected float scaleX;
    /**
     * scaleY ratio
     */
    protected float scaleY;
    /**
     * alpha
     */
    protected float alpha;
    /**
     * display mode
     */
    protected int drawMode;

    /**
     * Display size in pixels; centers and hit bounds use the same units, measured from the display
     * center.
     */
    protected float displayWidth;
    protected float displayHeight;

    /**
     * Base on-screen image size before scaleX/scaleY; the non-camera fit and fill paths overwrite
     * it with the fitted size, and rotate rebuilds it from the original size.
     */
    protected float imageWidth;
    protected float imageHeight;

    /**
     * Unrotated image size set by the caller; rotate derives the rotated bounding box from it.
     */
    private float imageOrgWidth;
    private float imageOrgHeight;

    protected String imagePath;
    private int imageSource;

    /**
     * Offset of the image center from the display center in pixels, with y growing downward
     * (updateMVMatrix negates it); angle is in radians.
     */
    protected float centerX;
    protected float centerY;
    protected float angle;

    /**
     * Axis-aligned hit box written only by a successful setPos; it ignores angle, so a rotated
     * image is tested against its unrotated box.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;

    /**
     * flipH
     */
    protected float flipH;
    /**
     * flipV
     */
    protected float flipV;
    /**
     * fragAngle
     */
    protected float fragAngle;

    protected boolean enableTranslate;

    protected boolean enableRotate;
    protected boolean enableScale;
    /**
     * first load
     */
    protected boolean firstLoad;
    private boolean autoAlign;

    protected boolean isCamera;

    /**
     * Column-major matrix in android.opengl.Matrix layout, rebuilt from scratch by each
     * updateMVMatrix call.
     */
    protected float[] mTRSMatrix = new float[16];

    protected float[] mRotationMatrix = new float[16];

    /**
     * With 1, vertical translation and the angle are applied normally; with 0, vertical
     * translation is zeroed and the rotation is fixed at 90 degrees.
     */
    private int translateParam = 1;

    /**
     * sX, sY, fW, fH form a texture window (start and span per axis) set by the camera ratio
     * paths; the defaults 0 and 1 cover the whole texture.
     */
    protected float sX;

    protected float sY;

    protected float fW;

    protected float fH;


    /**
     * Defaults give unit scale and ratios, no flips, full alpha and all transforms enabled;
     * firstLoad makes the first initPos center the image.
     */
    public Overlay(String imagePath, int imageSource, int drawMode) {
        this.imagePath = imagePath;
        this.imageSource = imageSource;
        this.drawMode = drawMode;
        enableTranslate = true;
        enableRotate = true;
        enableScale = true;
        autoAlign = true;
        sX = 0f;
        sY = 0f;
        fW = 1f;
        fH = 1f;
        flipH = 0f;
        flipV = 0f;
        fragAngle = 0f;
        alpha = 1.0f;
        heightRatio = 1.0f;
        widthRatio = 1.0f;
        scaleY = 1.0f;
        scaleX = 1.0f;
        firstLoad = true;
    }

    public abstract void draw();

    public void load(int requiredWidth, int requiredHeight) {
    }

    public void load() {
    }

    public void unload() {
    }

    /**
     * Non-positive sizes are ignored so ratios never divide by zero; ratios must be computed
     * before initPos because setPos uses the fitted image size.
     */
    public void updateWH(float displayWidth, float displayHeight) {

        if (displayWidth <= 0 || displayHeight <= 0) {
            return;
        }
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;

        computeRatio();

        initPos();
    }

    /**
     * Any zero dimension falls back to ratio 1; camera overlays get a texture window instead of
     * new ratios, and any mode other than fit or full uses the original size.
     */
    protected void computeRatio() {
        if (imageWidth == 0 || imageHeight == 0 || displayHeight == 0 || displayWidth == 0) {
            heightRatio = 1;
            widthRatio = 1;
        } else {
            if (drawMode == DRAW_MODE_FIT) {
                if (isCamera) {
                    computeFitRatioForFragment();
                } else {
                    computeFitRatio();
                }
            } else if (drawMode == DRAW_MODE_FULL) {
                if (isCamera) {
                    computeFillRatioForFragment();
                } else {
                    computeFillRatio();
                }
            } else {
                computeOriginalRatio();
            }
        }
    }

    /**
     * Scales the image to lie wholly inside the display, then stores the ratios as fractions of
     * the display size. Example: display 1080x1920, image 1000x1000: 1920/1080 = 1.78 >= 1, so nW
     * = 1080, nH = 1080, widthRatio = 1, heightRatio = 0.5625.
     */
    private void computeFitRatio() {
        float nW;
        float nH;
        float originalW = displayWidth;
        float originalH = displayHeight;

        // Each branch compares aspect ratios to find the limiting side: an image relatively wider
        // than the display is bound by width, a relatively taller one by height.
        if (originalH >= originalW) { // portrait & square
            if (originalH / originalW >= imageHeight / imageWidth) {
                // fit width
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            } else {
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            }
        } else { // landscape
            if (originalW / originalH >= imageWidth / imageHeight) { // fit height
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            } else {
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            }
        }

        widthRatio = nW / originalW;
        heightRatio = nH / originalH;
        imageWidth = nW;
        imageHeight = nH;
    }

    /**
     * Scales the image to cover the display, letting one side overflow, so one ratio exceeds 1.
     * Example: display 1080x1920, image 1000x1000: nH = 1920, nW = 1920, widthRatio = 1.78,
     * heightRatio = 1.
     */
    private void computeFillRatio() {
        float nW;
        float nH;
        float originalW = displayWidth;
        float originalH = displayHeight;

        if (originalH >= originalW) { // portrait & square
            if ((originalH / originalW) >= (imageHeight / imageWidth)) {
                // fit height
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            } else {
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            }
        } else { // landscape
            if ((originalW / originalH) >= (imageWidth / imageHeight)) { // fit width
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            } else {
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            }
        }

        widthRatio = nW / originalW;
        heightRatio = nH / originalH;
        imageWidth = nW;
        imageHeight = nH;
    }

    /**
     * Same fit sizing as computeFitRatio, but ratios and imageWidth stay untouched; the texture
     * window spans display/fitted size per axis and is centered on 0.5. Example: display
     * 1080x1920, image 1000x1000 gives fW = 1, fH = 1.78, sX = 0, sY = -0.39.
     */
    private void computeFitRatioForFragment() {
        float nW;
        float nH;
        float originalW = displayWidth;
        float originalH = displayHeight;

        if (originalH >= originalW) { // portrait & square
            if (originalH / originalW >= imageHeight / imageWidth) {
                // fit width
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            } else {
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            }
        } else { // landscape
            if (originalW / originalH >= imageWidth / imageHeight) { // fit height
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            } else {
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            }
        }
        fW = originalW / nW;
        fH = originalH / nH;

        sX = (1 - fW) / 2;
        sY = (1 - fH) / 2;
    }

    /**
     * Fill sizing expressed as a texture crop: spans are at most 1 and centered. Example: display
     * 1080x1920, image 1000x1000 gives nW = 1920, fW = 0.5625, sX = 0.219, fH = 1, sY = 0.
     */
    private void computeFillRatioForFragment() {
        float nW;
        float nH;
        float originalW = displayWidth;
        float originalH = displayHeight;

        if (originalH >= originalW) { // portrait & square
            if ((originalH / originalW) >= (imageHeight / imageWidth)) {
                // fit height
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            } else {
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            }
        } else { // landscape
            if ((originalW / originalH) >= (imageWidth / imageHeight)) { // fit width
                nW = originalW;
                nH = (imageHeight * nW) / imageWidth;
            } else {
                nH = originalH;
                nW = (imageWidth * nH) / imageHeight;
            }
        }

        fW = originalW / nW;
        fH = originalH / nH;
        sX = (1 - fW) / 2;
        sY = (1 - fH) / 2;
    }

    /**
     * Keeps the image at its own pixel size; for example a 540-pixel-wide image on a 1080-pixel
     * display gives widthRatio 0.5.
     */
    protected void computeOriginalRatio() {
        widthRatio = imageWidth / displayWidth;
        heightRatio = imageHeight / displayHeight;
    }

    /**
     * Forcing firstLoad makes initPos recenter with unit scale and zero angle instead of
     * reapplying the current pose.
     */
    public void resetPos() {
        firstLoad = true;
        initPos();
    }

    /**
     * Builds T*R*S, so vertices are scaled first, then rotated, then moved; the ratios fold the
     * image size into the scale.
     */
    protected void updateMVMatrix() {
        Matrix.setIdentityM(mTRSMatrix, 0);
        if (enableTranslate) {
            // Maps pixels from center to clip space, e.g. centerX 270 on a 1080 display gives 0.5;
            // y is negated because screen y grows downward.
            Matrix.translateM(mTRSMatrix, 0, 2 * centerX / displayWidth, translateParam * -2 * centerY / displayHeight, 0f);
        }

        if (enableRotate) {
            // The angle is converted from radians to degrees and turned about -z; the clone is
            // needed because multiplyMM must not write into one of its inputs.
            Matrix.setRotateM(mRotationMatrix, 0, (float) ((1 - translateParam) * 90 + translateParam * (angle * 180 / Math.PI)), 0, 0, -1.0f);// degrees instead of radians
            float[] mTempMatrix = mTRSMatrix.clone();
            Matrix.multiplyMM(mTRSMatrix, 0, mTempMatrix, 0, mRotationMatrix, 0);
        }

        if (enableScale) {
            Matrix.scaleM(mTRSMatrix, 0, scaleX * widthRatio, scaleY * heightRatio, 1.0f);
        }
    }

    /**
     * Passing 0 touches makes setPos store both center and scale, so a new display size re-runs
     * snapping and bounds on the existing pose. The locals sX and sY shadow the crop fields.
     */
    protected final void initPos() {
        float cX, cY, sX, sY;
        if (firstLoad) {
            cX = 0;
            cY = 0;
            sX = 1;
            sY = 1;
            firstLoad = false;
            angle = 0;
        } else {
            cX = centerX;
            cY = centerY;
            sX = scaleX;
            sY = scaleY;
        }
        setPos(cX, cY, sX, sY, angle, 0);
    }

    /**
     * Bit 2 of mUIMode selects independent x and y scales; otherwise the single uniform scale is
     * used on both axes.
     */
    public boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale, int mUIMode, int numOfTouches) {
        return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(),
                (mUIMode & 2) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(),
                (mUIMode & 2) != 0 ? newImgPosAndScale.getScaleY()
                        : newImgPosAndScale.getScale(), newImgPosAndScale.getAngle(), numOfTouches);
    }

    /**
     * Returns false and changes nothing when the pose would leave the display; otherwise stores
     * the parts chosen by numOfTouches and updates the hit box.
     */
    protected boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle, int numOfTouches) {
        float threshold = 30;
        if (autoAlign) { // auto align
            float left, right, top, bottom;
            left = centerX - imageWidth * scaleX / 2;
            right = centerX + imageWidth * scaleX / 2;
            top = centerY - imageHeight * scaleY / 2;
            bottom = centerY + imageHeight * scaleY / 2;

            // Edges within 20 pixels of a display edge snap flush. Example: display 1080 wide,
            // left = -532: |540 - 532| = 8 < 20, so centerX moves until left = -540.
            final float HBound = 20;
            if (Math.abs(displayWidth / 2.0f + left) < HBound) {
                centerX = -displayWidth / 2.0f + imageWidth * scaleX / 2;
            } else if (Math.abs(right - displayWidth / 2.0f) < HBound) {
                centerX = displayWidth / 2.0f - imageWidth * scaleX / 2;
            }

            final float VBound = 20;
            if (Math.abs(displayHeight / 2.0f + top) < VBound) {
                centerY = -displayHeight / 2.0f + imageHeight * scaleY / 2;
            } else if (Math.abs(bottom - displayHeight / 2.0f) < VBound) {
                centerY = displayHeight / 2.0f - imageHeight * scaleY / 2;
            }

            // Two-finger gestures with rotation on snap a scaled width or height within 30 pixels
            // of the display to an exact uniform scale. The angle is stored only here, snapped
            // when its remainder against pi/2 is at most 0.08: 1.6 rad leaves 0.029 and becomes
            // pi/2.
            if (numOfTouches == 2 && enableRotate) {
                float wid = imageWidth * scaleX;
                float hei = imageHeight * scaleY;

                if (Math.abs(wid - displayWidth) < threshold) {
                    scaleX = displayWidth / imageWidth;
                    scaleY = scaleX;
                } else if (Math.abs(hei - displayHeight) < threshold) {
                    scaleX = displayHeight / imageHeight;
                    scaleY = scaleX;
                }

                // snap to the nearest right angle
                this.angle = Math.abs(angle % (Math.PI / 2)) <= 0.08
                        ? (float) ((int) (angle / (Math.PI / 2)) * Math.PI / 2) : angle;
            }
        }

        // Rejects if less than SCREEN_MARGIN stays visible; e.g. on a 1080 display a left edge
        // beyond 540 - 80 = 460 fails.
        float excursionRatio = 1.0f;

        float extremeHWidth = imageWidth / 2.0f * scaleX;
        float extremeHHeight = imageHeight / 2.0f * scaleY;
        float extremeMinX = centerX - extremeHWidth;
        float extremeMinY = centerY - extremeHHeight;
        float extremeMaxX = centerX + extremeHWidth;
        float extremeMaxY = centerY + extremeHHeight;
        if (extremeMinX > displayWidth / 2.0f - SCREEN_MARGIN * excursionRatio || extremeMaxX < SCREEN_MARGIN * excursionRatio
                - displayWidth / 2.0f
                || extremeMinY > displayHeight / 2.0f - SCREEN_MARGIN * excursionRatio
                || extremeMaxY < SCREEN_MARGIN * excursionRatio - displayHeight / 2.0f) { // too far away from the screen
            return false;
        }

        // One touch stores only the center, two touches only the scale, and any other count (such
        // as initPos's 0) stores both.
        if (numOfTouches == 1) { // move
            this.centerX = centerX;
            this.centerY = centerY;
        } else if (numOfTouches == 2) { // scale
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        } else {
            this.centerX = centerX;
            this.centerY = centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        float halfWidth;
        halfWidth = imageWidth / 2.0f * this.scaleX;

        float halfHeight;
        halfHeight = imageHeight / 2.0f * this.scaleY;
        // The hit-test bounds are taken after the update, so they describe the new center and
        // scale.
        minX = this.centerX - halfWidth;
        minY = this.centerY - halfHeight;
        maxX = this.centerX + halfWidth;
        maxY = this.centerY + halfHeight;

        return true;
    }

    /**
     * Inclusive test in the same centered pixel space as the pose, against the box from the last
     * accepted setPos.
     */
    public boolean containsPoint(float scrnX, float scrnY) {
        boolean result = (scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY);
        return result;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public int getDrawMode() {
        return drawMode;
    }

    protected void setTranslateParam(int translateParam) {
        this.translateParam = translateParam;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageSource() {
        return imageSource;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public float getImageOrgWidth() {
        return imageOrgWidth;
    }

    public void setImageOrgWidth(float imageWidth) {
        this.imageOrgWidth = imageWidth;
    }

    public float getImageOrgHeight() {
        return imageOrgHeight;
    }

    public void setImageOrgHeight(float imageHeight) {
        this.imageOrgHeight = imageHeight;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Ignored while rotation is disabled, keeping angle at the 0 set by setEnableRotate.
     */
    public void setAngle(float angle) {
        if (enableRotate) {
            this.angle = angle;
        }
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public boolean isEnableTranslate() {
        return enableTranslate;
    }

    public void setEnableTranslate(boolean enableTranslate) {
        this.enableTranslate = enableTranslate;
    }

    public boolean isEnableRotate() {
        return enableRotate;
    }

    public void setEnableRotate(boolean enableRotate) {
        this.enableRotate = enableRotate;
        if (!enableRotate) {
            this.angle = 0;
        }
    }

    public boolean isEnableScale() {
        return enableScale;
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    public void setSX(float sX) {
        this.sX = sX;
    }

    public float getSX() {
        return sX;
    }

    public void setSY(float sY) {
        this.sY = sY;
    }

    public float getSY() {
        return sY;
    }

    public void setFW(float fW) {
        this.fW = fW;
    }

    public float getFW() {
        return fW;
    }

    public void setFH(float fH) {
        this.fH = fH;
    }

    public float getFH() {
        return fH;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(float displayWidth) {
        this.displayWidth = displayWidth;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(float displayHeight) {
        this.displayHeight = displayHeight;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Toggles between 0 and 1; any other current value becomes 1.
     */
    public void flipH() {
        this.flipH = this.flipH == 1.0f ? 0.0f : 1.0f;
    }

    public void setFlipV(float flipV) {
        this.flipV = flipV;
    }

    public void setFlipH(float flipH) {
        this.flipH = flipH;
    }

    public void flipV() {
        this.flipV = this.flipV == 1.0f ? 0.0f : 1.0f;
    }

    /**
     * Adds a quarter turn, wraps below 2*pi, recenters the pose, then sizes the image as the
     * bounding box of the original at that angle before recomputing ratios. Example: original
     * 800x600 at pi/2 gives cos 0, sin 1, so 600x800.
     */
    public void rotate() {
        fragAngle += Math.PI / 2;
        fragAngle %= 2 * Math.PI;
        this.resetPos();

        imageWidth = (float) (getImageOrgWidth() * Math.abs(Math.cos(fragAngle)) + getImageOrgHeight() * Math.abs(Math.sin(fragAngle)));
        imageHeight = (float) (getImageOrgWidth() * Math.abs(Math.sin(fragAngle)) + getImageOrgHeight() * Math.abs(Math.cos(fragAngle)));

        computeRatio();
    }
}
