/*
 * Draws a picture-in-picture camera view, in which a template mask splits the surface into
 * numbered parts and each part shows one camera overlay clipped by the stencil buffer. drawFrame
 * first writes the part numbers into the stencil with colour writes off. It then draws overlay i−1
 * only where the stencil equals i, and finally draws the template photo and frame unclipped on
 * top. Overlays are built in onSurfaceCreated and sized in onSurfaceChanged, and their setters
 * queue work on the GL thread. setTemplate loads the template's photo and mask, takes its part
 * count, and scans the mask to fit the foreground overlay's bounds.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.piptemplate.ITemplate;
import com.velsavex.corephoto.surface.overlay.FrameOverlay;
import com.velsavex.corephoto.surface.overlay.base.CameraOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;
import com.velsavex.corephoto.surface.overlay.pip.FgCameraOverlay;
import com.velsavex.corephoto.surface.overlay.pip.TemplatePhotoOverlay;
import com.velsavex.corephoto.surface.overlay.pip.TemplateStencilOverlay;

import java.util.ArrayList;
import java.util.List;

public class PipCameraGLSV extends BaseCameraGLSV {

    protected int curIndex;
    /**
     * Number of stencil parts in the current template; drawFrame's part loops do nothing while it
     * is zero.
     */
    protected int partCount;

    protected StencilOverlay stencilOverlay;
    private OpenGLOverlay bgPhotoOverlay;
    private FgCameraOverlay fgPhotoOverlay;
    private OpenGLOverlay frameOverlay;
    private TemplatePhotoOverlay templatePhotoOverlay;
    private IOperation curTemplate;
    /**
     * Mask bitmap kept so computeFgViewPort can sample it; it is recycled when a new template
     * replaces it.
     */
    private Bitmap templateBitmap;
    /**
     * Step used both to read the mask and to map scan positions into it; setTemplate sets it to 1.
     */
    private int inSampleSize;
    private RectF viewPort = new RectF();

    /**
     * Part order: part 1 shows the background camera overlay and part 2 the foreground one.
     */
    private List<Overlay> overlays = new ArrayList<>();

    public PipCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    protected void drawFrame() {
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The stencil is cleared to 0 each frame, so pixels that no part writes match no part in
        // the second pass.
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // With colour and depth writes off, drawing the mask in the first pass fills only the
        // stencil.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        for (int i = 1; i <= partCount; i++) {
            // GL_ALWAYS with REPLACE writes reference i wherever the stencil overlay outputs a
            // fragment in pass i, and setIValue hands it i scaled by 1/256. The all-ones mask
            // keeps every bit.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            stencilOverlay.setIValue(i * 1.0f / 256);
            stencilOverlay.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        for (int i = 1; i <= partCount; i++) {
            // Overlay i−1 is drawn only where the stencil holds exactly i; a part with no overlay
            // in the list stays white from the clear.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            if (i - 1 < overlays.size()) {
                OpenGLOverlay overlay = (OpenGLOverlay) overlays.get(i - 1);
                overlay.draw();
            }
        }
        // The template photo and frame are drawn after the test is disabled, so they cover the
        // whole surface on top of the parts.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        templatePhotoOverlay.draw();
        frameOverlay.draw();
    }

    public void setFgOperation(final IOperation op) {
        // The change runs on the GL thread, where the overlays are created and drawn.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                fgPhotoOverlay.setOperations(new IOperation[]{op});
            }
        });
    }

    public void setBgOperation(final IOperation op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgPhotoOverlay.setOperations(new IOperation[]{op});
            }
        });
    }

    public void setFrameOp(final IOperation op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                frameOverlay.setOperations(new IOperation[]{op});
            }
        });
    }

    public void setTemplate(final IOperation template) {
        // The busy layer is shown on the caller's thread and hidden by the queued task after the
        // render request, even when the template is unchanged.
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The same template skips the reload; onPause clears curTemplate, so a resumed
                // surface loads it again.
                if (curTemplate != template) {
                    inSampleSize = 1;
                    if (surWidth > 1000) {
                        inSampleSize = 1;
                    }
                    if (template != null && templatePhotoOverlay != null && stencilOverlay != null) {
                        // Texture path 0 is the visible template photo and path 1 the stencil
                        // mask; the template must also implement ITemplate for the cast below.
                        templatePhotoOverlay.setImagePath(template.getTexturePaths()[0]);
                        templatePhotoOverlay.unload();
                        templatePhotoOverlay.load((int) surWidth, (int) surHeight);
                        Bitmap bitmap = AppUtils.getInstance().readAssetBitmap(template.getTexturePaths()[1], inSampleSize, false);
                        // The old mask is recycled only after the new one is read, and the new one
                        // stays referenced for the bounds scan.
                        if (templateBitmap != null) {
                            templateBitmap.recycle();
                        }
                        templateBitmap = bitmap;
                        stencilOverlay.updateWH((int) surWidth, (int) surHeight);
                        stencilOverlay.updateBitmap(bitmap);
                        stencilOverlay.load((int) surWidth, (int) surHeight);
                        partCount = ((ITemplate) template).getPartCount();
                        // The scan runs after templateBitmap is replaced, so it reads the new
                        // mask.
                        computeFgViewPort();
                        curTemplate = template;
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        curTemplate = null;
    }

    /**
     * Finds the box of mask pixels marked 2 by sampling a 360x360 grid with step 2, which covers
     * 0..718 when inSampleSize is 1. It then scales the box to surface pixels and hands it to the
     * foreground overlay. The first loop records the first and last sampled column holding a
     * match, and the second loop does the same for rows.
     */
    private void computeFgViewPort() {

        int left = -1;
        int right = -1;
        int top = -1;
        int bottom = -1;

        if (templateBitmap != null) {
            // pixels whose low byte is 2 belong to the second stencil part
            for (int i = 0; i < 360; i++) {
                boolean contains = false;
                int x = i * 2 / inSampleSize;
                for (int j = 0; j < 360; j++) {
                    int y = j * 2 / inSampleSize;
                    if (x < templateBitmap.getWidth() && y < templateBitmap.getHeight()) {
                        int color = templateBitmap.getPixel(x, y);
                        if ((color & 0xff) == 2) {
                            contains = true;
                            break;
                        }
                    }
                }
                // top and bottom hold column positions here; below they become viewPort.left and
                // right.
                if (contains) {
                    if (top == -1) {
                        top = x;
                    }
                    bottom = x;
                }
            }

            for (int j = 0; j < 360; j++) {
                int y = j * 2 / inSampleSize;
                boolean contains = false;
                for (int i = 0; i < 360; i++) {
                    int x = i * 2 / inSampleSize;
                    if (x < templateBitmap.getWidth() && y < templateBitmap.getHeight()) {
                        int color = templateBitmap.getPixel(x, y);
                        if ((color & 0xff) == 2) {
                            contains = true;
                            break;
                        }
                    }
                }
                // left and right hold row positions here; below they become viewPort.top and
                // bottom.
                if (contains) {
                    if (left == -1) {
                        left = y;
                    }
                    right = y;
                }
            }
        }
        // No match, a single matched row, or a value past 720 falls back to the full 0..720 range.
        // For example, matches only in rows 100 to 300 on a 1920-high surface give viewPort.top ≈
        // 266.7 and bottom 800.
        if (left < 0 || right <= left || right > 720) {
            left = 0;
            right = 720;
        }
        if (top < 0 || bottom <= top || bottom > 720) {
            top = 0;
            bottom = 720;
        }
        // Bounds scale from the 720 space to the surface: rows by its height, columns by its
        // width. For example, column 180 on a 1080-wide surface gives viewPort.left 270.
        viewPort.top = left * surHeight / 720;
        viewPort.left = top * surWidth / 720;
        viewPort.bottom = right * surHeight / 720;
        viewPort.right = bottom * surWidth / 720;
        L.d("CameraGLSV", "surWidth:" + surWidth + " surHeight:" + surHeight);
        L.d("CameraGLSV", "left:" + viewPort.left + " top:" + viewPort.top + " right:" + viewPort.right + " bottom:" + viewPort.bottom);
        fgPhotoOverlay.updateBound(viewPort);
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Every overlay is rebuilt and its GL state set up on each surface creation. The part list
        // is cleared first so it never holds two entries for one camera overlay.
        templatePhotoOverlay = new TemplatePhotoOverlay();
        templatePhotoOverlay.initOpenGL();
        stencilOverlay = new TemplateStencilOverlay();
        stencilOverlay.initOpenGL();
        frameOverlay = new FrameOverlay();
        frameOverlay.initOpenGL();
        bgPhotoOverlay = new CameraOverlay();
        bgPhotoOverlay.initOpenGL();
        fgPhotoOverlay = new FgCameraOverlay();
        fgPhotoOverlay.initOpenGL();
        overlays.clear();
        overlays.add(bgPhotoOverlay);
        overlays.add(fgPhotoOverlay);
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        L.d("CameraGLSV", "surWidth:" + surWidth + " surHeight:" + surHeight);
        // Both camera overlays get the same camera image size and surface size, so they scale the
        // preview alike.
        bgPhotoOverlay.setImageWidth(camWidth);
        bgPhotoOverlay.setImageHeight(camHeight);
        bgPhotoOverlay.updateWH((int) surWidth, (int) surHeight);
        fgPhotoOverlay.setImageWidth(camWidth);
        fgPhotoOverlay.setImageHeight(camHeight);
        fgPhotoOverlay.updateWH((int) surWidth, (int) surHeight);
    }
}
