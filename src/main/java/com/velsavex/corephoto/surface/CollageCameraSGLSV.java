/*
 * Renders a camera collage whose cells are arbitrary shapes from an ICurve, separated with the
 * stencil buffer instead of viewports. setCollage draws the curve's paths into an ALPHA_8 bitmap
 * on the GL thread and loads it into the StencilOverlay. Each frame writes the numbers
 * 1..partCount into the stencil buffer with colour writes off, then draws the camera overlay once
 * for each cell where the stencil equals that number. Each capture before the last stores the full
 * surface as a texture on unit startTextureId + curIndex - 1, and the capture when curIndex equals
 * the part count hands the surface to the listener. setCollage must precede captureImage, which
 * reads curCurve; until its queued work runs, partCount is 0 and only the background is drawn.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.CollageCameraSOverlay;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CollageCameraSGLSV extends CameraGLSV {

    protected static final String TAG = "CollageSCameraGLSV";

    /**
     * Surface-sized alpha mask of the cell paths, kept together with collageCanvas so that
     * updateBorderWidth can redraw it.
     */
    Bitmap collageBitmap;

    Canvas collageCanvas;

    /**
     * First texture unit used for captures; stencilTextureId is the unit given to the
     * StencilOverlay.
     */
    protected int startTextureId;
    protected int stencilTextureId;

    protected StencilOverlay stencilOverlay;

    protected BgOverlay surfaceBgOverlay;

    private int[] textureIds;
    /**
     * Copied from the curve on the GL thread; it bounds both stencil passes in drawFrame.
     */
    int partCount;
    private List bitmaps;
    /**
     * 1-based number of the cell being captured, matching the stencil values.
     */
    protected int curIndex;
    protected float borderWidth;

    ICurve curCurve;

    /**
     * Copy of the mask pixels, one byte per pixel.
     */
    ByteBuffer bitmapBuffer;

    public CollageCameraSGLSV(Context context, GLSVListener listener) {
        super(context, listener);

        patterns = HelperUtils.loadPatterns(getContext());
        textureIds = new int[20];
        bitmaps = new ArrayList<Bitmap>();
        curIndex = 1;
    }

    final void bindTextures() {
        int i = 0;
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
            Bitmap bitmap = (Bitmap) iterator.next();
            if (bitmap != null){
                // The unit offset is the same one captureImage used when it uploaded texture i.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + startTextureId + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                i++;
            }
        }
    }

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
            // With three parts, captures at curIndex 1 and 2 fill slots 0 and 1, and the capture
            // at curIndex 3 returns the whole surface.
            if(curIndex == this.curCurve.getPartCount()){
                Bitmap result = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
                requestToCapture = false;
                listener.onImageReady(result);
                releaseBitmaps();
            }else{
                // The whole surface is read rather than one cell, and it is stored in slot
                // curIndex - 1.
                Bitmap bitmap = createBitmapFromGLSurface(0, 0, (int) surWidth, (int) surHeight);
                // The old texture is freed before the slot is reused after resetIndex.
                if (textureIds[curIndex - 1] != 0) {
                    GLES20.glDeleteTextures(1, textureIds, curIndex - 1);
                }
                int textureId = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + startTextureId + curIndex - 1, bitmap);
                textureIds[curIndex - 1] = textureId;
                bitmaps.add(bitmap);
                requestToCapture = false;
                listener.onImageReady(null);
                curIndex++;
            }

        }
    }

    @Override
    public void drawFrame() {

        int i;

        surface.updateTexImage();

        // clear screen
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        //draw stencils
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        // The stencil is cleared to 0, so pixels outside every cell match none of the draw passes.
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

        // With colour and depth writes off, the first pass only writes stencil values; setIValue
        // receives the cell number divided by 256, for example 3/256 ≈ 0.0117 for cell 3.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        for (i = 1; i <= partCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(1f * i / 256);
            stencilOverlay.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        //draw overlays
        for (i = 1; i <= partCount; i++) {
            // EQUAL with KEEP draws only where the stencil holds i and leaves the stencil
            // unchanged.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            computeFillRatio();
            curOverlay.setSX(sX);
            curOverlay.setSY(sY);
            curOverlay.setFW(fW);
            curOverlay.setFH(fH);
            ((CollageCameraSOverlay) curOverlay).setSplitMode(i - curIndex);
            ((CollageCameraSOverlay) curOverlay).setInputImageTextureSplit(startTextureId + i - 1);
            curOverlay.draw();
        }

        GLES20.glDisable(GLES20.GL_STENCIL_TEST);

    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] max = new int[1];
        // The number of texture units is queried first because it picks the capture units: with
        // more than 8, captures start at unit 7, otherwise at unit 2.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, max, 0);
        maxNumOfText = max[0];

        if(maxNumOfText > 8){
            startTextureId = 7;
            stencilTextureId = 1;
        }else{
            startTextureId = 2;
            stencilTextureId = 1;
        }

        stencilOverlay = new StencilOverlay(stencilTextureId);
        stencilOverlay.initOpenGL();
        surfaceBgOverlay = new BgOverlay();
        surfaceBgOverlay.initOpenGL();
        // The overlay is created before super.onSurfaceCreated runs.
        curOverlay = new CollageCameraSOverlay();

        // Turns on culling and alpha blending and turns off depth testing for all later draws.
        GLES20.glEnable (GLES20.GL_CULL_FACE);
        GLES20.glDisable (GLES20.GL_DEPTH_TEST);
        GLES20.glEnable( GLES20.GL_BLEND );
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        super.onSurfaceCreated(gl, config);
        // Texture names from an earlier context are not valid in this one.
        Arrays.fill(textureIds, 0);
    }

    public void resetIndex() {
        curIndex = 1;
    }

    public void setCollage(final ICurve curve){

        this.curCurve = curve;

        // curIndex is left as it is; resetIndex restarts capture numbering.
        releaseBitmaps();

        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02F);

        queueEvent(new Runnable() {
            @Override
            public void run() {

                // Uses the surface size at the time the queued task runs.
                int width = (int)surWidth;
                int height = (int)surHeight;

                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);

                curve.setBorderWidth(borderWidth);
                curve.initPaths(width, height);
                curve.drawPaths(collageCanvas);

                stencilOverlay.updateWH(width, height);

                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);

                // One byte per pixel matches ALPHA_8, so a 1080x1920 surface needs 2,073,600
                // bytes.
                bitmapBuffer = ByteBuffer.allocate(width * height);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);

                partCount = curve.getPartCount();
            }
        });

    }

    @Override
    public void setOperation(final IOperation... iOperations) {
        // Before onSurfaceCreated creates the overlay, this call has no effect.
        if(curOverlay != null){
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.setOperations(iOperations);
                    bindTextures();
                }
            });
        }

    }

    public void updateBackground(int i) {
        // Uses the same packing as the rectangular collage: a top byte of 0 means a colour, and 1
        // means a pattern index in the low 24 bits.
        final int type = ((i >> 24) & (0xFF));
        if (type == 0) {
            surfaceBgOverlay.setColor(i);
            CollageCameraSGLSV.this.requestRender();
        } else if (type == 1) {
            final int index = (i & (0xFFFFFF));
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations((IOperation) patterns.get(index));
                    CollageCameraSGLSV.this.requestRender();
                }
            });
        }

    }

    public void updateBorderWidth(){
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_BORDER_WIDTH", 0.02F);
        // Redraws the paths onto the canvas and bitmap that setCollage created, without
        // reallocating them, so setCollage must have run first.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int)surWidth;
                int height = (int)surHeight;
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);
                CollageCameraSGLSV.this.requestRender();
            }
        });

    }

}
