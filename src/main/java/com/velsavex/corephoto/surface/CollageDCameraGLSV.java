/*
 * Camera collage view that fills the parts of a grid layout one capture at a time. setOperation
 * installs the layout and the camera overlay's operations. For every part, drawFrame sets a
 * viewport, a centered crop of the camera frame from computeFillRatio, the part's captured texture
 * and a rounded mask. captureImage reads the current part back into a texture slot and advances
 * curIndex. On the last part it reads the whole surface, hands it to the listener and frees every
 * per-part bitmap and texture.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCameraGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.dgrid.AbstractDGrid;
import com.velsavex.corephoto.surface.overlay.collage.CollageGCameraOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollageDCameraGLSV extends BaseCameraGLSV {

    /**
     * Crop window into the camera frame as fractions: fW and fH are the width and height kept, and
     * sX and sY are the left and top offsets that center it. They are set by computeFillRatio and
     * read by drawFrame.
     */
    private float fW;
    private float fH;
    private float sX;
    private float sY;

    private MaskOverlay maskOverlay;
    /**
     * curIndex is the next part to capture; curRenderIndex is the part that computeFillRatio
     * measures.
     */
    private int curIndex;
    private int curRenderIndex;
    /**
     * Bitmaps read back for captured parts, recycled on a layout change, on the final capture and
     * when the surface is destroyed.
     */
    private List<Bitmap> bitmaps;
    private AbstractDGrid curLayout;

    private float borderWidth = 0.01f;
    private float borderRadius = 0f;
    /**
     * One texture name per layout part, indexed by part, so parts 0 to 19 have slots; 0 marks an
     * empty slot.
     */
    private int[] textureIds = new int[20];


    public CollageDCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        curIndex = 0;
        bitmaps = new ArrayList<>();
    }

    public void updateBackground(final int bgColor) {
        if (surfaceBgOverlay != null) {
            // The top byte selects the background kind. For example, 0x01000003 gives type 1 and
            // pattern index 3; any type other than 0 or 1 is ignored.
            int type = bgColor >> 24 & 0xff;
            L.d("CameraGLSV", "updateBackground() type:" + type);
            if (type == 0) {
                surfaceBgOverlay.setColor(bgColor);
                maskOverlay.setColor(bgColor);
                requestRender();
            } else if (type == 1) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The low 24 bits index patterns, and an out-of-range index falls back to
                        // the first pattern. The work runs on the render thread, where the
                        // pattern's texture map is also shared with the mask overlay.
                        int patternPos = bgColor & 0x00ffffff;
                        if (patternPos >= patterns.size()) {
                            patternPos = 0;
                        }
                        surfaceBgOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(patternPos)});
                        maskOverlay.setOperations(new IOperation[]{(IOperation) patterns.get(patternPos)});
                        maskOverlay.addTextureMap(surfaceBgOverlay.getTextureMap());
                        requestRender();
                    }
                });
            }
        }
    }

    @Override
    public void setOperation(final IOperation... ops) {
        // ops[1] must be an AbstractDGrid. A different layout discards earlier captures: bitmaps
        // are recycled, capture restarts at part 0, and the layout receives the surface size and
        // the current border width.
        if (ops != null && curLayout != ops[1]) {
            releaseBitmaps();
            curIndex = 0;
            curLayout = (AbstractDGrid) ops[1];
            curLayout.updateWH(surWidth, surHeight);
            setBorderWidth(borderWidth);
        }

        listener.showBusyLayer();
        if (curOverlay != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    curOverlay.setOperations(ops);
                    // Runs after the overlay has its new operations and measures whichever part
                    // was drawn last.
                    computeFillRatio();
                    listener.hideBusyLayer();
                }
            });
        }
    }

    /**
     * sX,sY,fW,fH,目的是截取Camera的sX->fW,sY->fH范围的内容
     */
    private void computeFillRatio() {
        // Finds the largest centered camera region with the part's aspect ratio; rf.right and
        // rf.bottom hold the part's width and height fractions. Example: a 500x1000 part with a
        // 720x1280 camera gives 2 >= 1.78, so nH = 1280, nW = 640, fW ≈ 0.889, fH = 1, sX ≈ 0.056
        // and sY = 0.
        if (curRenderIndex < curLayout.getPartCount()) {
            RectF rf = curLayout.getViewPort(curRenderIndex);
            float disWidth = surWidth * rf.right;
            float disHeight = surHeight * rf.bottom;
            final float nW;
            final float nH;
            if (disHeight >= disWidth) {
                if (disHeight / disWidth >= camHeight / camWidth) {
                    nH = camHeight;
                    nW = (nH * disWidth) / disHeight;
                } else {
                    nW = camWidth;
                    nH = (nW * disHeight) / disWidth;
                }
            } else {
                if (disWidth / disHeight >= camWidth / camHeight) {
                    nW = camWidth;
                    nH = (nW * disHeight) / disWidth;
                } else {
                    nH = camHeight;
                    nW = (nH * disWidth) / disHeight;
                }
            }

            fW = nW / camWidth;
            fH = nH / camHeight;
            sX = (1 - fW) / 2;
            sY = (1 - fH) / 2;
        }
    }

    @Override
    public void drawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        surfaceBgOverlay.draw();

        // Needs a layout, so setOperation must have run before the first frame.
        for (int i = 0; i < curLayout.getPartCount(); i++) {
            RectF rf = curLayout.getViewPort(i);
            // Parts under 2% of the surface in either dimension are not drawn.
            if (rf.right > 0.02 && rf.bottom > 0.02) {
                // Each part gets its own crop, so computeFillRatio is rerun with curRenderIndex
                // set to that part. The split mode i - curIndex is negative for captured parts, 0
                // for the part being captured and positive for later parts, and textureIds[i] is 0
                // for any part not yet captured.
                curRenderIndex = i;
                computeFillRatio();
                curOverlay.setSX(sX);
                curOverlay.setSY(sY);
                curOverlay.setFW(fW);
                curOverlay.setFH(fH);

                ((CollageGCameraOverlay) curOverlay).setSplitMode(i - curIndex);
                ((CollageGCameraOverlay) curOverlay).setInputImageTextureUnitId(1);
                ((CollageGCameraOverlay) curOverlay).setInputImageTextureId(textureIds[i]);

                // The viewport is in pixels, with rf.left and rf.top as the origin fractions.
                float partWidth = rf.right * surWidth;
                float partHeight = rf.bottom * surHeight;
                GLES20.glViewport(
                        (int) (rf.left * surWidth),
                        (int) (rf.top * surHeight),
                        (int) partWidth,
                        (int) partHeight);

                // The mask gets the part's width-to-height ratio, and its radius is rescaled from
                // surface width to part width. For example, borderRadius 0.05 on a 1000-pixel
                // surface with a 500-pixel part gives 0.1.
                maskOverlay.setWHRatio(1.0f, partWidth / partHeight);
                maskOverlay.setRectF(rf);
                maskOverlay.setRadius(borderRadius * surWidth / partWidth);
                curOverlay.setAngle(cameraRotation);
                curOverlay.draw();
                maskOverlay.draw();
            }
        }
    }

    @Override
    protected void captureImage() {
        if (requestToCapture) {
            // On the last part the whole surface is read, so the result shows every part as drawn
            // in this frame.
            if (curIndex == curLayout.getPartCount() - 1) {
                Bitmap bitmap = createBitmapFromGLSurface(0, 0, getWidth(), getHeight());
                requestToCapture = false;
                listener.onImageReady(bitmap);
                releaseBitmaps();
                // onImageReady has already reset curIndex, so every slot is deleted; GL skips 0.
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                // Zeroing the slots keeps drawFrame from binding texture names that have been
                // deleted.
                Arrays.fill(textureIds, 0);
            } else {
                // For an earlier part, only that part's region is read and stored as the slot's
                // texture, and the listener gets null to signal that one part was taken.
                RectF rf = curLayout.getViewPort(curIndex);
                Bitmap bitmap = createBitmapFromGLSurface(
                        (int) (rf.left * surWidth),
                        (int) (rf.top * surHeight),
                        (int) (rf.right * surWidth),
                        (int) (rf.bottom * surHeight)
                );
                // A slot can already hold a texture when capture restarts through resetIndex, so
                // the old texture is deleted before it is replaced.
                if (textureIds[curIndex] != 0) {
                    GLES20.glDeleteTextures(1, textureIds, curIndex);
                }
                textureIds[curIndex] = OpenGLUtils.loadTexture(bitmap);
                bitmaps.add(bitmap);
                requestToCapture = false;
                listener.onImageReady(null);
                curIndex++;
            }
        }

    }

    @Override
    protected void onSurfaceCreated() {
        // Texture names from an earlier context are not valid in this one.
        Arrays.fill(textureIds, 0);
        // The mask and camera overlays are rebuilt for each new surface.
        maskOverlay = new MaskOverlay();
        maskOverlay.initOpenGL();

        curOverlay = new CollageGCameraOverlay();

        super.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged() {
        super.onSurfaceChanged();
        // curLayout stays null until the first setOperation.
        if (curLayout != null) {
            curLayout.updateWH(surWidth, surHeight);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        L.d("CameraGLSV", "surfaceDestroyed Start");
        // Captured bitmaps are recycled before the base class handles the destroyed surface.
        releaseBitmaps();
        super.surfaceDestroyed(holder);

        L.d("CameraGLSV", "surfaceDestroyed End");
    }

    private void releaseBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    /**
     * Only rewinds the capture position; bitmaps and textures stay until they are overwritten or
     * released.
     */
    public void resetIndex() {
        curIndex = 0;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // Requires a layout, and setOperation applies the stored width to each new layout.
        curLayout.setBorderWidth(borderWidth);
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        // Read on the next drawFrame, where it is scaled per part for the mask.
        this.borderRadius = borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
