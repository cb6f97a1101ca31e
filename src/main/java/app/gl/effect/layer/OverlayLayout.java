/*
 * Tracks where an image overlay sits in a view whose origin is the view's centre, with y growing
 * downward. State covers position, scale, rotation, flips, alpha, and the factors that size either
 * the quad or the sampled texture window. resize stores the view size, and updateLayout picks a
 * cover, contain or stretch computation from fitMode and cropToFill. refreshTransform then passes
 * the position through applyGesture, which snaps, rejects placements too far outside the view and
 * updates the hit box. updateTransformMatrix turns this state into a clip-space matrix for each
 * draw. The display size must be set through setimageWidth and setimageHeight before resize, or
 * the layout scales fall back to 1.
 */
package app.gl.effect.layer;

import android.net.Uri;
import android.opengl.Matrix;
import app.gl.gesture.GestureHandler;

public abstract class OverlayLayout
{
    /**
     * Starts with the concrete class's simple name.
     */
    protected StringBuilder debugLog;
    /**
     * Hit box in view coordinates, refreshed only when applyGesture accepts a placement;
     * containsPoint tests against it.
     */
    private float boundsBottom;
    private float boundsLeft;
    private float boundsRight;
    private float boundsTop;
    protected boolean cropToFill;
    /**
     * The size layout works from, set from the bitmap or by rotate90. The non-crop cover and
     * contain computations overwrite it with the fitted size in view units.
     */
    private float displayHeight;
    private float displayWidth;
    /**
     * 0 means contain, 1 means cover and any other value stretches. cropToFill turns the first two
     * into a texture window instead of a quad scale.
     */
    protected int fitMode;
    /**
     * Package-private so that GlImageOverlay can pass it straight to the shader.
     */
    float[] transformMatrix;
    private float viewHeight;
    private float viewWidth;

    public OverlayLayout
    (Uri imageUri, int loadMode, int fitMode) {
        // These are 4 by 4 column-major matrices, as android.opengl.Matrix expects. tempMatrix
        // lets updateTransformMatrix multiply without overlapping arrays.
        this.transformMatrix = new float[16];
        this.tempMatrix = new float[16];
        this.rotationMatrix = new float[16];
        this.orientation = 1;

        this.debugLog = new StringBuilder();
        this.debugLog.append(getClass().getSimpleName());

        this.imageUri = imageUri;
        this.loadMode = loadMode;
        this.fitMode = fitMode;

        this.movable = true;
        this.rotatable = true;
        this.scalable = true;
        this.snapEnabled = true;

        this.texOffsetY = 0.0f;
        this.texOffsetX = 0.0f;
        this.fitScaleY = 1.0f;
        this.fitScaleX = 1.0f;

        this.horizontalFlip = 0.0f;
        this.verticalFlip = 0.0f;
        this.baseRotation = 0.0f;

        this.alpha = 1.0f;
        this.layoutScaleY = 1.0f;
        this.layoutScaleX = 1.0f;
        this.scale = 1.0f;
        // Makes the first refreshTransform centre the overlay at scale 1.
        this.needsInit = true;
    }

    /**
     * Cover: picks the size, keeping the image aspect, that fills the view on both axes, then
     * expresses it as a quad scale. A 1000 by 2000 view and a 1000 by 1000 image give 2000 by
     * 2000, so layoutScaleX is 2 and layoutScaleY is 1.
     */
    private void computeFitLayout() {
        float scaledWidth;
        float scaledHeight;
        if (this.viewHeight >= this.viewWidth) {
            if (this.viewHeight / this.viewWidth >= this.displayHeight / this.displayWidth) {
                scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
                scaledHeight = this.viewHeight;
            } else {
                scaledWidth = this.viewWidth;
                scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
            }
        } else if (this.viewWidth / this.viewHeight >= this.displayWidth / this.displayHeight) {
            scaledWidth = this.viewWidth;
            scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
        } else {
            scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
            scaledHeight = this.viewHeight;
        }
        this.layoutScaleX = scaledWidth / this.viewWidth;
        this.layoutScaleY = scaledHeight / this.viewHeight;
        // Storing the fitted size keeps snapping and bounds in view units. The aspect ratio is
        // unchanged, so a second call yields the same result.
        this.displayWidth = scaledWidth;
        this.displayHeight = scaledHeight;
    }

    /**
     * Uses the same cover size as computeFitLayout but leaves the quad scale alone; the view's
     * share of that size becomes the texture window instead. The example above gives fitScaleX 0.5
     * with texOffsetX 0.25 centring it, and fitScaleY 1 with offset 0.
     */
    private void computeCropLayout() {
        float scaledWidth;
        float scaledHeight;
        if (this.viewHeight >= this.viewWidth) {
            if (this.viewHeight / this.viewWidth >= this.displayHeight / this.displayWidth) {
                scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
                scaledHeight = this.viewHeight;
            } else {
                scaledWidth = this.viewWidth;
                scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
            }
        } else if (this.viewWidth / this.viewHeight >= this.displayWidth / this.displayHeight) {
            scaledWidth = this.viewWidth;
            scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
        } else {
            scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
            scaledHeight = this.viewHeight;
        }
        this.fitScaleX = this.viewWidth / scaledWidth;
        this.fitScaleY = this.viewHeight / scaledHeight;
        this.texOffsetX = (1.0f - this.fitScaleX) / 2.0f;
        this.texOffsetY = (1.0f - this.fitScaleY) / 2.0f;
    }

    /**
     * Contain: picks the size, keeping the image aspect, that fits inside the view. A 1000 by 2000
     * view and a 1000 by 1000 image give 1000 by 1000, so layoutScaleX is 1 and layoutScaleY is
     * 0.5.
     */
    private void computeFitLayoutAlt() {
        float scaledWidth;
        float scaledHeight;
        if (this.viewHeight >= this.viewWidth) {
            if (this.viewHeight / this.viewWidth >= this.displayHeight / this.displayWidth) {
                scaledWidth = this.viewWidth;
                scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
            } else {
                scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
                scaledHeight = this.viewHeight;
            }
        } else if (this.viewWidth / this.viewHeight >= this.displayWidth / this.displayHeight) {
            scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
            scaledHeight = this.viewHeight;
        } else {
            scaledWidth = this.viewWidth;
            scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
        }
        this.layoutScaleX = scaledWidth / this.viewWidth;
        this.layoutScaleY = scaledHeight / this.viewHeight;
        this.displayWidth = scaledWidth;
        this.displayHeight = scaledHeight;
    }

    /**
     * Turns the contain size into a window larger than the image. The same example gives fitScaleY
     * 2 and texOffsetY -0.5, while the x axis stays at 1 and 0.
     */
    private void computeCropLayoutAlt() {
        float scaledWidth;
        float scaledHeight;
        if (this.viewHeight >= this.viewWidth) {
            if (this.viewHeight / this.viewWidth >= this.displayHeight / this.displayWidth) {
                scaledWidth = this.viewWidth;
                scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
            } else {
                scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
                scaledHeight = this.viewHeight;
            }
        } else if (this.viewWidth / this.viewHeight >= this.displayWidth / this.displayHeight) {
            scaledWidth = (this.viewHeight * this.displayWidth) / this.displayHeight;
            scaledHeight = this.viewHeight;
        } else {
            scaledWidth = this.viewWidth;
            scaledHeight = (this.viewWidth * this.displayHeight) / this.displayWidth;
        }
        this.fitScaleX = this.viewWidth / scaledWidth;
        this.fitScaleY = this.viewHeight / scaledHeight;
        this.texOffsetX = (1.0f - this.fitScaleX) / 2.0f;
        this.texOffsetY = (1.0f - this.fitScaleY) / 2.0f;
    }

    public void setFitScaleY(float ff) {
        this.fitScaleY = ff;
    }

    public void setfitScaleX(float ff) {
        this.fitScaleX = ff;
    }

    public void setNeedsInit(boolean b) {
        this.needsInit = b;
    }

    public void setLayoutScaleY(float ff) {
        this.layoutScaleY = ff;
    }

    /**
     * Sets the display size, not the source size; layout and snapping read it.
     */
    public void setimageHeight(float ff) {
        this.displayHeight = ff;
    }

    public void setSourceHeight(float ff) {
        this.sourceHeight = ff;
    }

    public void setSourceWidth(float ff) {
        this.sourceWidth = ff;
    }

    /**
     * Multiplies the vertical shift and the rotation term in updateTransformMatrix; it changes
     * only through setOrientation.
     */
    private int orientation = 1;

    /**
     * Size of the decoded bitmap, kept apart from the display size so that rotate90 can rebuild
     * the display size from it.
     */
    private float sourceHeight;

    private float sourceWidth;

    public void setImagePath(Uri imagePath) {
        this.imageUri = imagePath;
    }

    public void setimageWidth(float ff) {
        this.displayWidth = ff;
    }

    protected boolean applyGesture(float x, float y, float scale, float rotation, int type) {
        if (this.snapEnabled) {
            // These edges use the incoming position with the current scale, before any scale snap.
            float right = x + ((this.displayWidth * this.scale) / 2.0f);
            float top = y - ((this.displayHeight * this.scale) / 2.0f);
            float bottom = y + ((this.displayHeight * this.scale) / 2.0f);
            // Edges closer than 20 units to the view border snap onto it
            if (Math.abs((x - ((this.displayWidth * this.scale) / 2.0f)) + (this.viewWidth / 2.0f)) < 20.0f) {
                // For example, in a 1000-wide view, a 400-wide overlay at x -290 has its left edge
                // at -490. That is 10 from -500, so x becomes -300.
                x = (-this.viewWidth) / 2.0f;
                x += (this.displayWidth * this.scale) / 2.0f;
            } else if (Math.abs(right - (this.viewWidth / 2.0f)) < 20.0f) {
                x = (this.viewWidth / 2.0f) - ((this.displayWidth * this.scale) / 2.0f);
            }
            if (Math.abs(top + (this.viewHeight / 2.0f)) < 20.0f) {
                y = (-this.viewHeight) / 2.0f;
                y += (this.displayHeight * this.scale) / 2.0f;
            } else if (Math.abs(bottom - (this.viewHeight / 2.0f)) < 20.0f) {
                y = (this.viewHeight / 2.0f) - ((this.displayHeight * this.scale) / 2.0f);
            }
            // Scale snaps to fill the view width or height when within 30 units, checked using the
            // candidate scale.
            if (type == 2 && this.rotatable) {
                // Width is tried before height, so only one axis snaps. For example, a display 500
                // wide in a 1000 view with candidate 1.98 gives 990, which is within 30, so scale
                // becomes 2.
                if (Math.abs((this.displayWidth * scale) - this.viewWidth) < 30.0f) {
                    scale = this.viewWidth / this.displayWidth;
                } else if (Math.abs((this.displayHeight * scale) - this.viewHeight) < 30.0f) {
                    scale = this.viewHeight / this.displayHeight;
                }
                // Rotation near a multiple of 90 degrees snaps to it
                if (Math.abs(rotation % (Math.PI / 2)) <= 0.08d) {
                    // The remainder keeps the sign of rotation, and the cast truncates toward
                    // zero. So 1.62 rad leaves 0.049 and snaps to π/2, and -1.62 snaps to -π/2,
                    // while 1.50 leaves 1.50 and is unchanged.
                    rotation = (float) ((int) (rotation / (Math.PI / 2)) * Math.PI / 2);
                }
                // Stored immediately, even if the bounds check below rejects the move.
                this.rotation = rotation;
            }
        }
        // Uses the current this.scale.
        float halfWidth = (this.displayWidth / 2.0f) * this.scale;
        float halfHeight = (this.displayHeight / 2.0f) * this.scale;
        float topBound = y - halfHeight;
        float bottomBound = y + halfHeight;
        // Keep at least 80 units of the overlay inside the view
        if (x - halfWidth > (this.viewWidth / 2.0f) - 80.0f
                || x + halfWidth < 80.0f - (this.viewWidth / 2.0f)) {
            // For example, in a 1000-wide view the left edge must stay at or below 420 and the
            // right edge at or above -420.
            return false;
        }
        // Rejected when the top edge comes within 80 units of the bottom border.
        if (topBound > (this.viewHeight / 2.0f) - 80.0f) {
            return false;
        }
        // Accepted only when the bottom edge is at least 80 units below the top border.
        if (!(bottomBound < 80.0f - (this.viewHeight / 2.0f))) {
            // type 1 moves, type 2 scales, any other type does both
            if (type == 1) {
                if (this.movable) {
                    this.posX = x;
                    this.posY = y;
                }
            } else if (type == 2) {
                if (this.scalable) {
                    this.scale = scale;
                    // Only type 2 caps the scale at 3; type 0 from refreshTransform and other
                    // types store it uncapped.
                    if (scale > 3.0f) {
                        this.scale = 3.0f;
                    }
                }
            } else {
                if (this.movable) {
                    this.posX = x;
                    this.posY = y;
                }
                if (this.scalable) {
                    this.scale = scale;
                }
            }
            // The hit box is taken after the update, so it describes the new position and scale.
            this.boundsLeft = this.posX - (this.displayWidth / 2.0f) * this.scale;
            this.boundsTop = this.posY - (this.displayHeight / 2.0f) * this.scale;
            this.boundsRight = this.posX + (this.displayWidth / 2.0f) * this.scale;
            this.boundsBottom = this.posY + (this.displayHeight / 2.0f) * this.scale;
            return true;
        }
        return false;
    }

    /**
     * The bit with value 2 in mode picks which of the touch's two distance readings becomes the
     * candidate scale. Position and rotation come straight from the touch.
     */
    public boolean applyTouchEvent(GestureHandler.TouchInput touch, int mode, int type) {
        float scale;

        if ((mode & 2) != 0) {
            scale = touch.getScaleDistance() ;
        } else {
            scale =  touch.getDistance();
        }
        return applyGesture(touch.getX(), touch.getY(), scale, touch.getRotation(), type);
    }

    public void setTexOffsetX(float ff) {
        this.texOffsetX = ff;
    }

    public void setTexOffsetY(float ff) {
        this.texOffsetY = ff;
    }

    protected void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setLayoutScaleX(float layoutScale) {
        this.layoutScaleX = layoutScale;
    }

    public abstract void draw();

    /**
     * Shows the image at its own size relative to the view, so 500 by 500 on 1000 by 2000 gives
     * 0.5 and 0.25. The display size is left as is.
     */
    protected void computeStretchLayout() {
        this.layoutScaleX = this.displayWidth / this.viewWidth;
        this.layoutScaleY = this.displayHeight / this.viewHeight;
    }

    final void updateTransformMatrix() {
        Matrix.setIdentityM(this.transformMatrix, 0);
        // Translation is skipped until the view size is known, which avoids dividing by zero.
        // Positions map to clip space, so posX 250 in a 1000-wide view shifts by 0.5.
        if (this.viewWidth > 0.0f && this.viewHeight > 0.0f) {
            Matrix.translateM(this.transformMatrix, 0, (2.0f * this.posX) / this.viewWidth,(-2 * this.orientation * this.posY) / this.viewHeight, 0.0f);
        }
        // The angle is in degrees about -z. Orientation 1 uses the rotation as is, 0 gives a fixed
        // 90 and drops the vertical shift, and -1 gives 180 minus the rotation.
        Matrix.setRotateM(this.rotationMatrix, 0, (float) ((1 - this.orientation) * 90 + this.orientation * (this.rotation * 180.0f / Math.PI)), 0.0f, 0.0f, -1.0f);
        // android.opengl.Matrix.multiplyMM gives undefined results when the result array overlaps
        // an input, hence the copy.
        System.arraycopy(this.transformMatrix, 0, this.tempMatrix, 0, this.transformMatrix.length);
        Matrix.multiplyMM(this.transformMatrix, 0, this.tempMatrix, 0, this.rotationMatrix, 0);
        // Because this is applied last, the vertices are scaled first, then rotated, then
        // translated. Scaling before rotation keeps a non-square image's proportions while it
        // turns.
        Matrix.scaleM(this.transformMatrix, 0, this.scale * this.layoutScaleX, this.scale * this.layoutScaleY, 1.0f);
    }

    protected void updateLayout() {
        // Any zero size would cause a division by zero, so the quad simply spans the view.
        if (this.displayWidth == 0.0f || this.displayHeight == 0.0f || this.viewHeight == 0.0f || this.viewWidth == 0.0f) {
            this.layoutScaleY = 1.0f;
            this.layoutScaleX = 1.0f;
        } else if (this.fitMode == 0) {
            if (this.cropToFill) {
                computeCropLayoutAlt();
            } else {
                computeFitLayoutAlt();
            }
        } else if (this.fitMode == 1) {
            if (this.cropToFill) {
                computeCropLayout();
            } else {
                computeFitLayout();
            }
        } else {
            computeStretchLayout();
        }
    }

    /**
     * Non-positive sizes are ignored.
     */
    public void resize(float width, float height) {
        if (!(width <= 0.0f) && !(height <= 0.0f)) {
            // Keep the relative position when the aspect ratio barely changes
            if (Math.abs((height / width) - (this.viewHeight / this.viewWidth)) < 0.05d && !this.needsInit) {
                // Keeps the same relative spot, so posX 100 in a 1000-wide view becomes 120 at
                // 1200. On the first call the old size is 0 and the ratio is NaN, so the test
                // fails and nothing is rescaled.
                this.posX = (this.posX * width) / this.viewWidth;
                this.posY = (this.posY * height) / this.viewHeight;
            }
            this.viewWidth = width;
            this.viewHeight = height;
            updateLayout();
            // Runs after updateLayout so that bounds and snapping use the new display size. A
            // placement that is now out of range is rejected, and the old position is kept.
            refreshTransform();
        }
    }

    public boolean containsPoint(float x, float y) {
        // Edges are inclusive. Before any gesture is accepted, all bounds are 0.
        return x >= this.boundsLeft && x <= this.boundsRight && y >= this.boundsTop && y <= this.boundsBottom;
    }

    /**
     * Hook for subclasses to load content; it does nothing here.
     */
    public void onSizeChanged(int width, int height) {
    }

    public void toggleHorizontalFlip() {
        float f;
        // Values alternate between 0 and 1, the form passed to the shader; any other value becomes
        // 1.
        if (this.horizontalFlip == 1.0f) {
            f = 0.0f;
        } else {
            f = 1.0f;
        }
        this.horizontalFlip = f;
    }

    public void toggleVerticalFlip() {
        float f;
        if (this.verticalFlip == 1.0f) {
            f = 0.0f;
        } else {
            f = 1.0f;
        }
        this.verticalFlip = f;
    }

    private Uri imageUri;

    public float getAlpha() {
        return this.alpha;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getScale() {
        return this.scale;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getViewHeight() {
        return this.viewHeight;
    }

    public float getViewWidth() {
        return this.viewWidth;
    }

    public float getFitScaleY() {
        return this.fitScaleY;
    }

    public float getfitScaleX() {
        return this.fitScaleX;
    }

    public float getLayoutScaleY() {
        return this.layoutScaleY;
    }

    public float getimageHeight() {
        return this.displayHeight;
    }

    public float getSourceHeight() {
        return this.sourceHeight;
    }

    public float getSourceWidth() {
        return this.sourceWidth;
    }

    protected int getLoadMode() {
        return this.loadMode;
    }

    public float getimageWidth() {
        return this.displayWidth;
    }

    public String getDebugLog() {
        return this.debugLog.toString();
    }

    public float getTexOffsetX() {
        return this.texOffsetX;
    }

    public float getTexOffsetY() {
        return this.texOffsetY;
    }

    public float getLayoutScaleX() {
        return this.layoutScaleX;
    }

    protected final void refreshTransform() {
        float newx;
        float newy;
        float newscale;
        // With needsInit, the overlay is centred at scale 1 with no rotation; otherwise the
        // current values are re-checked. Type 0 updates position and scale, subject to movable and
        // scalable, and edge snapping still applies.
        if (this.needsInit) {
            this.needsInit = false;
            this.rotation = 0.0f;
            newx = 0.0f;
            newy = 0.0f;
            newscale = 1.0f;
        } else {
            newx = this.posX;
            newy = this.posY;
            newscale = this.scale;
        }
        applyGesture(newx, newy, newscale, this.rotation, 0);
    }

    public void resetTransform() {
        this.needsInit = true;
        refreshTransform();
    }

    public void rotate90() {
        // Base rotation steps by π/2 and wraps below 2π, so four calls return to about 0.
        this.baseRotation = (float) (this.baseRotation + Math.PI / 2);
        this.baseRotation = (float) (this.baseRotation % (2 * Math.PI));
        // resetTransform runs before the display size changes, so its bounds use the old size.
        resetTransform();
        // Computes the bounding box of the rotated source: 400 by 300 at π/2 gives 300 by 400,
        // since cos is near 0 and sin near 1. This also replaces any fitted size stored by
        // updateLayout.
        this.displayWidth = (float) (getSourceWidth() * Math.abs(Math.cos(this.baseRotation)) + getSourceHeight() * Math.abs(Math.sin(this.baseRotation)));
        this.displayHeight = (float) (getSourceWidth() * Math.abs(Math.sin(this.baseRotation)) + getSourceHeight() * Math.abs(Math.cos(this.baseRotation)));
        updateLayout();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Ignored when rotation is disabled.
     */
    public void setRotation(float rotation) {
        if (this.rotatable) {
            this.rotation = rotation;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public Uri getImagePath() {
        return this.imageUri;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Turning rotation off also zeroes the current gesture rotation; baseRotation from rotate90 is
     * kept.
     */
    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
        if (!rotatable) {
            this.rotation = 0.0f;
        }
    }

    protected boolean movable;
    protected float alpha;
    private float[] rotationMatrix;
    private float[] tempMatrix;
    protected float texOffsetX;
    protected float texOffsetY;
    /**
     * Texture window values. They start at 1 and 0 and change only through the crop computations
     * and the setters.
     */
    protected float fitScaleY;
    protected float fitScaleX;
    protected float horizontalFlip;
    protected float verticalFlip;
    /**
     * In radians, a multiple of π/2, sent as the shader's angle uniform separately from the
     * gesture rotation.
     */
    protected float baseRotation;
    protected float layoutScaleY;
    /**
     * Quad scale relative to the full view, multiplied by scale in the matrix.
     */
    protected float layoutScaleX;
    protected float scale;
    protected boolean needsInit;
    private int loadMode;
    protected boolean rotatable;
    protected boolean scalable;
    private boolean snapEnabled;
    protected float posX;
    protected float posY;
    protected float rotation;
}
