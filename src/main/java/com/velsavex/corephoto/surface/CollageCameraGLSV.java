/*
 * Renders a live camera collage in which an I2DLayout splits the surface into rectangular cells.
 * Each frame draws the background, then for every cell sets a viewport, draws the camera overlay
 * cropped to the cell's aspect, and draws a rounded-corner mask over it. Each capture before the
 * last reads the current cell's pixels into a texture on the unit listed in textIds and advances
 * curIndex, which drawFrame passes to the overlay as the split mode i - curIndex; the capture at
 * the last cell reads the whole surface and hands it to the listener. setOperation must supply the
 * layout before drawFrame, captureImage or computeFillRatio run, since they all read grid.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.SurfaceHolder;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;
import com.velsavex.corephoto.surface.overlay.CollageCameraOverlay;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageCameraGLSV extends CameraGLSV {

    /**
     * Corner radius as a fraction of the surface width, defaulting to the preference value 0.02;
     * drawFrame rescales it for each cell.
     */
    protected float borderRadius;

    protected List patterns;

    protected BgOverlay surfaceBgOverlay;
    CollageCameraOverlay curOverlay;
    protected MaskOverlay maskOverlay;

    /**
     * Cell that the next capture stores; every cell below it already has a texture.
     */
    private int curIndex = 0;
    /**
     * Cell whose viewport computeFillRatio reads; drawFrame sets it before each call and leaves it
     * at the last cell.
     */
    private int curRenderIndex;

    /**
     * Texture unit offsets per cell, filled in onSurfaceCreated; textureIds holds the GL texture
     * name for each cell, with 0 meaning none.
     */
    private int[] textIds = new int[20];
    private int[] textureIds = new int[20];

    /**
     * Captured cell bitmaps in capture order; bindTextures pairs the nth non-null entry with cell
     * n.
     */
    private List bitmaps = new ArrayList<Bitmap>();

    private I2DLayout grid;

    public CollageCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(getContext());
        borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_RADIUS", 0.02F);

    }

    /**
     * The counter advances only on non-null bitmaps so that it stays aligned with capture order.
     * It issues GL calls, so it runs only on the GL thread.
     */
    final void bindTextures() {
        int i = 0;
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null){
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textIds[i]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                i++;
            }
        }
    }

    /**
     * Only the bitmaps are freed here; the texture names in textureIds stay allocated until they
     * are replaced.
     */
    private void releaseBitmaps() {
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null){
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    protected void captureImage() {
        if (requestToCapture) {
            // With a three-cell grid, captures at curIndex 0 and 1 store cells, and the capture at
            // curIndex 2 returns the full surface without advancing; resetIndex or a new grid
            // restarts the sequence.
            if (curIndex == grid.getPartCount() - 1) {
                Bitmap result = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
                requestToCapture = false;
                listener.onImageReady(result);
                releaseBitmaps();
            } else {
                RectF viewPort = this.grid.getViewPort(curIndex);

                // Viewport fractions are scaled to pixels; right and bottom are scaled the same
                // way as the width and height passed to glViewport in drawFrame.
                Bitmap bitmap = createBitmapFromGLSurface((int) (viewPort.left * surWidth), (int) (viewPort.top * surHeight), (int) (viewPort.right * surWidth), (int) (viewPort.bottom * surHeight));
                // Deleting the old name first means a cell captured again after resetIndex does
                // not leave its earlier texture allocated.
                if (textureIds[curIndex] != 0) {
                    GLES20.glDeleteTextures(1, textureIds, curIndex);
                }
                int textureId = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textIds[curIndex], bitmap);
                textureIds[curIndex] = textureId;
                bitmaps.add(bitmap);
                requestToCapture = false;
                // A null image tells the listener that a cell was stored, not that the collage is
                // finished.
                listener.onImageReady(null);
                curIndex++;
            }
        }
    }

    @Override
    protected void computeFillRatio() {
        // Past the last cell, sX, sY, fW and fH keep their previous values.
        if(curRenderIndex >= this.grid.getPartCount()){
            return;
        }
        RectF viewPort = this.grid.getViewPort(curRenderIndex);
        float realWidth = surWidth * viewPort.right;
        float realHeight = surHeight * viewPort.bottom;

        float targetRealWidth;
        float targetRealHeight;

        // Picks the largest crop of the camera frame that matches the cell's aspect. For a 300x600
        // cell and a 720x1280 camera, 2 >= 1.78, so the height is 1280 and the width is 640.
        if(realHeight >= realWidth){
            if(realHeight/realWidth >= camHeight/camWidth){
                targetRealHeight = camHeight;
                targetRealWidth = camHeight* realWidth/realHeight;
            }else{
                targetRealWidth = camWidth;
                targetRealHeight = camWidth * realHeight/realWidth;
            }
        }else{
            if(realWidth/realHeight >= camWidth/camHeight){
                targetRealWidth = camWidth;
                targetRealHeight = camWidth * realHeight/realWidth;
            }else{
                targetRealHeight = camHeight;
                targetRealWidth = camHeight * realWidth/realHeight;
            }
        }

        // Continuing that example, fW is 640/720 ≈ 0.889 and fH is 1, so sX ≈ 0.056 and sY is 0,
        // which centres the crop.
        fW = targetRealWidth/camWidth;
        fH = targetRealHeight/camHeight;
        sX = (1 - fW)/2f;
        sY = (1 - fH)/2f;
    }

    @Override
    public void drawFrame() {

        float mt;
        float mt2;

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The newest camera frame is latched once and shared by all cells.
        surface.updateTexImage();

        GLES20.glViewport(0, 0, (int)surWidth, (int)surHeight);

        surfaceBgOverlay.draw();

        for(int i =0; i< grid.getPartCount(); i++){
            RectF viewPort = this.grid.getViewPort(i);
            curRenderIndex = i;
            //draw overlays
            computeFillRatio();
            curOverlay.setSX(sX);
            curOverlay.setSY(sY);
            curOverlay.setFW(fW);
            curOverlay.setFH(fH);
            // The split mode is negative for cells already captured, 0 for the cell being captured
            // and positive for later cells.
            curOverlay.setSplitMode(i-curIndex);
            curOverlay.setInputImageTextureSplit(textIds[i]);

            mt = viewPort.right * surWidth;
            mt2 = viewPort.bottom * surHeight;

            GLES20.glViewport( (int) (viewPort.left * surWidth), (int) (viewPort.top * surHeight), (int) mt, (int) mt2);
            curOverlay.draw();


            // Normalises the mask to the cell's aspect. A 400x200 cell gives setWHRatio(0.5, 1).
            if(mt > mt2){
                maskOverlay.setWHRatio(mt2 / mt, 1);
            }else{
                maskOverlay.setWHRatio(1, mt / mt2);
            }

            // Rescaling keeps the radius the same in pixels: with a radius of 0.02, a surface 1000
            // wide and a cell 500 wide, 0.04 of 500 and 0.02 of 1000 both give 20 px.
            maskOverlay.setRadius(borderRadius * surWidth / mt);

            maskOverlay.draw();

        }


    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public String getCurIndexLabel() {
        // Shows the cell being captured as 1-based, for example " 2/4".
        return " " + (curIndex + 1) + "/" + grid.getPartCount();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceBgOverlay = new BgOverlay();
        surfaceBgOverlay.initOpenGL();
        maskOverlay = new MaskOverlay();
        maskOverlay.initOpenGL();
        // The overlay is stored in the inherited field before super.onSurfaceCreated runs, and
        // this class's field of the same name holds a typed reference to that same object.
        super.curOverlay = new CollageCameraOverlay();
        curOverlay = (CollageCameraOverlay) super.curOverlay;
        super.onSurfaceCreated(gl, config);
        // Texture names from an earlier context are not valid in this one.
        Arrays.fill(textureIds, 0);
        // maxNumOfText is read after the super call; with at most 8 units, six cells use units
        // 2–7, and otherwise eleven cells use units 7–17.
        if(maxNumOfText <= 8){
            textIds[0] = 2;
            textIds[1] = 3;
            textIds[2] = 4;
            textIds[3] = 5;
            textIds[4] = 6;
            textIds[5] = 7;
        }else{
            textIds[0] = 7;
            textIds[1] = 8;
            textIds[2] = 9;
            textIds[3] = 10;
            textIds[4] = 11;
            textIds[5] = 12;
            textIds[6] = 13;
            textIds[7] = 14;
            textIds[8] = 15;
            textIds[9] = 16;
            textIds[10] = 17;
        }
    }

    public void resetIndex() {
        curIndex = 0;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    @Override
    public void setOperation(final IOperation... iOperations) {
        // iOperations[1] must be an I2DLayout. Captures are discarded only when a different
        // instance arrives; passing the same grid again keeps them.
        if (iOperations != null && grid != iOperations[1]) {
            // Releasing the captures and resetting curIndex restarts capturing for the new layout,
            // and updateBorderWidth applies the current preference to it.
            releaseBitmaps();
            curIndex = 0;
            grid = (I2DLayout) iOperations[1];
            updateBorderWidth();
        }
        if(curOverlay != null){
            // Queued so that the overlay change and the texture binding happen on the GL thread;
            // computeFillRatio here uses the curRenderIndex left by the last frame.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.setOperations(iOperations);
                    computeFillRatio();
                    bindTextures();
                }
            });
        }

        // A label built from the simple class names of the non-null operations, joined with "||".
        debugOpsInfo = " ";
        if (iOperations != null) {
            for (IOperation operation : iOperations) {
                if (operation != null) {
                    debugOpsInfo += operation.getClass().getSimpleName() + "||";
                }
            }
        }

        udateDebugInfo();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("CameraGLSV", "surfaceDestroyed Start");
        // Bitmaps are recycled before the parent's teardown; texture names are reset when the
        // surface is created again.
        releaseBitmaps();
        super.surfaceDestroyed(holder);
        Log.d("CameraGLSV", "surfaceDestroyed End");
    }

    public void updateBackground(int i) {
        if(surfaceBgOverlay == null){
            return;
        }
        // The top byte picks the kind of background: with 0 the whole int is a colour, and with 1
        // the low 24 bits index patterns, so 0x01000003 selects pattern 3. Any other top byte is
        // ignored.
        final int type = ((i >> 24) & (0xFF));
        if (type == 0) {
            surfaceBgOverlay.setColor(i);
            maskOverlay.setColor(i);
            CollageCameraGLSV.this.requestRender();
        } else if (type == 1) {
            final int index = (i & (0xFFFFFF));
            // A colour is set directly, but a pattern change is queued onto the GL thread.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations((IOperation) patterns.get(index));
                    maskOverlay.setOperations((IOperation) patterns.get(index));
                    CollageCameraGLSV.this.requestRender();
                }
            });
        }
    }

    public void updateBorderWidth(){
        // Requires grid to be set; updateParts recomputes the cells after the border width
        // changes.
        float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02F);
        grid.setBorderWidth(borderWidth);
        grid.updateParts();
    }
}
