/*
 * Draws a collage of photo parts on a GL surface, using the stencil buffer to clip each photo to
 * its part's shape. setCollage draws the curve's part shapes into a one-byte-per-pixel bitmap.
 * That bitmap goes to a stencil overlay for masking on the GPU and is copied into a byte buffer
 * for hit-testing touches. drawFrame writes each part index into the stencil, then paints each
 * part's fill, background colour and photo where the stencil equals that index. Touches change
 * curIndex, and drawBorderMark then redraws the mask with the selected part's border; work that
 * touches the bitmap, canvas or GL objects is sent to the GL thread through queueEvent.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartSOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class CollageEditorSGLSV extends EditorBaseGLSV {

    protected static final String TAG = "CollageSGLSV";

    protected int stencilTextureId;
    protected StencilOverlay stencilOverlay;
    protected BgOverlay photoBgOverlay;

    Bitmap collageBitmap;
    Canvas collageCanvas;
    /**
     * Border thickness handed to the curve; the preference value is used when set, otherwise 0.02.
     */
    protected float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02F);

    ICurve curCurve;
    int partCount;
    /**
     * Zero-based position in overlays of the selected part; -1 means no part is selected and no
     * red border is drawn.
     */
    protected int curIndex;
    /**
     * Row-major copy of the collage bitmap, one byte per pixel, whose value minus one gives the
     * part's position in overlays.
     */
    ByteBuffer bitmapBuffer;

    public CollageEditorSGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(getContext());
        curIndex = -1;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] maxTextureUnit = new int[1];
        glGetIntegerv(GL_MAX_TEXTURE_IMAGE_UNITS, maxTextureUnit, 0);
        maxNumOfText = maxTextureUnit[0];

        // Unit 1 holds text and unit 2 the stencil mask; part photos start after these. With more
        // than 8 units, unit 4 goes to stickers and parts start at 5.
        textTextureId = 1;
        stencilTextureId = 2;
        if (maxNumOfText > 8) {
            stickerTextureId = 4;
            startTextureId = 5;
        } else {
            startTextureId = 4;
        }
        stencilOverlay = new StencilOverlay(stencilTextureId);
        stencilOverlay.initOpenGL();
        photoBgOverlay = new BgOverlay();
        photoBgOverlay.initOpenGL();

        super.onSurfaceCreated(gl, config);
    }

    @Override
    protected void drawFrame() {
        glViewport(0, 0, (int) surWidth, (int) surHeight);
        glClear(GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        glEnable(GL_STENCIL_TEST);

        // Clearing to 0 leaves pixels outside every part matching no part index, since indices
        // start at 1.
        glClearStencil(0x0);
        glClear(GL_STENCIL_BUFFER_BIT);

        // write each part's index into the stencil buffer
        glColorMask(false, false, false, false);
        // Colour and depth writes stay off during these passes, so only the stencil buffer
        // changes.
        glDepthMask(false);
        for (int i = 1; i <= partCount; i++) {
            glStencilFunc(GL_ALWAYS, i, -1);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
            // Passes i/256 as the overlay's value, so part 3 gets 3/256 along with stencil
            // reference 3.
            stencilOverlay.setIValue(1f * i / 256f);
            stencilOverlay.draw();
        }

        // The selected part's border, drawn into the bitmap with value 10, is written as stencil
        // 10 over the part indices; while requestToCapture is set it is left out of the frame.
        if (curIndex != -1 && !requestToCapture) {
            glStencilFunc(GL_ALWAYS, 10, -1);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
            stencilOverlay.setIValue(10f / 256f);
            stencilOverlay.draw();
        }

        // draw every part only where the stencil matches its index
        glColorMask(true, true, true, true);
        glDepthMask(true);
        photoBgOverlay.setColor(Color.GRAY);
        // Parts with no overlay at position i-1 get only the fill, in whatever colour was last set
        // on photoBgOverlay.
        for (int i = 1; i <= partCount; i++) {
            glStencilFunc(GL_EQUAL, i, -1);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            photoBgOverlay.draw();
            // Stencil index i maps to overlays position i-1, because 0 marks the background.
            if (i - 1 < overlays.size()) {
                PartSOverlay partSOverlay = (PartSOverlay) overlays.get(i - 1);
                photoBgOverlay.setColor(partSOverlay.getBgColor());
                photoBgOverlay.draw();
                // A part with no image path shows only its background colour.
                if (partSOverlay.getImagePath() != null) {
                    partSOverlay.draw();
                }
            }
        }

        if (curIndex != -1 && !requestToCapture) {
            glStencilFunc(GL_EQUAL, 10, -1);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            photoBgOverlay.setColor(Color.RED);
            photoBgOverlay.draw();
        }

        glDisable(GL_STENCIL_TEST);
    }

    public void setCollage(final ICurve curCurve) {
        this.curCurve = curCurve;
        // The curve is stored at once, but the bitmap is built on the GL thread at the surface's
        // current size, so the surface size must be known by then.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                collageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                collageBitmap.setHasAlpha(true);
                collageCanvas = new Canvas(collageBitmap);

                curCurve.setBorderWidth(borderWidth);
                curCurve.initPaths(width, height);
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    curCurve.drawBorder(collageCanvas, curIndex, 10);
                }

                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);

                // ALPHA_8 uses one byte per pixel, so width*height bytes hold the frame;
                // hit-testing reads this copy, which is refreshed only here.
                bitmapBuffer = ByteBuffer.allocate(width * height);
                collageBitmap.copyPixelsToBuffer(bitmapBuffer);

                // Set last, so drawFrame draws no parts until the mask is loaded.
                partCount = curCurve.getPartCount();
            }
        });
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String path = null;
                        if (files[i] != null) {
                            path = files[i].getAbsolutePath();
                        }
                        // Each file gets its own texture unit; with startTextureId 5, three files
                        // use units 5, 6 and 7. A null file gives an empty part with a null path.
                        int textureId=startTextureId+i;
                        PartSOverlay partSOverlay = new PartSOverlay(getContext(), path, textureId);
                        partSOverlay.initOpenGL();
                        overlays.add(partSOverlay);
                    }
                }
            }
        });
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        // Text wins over stickers, and stickers win over collage parts.
        Overlay selectedOverlay = textManager.getDraggableObjectAtPoint(touchPoint);
        if (selectedOverlay == null && stickerManager != null)
            selectedOverlay = stickerManager.getDraggableObjectAtPoint(touchPoint);
        if (selectedOverlay == null) {
            int x = (int) touchPoint.getX();
            int y = (int) touchPoint.getY();
            int index = 0;
            // Points off the surface or past the buffer keep index 0, which becomes -1 below and
            // clears the selection.
            if (bitmapBuffer != null && x >= 0 && x < (int) surWidth && y >= 0
                    && x + y * (int) surWidth < bitmapBuffer.limit())
                index = 0xff & (bitmapBuffer.get(x + y * (int) surWidth));
            index--;
            if (index >= 0 && index < overlays.size()) {
                selectedOverlay = overlays.get(index);
                if (curIndex != index) {
                    curIndex = index;
                    drawBorderMark();
                }
            } else if (curIndex != -1) {
                curIndex = -1;
                drawBorderMark();
            }
        } else if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
        // The listener is told and a render is requested only when the selection changes.
        if (selectedOverlay != this.selectedOverlay) {
            this.selectedOverlay = selectedOverlay;
            if (selectedOverlay instanceof PartSOverlay) {
                ((PartSOverlay) selectedOverlay).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(this.selectedOverlay);
            requestRender();
        }
        return selectedOverlay;
    }

    /**
     * Needs setCollage to have run first, since it reuses curCurve and collageCanvas. It redraws
     * the shapes, then the selected border, and uploads the bitmap again.
     */
    private void drawBorderMark() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                Log.d(TAG, "drawBorderMark-> width:" + width + " height:" + height);
                curCurve.drawPaths(collageCanvas);
                if (curIndex != -1) {
                    curCurve.drawBorder(collageCanvas, curIndex, 10);
                }
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);
                requestRender();
            }
        });
    }

    public void clearBorderMark() {
        if (curIndex != -1) {
            curIndex = -1;
            drawBorderMark();
        }
    }

    /**
     * The field is set before the GL-thread work runs, so getBorderWidth returns the new value at
     * once. The queued redraw does not add the border mark again.
     */
    public void updateBorderWidth(final float borderWidth) {
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = (int) surWidth;
                int height = (int) surHeight;
                curCurve.setBorderWidth(borderWidth);
                curCurve.drawPaths(collageCanvas);
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(collageBitmap);
                stencilOverlay.load(width, height);
                requestRender();
            }
        });
    }

    @Override
    public void swapOverlays(int first, int second) {
        // Part i draws overlays[i-1], so swapping the list entries swaps the photos shown in two
        // parts.
        Collections.swap(overlays, first, second);
    }

    public boolean isScreenEmpty() {
        int numOfEmptyOverlays = getNumOfEmptyOverlays();
        // Also true when there are no overlays at all, since 0 equals 0.
        return numOfEmptyOverlays == overlays.size();
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) {
                count++;
            }
        }

        return count;
    }

    /**
     * Paths fill empty parts in list order. Extra paths are ignored, and if there are too few the
     * remaining parts stay empty.
     */
    public void fillImageForEmptyOverlays(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int emptyOverlayIndex = 0;
                for (Overlay overlay : overlays) {
                    if (overlay.getImagePath() == null && emptyOverlayIndex < paths.length) {
                        overlay.setImagePath(paths[emptyOverlayIndex]);
                        overlay.load();
                        emptyOverlayIndex++;
                    }
                }
            }
        });
    }

    public void updateCurrentOverlay(final File file) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no part is selected. When one is, file must be non-null.
                if (curIndex >= 0 && curIndex < overlays.size()) {
                    Overlay overlay = overlays.get(curIndex);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            }
        });
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
