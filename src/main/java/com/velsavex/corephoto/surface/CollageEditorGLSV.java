/*
 * Renders a grid collage in which each photo part is drawn straight to the screen in its own
 * viewport, taken from the current I2DLayout as fractions of the surface. For each cell a
 * background color, the photo and a rounded-corner mask are drawn in that order. The cell under a
 * touch becomes the selection and is drawn with a border unless a capture is requested. Loading,
 * image changes and pattern backgrounds run as events on the GL thread, and each part is sized to
 * its cell's pixel size before it loads. Changing the layout or border width rebuilds the layout's
 * parts, after which updateOverlays or loadOverlays resizes the parts.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.RectF;

import com.velsavex.corephoto.controller.MultiTouchController;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.I2DLayout;
import com.velsavex.corephoto.surface.operation.collage.grid.GeneralFC;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.BgOverlay;
import com.velsavex.corephoto.surface.overlay.BorderOverlay;
import com.velsavex.corephoto.surface.overlay.collage.MaskOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartDOverlay;

import java.io.File;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class CollageEditorGLSV extends EditorBaseGLSV {

    /**
     * Border width and corner radius as fractions of the surface, read from preferences with 0.02
     * as the default.
     */
    protected float borderWidth, borderRadius;
    protected MaskOverlay maskOverlay;
    protected BgOverlay photoBgOverlay;
    protected I2DLayout curLayout;
    /**
     * Index of the selected grid cell, or -1 when no cell is selected or the touch hit text or a
     * sticker.
     */
    protected int curIndex;
    /**
     * The first part. CmGLSV's curOverlay takes only generation-A overlays.
     */
    protected OpenGLOverlay curOverlay;

    public CollageEditorGLSV(Context context) {
        this(context, null);
    }

    public CollageEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02f);
        borderRadius = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", 0.02f);
        // A default layout, so viewport lookups work before setLayout is called.
        curLayout = new GeneralFC(1);
        patterns = HelperUtils.loadPatterns(getContext());
        curIndex = -1;
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String imagePath = null;
                        if (files[i] != null)
                            imagePath = files[i].getAbsolutePath();
                        // Units count from startTextureId by the file's position in this call.
                        int texId = startTextureId + i;

                        RectF rect = curLayout.getViewPort(i);
                        PartDOverlay po = new PartDOverlay(getContext(), imagePath, texId);
                        po.initOpenGL();

                        overlays.add(po);
                        curOverlay = (OpenGLOverlay) overlays.get(0);
                    }
                }
            }
        });
    }

    @Override
    public void drawFrame() {
        glViewport(0, 0, (int) surWidth, (int) surHeight);
        glClear(GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        for (int i = 0; i < overlays.size(); i++) {
            PartDOverlay overlay = (PartDOverlay) overlays.get(i);
            RectF rect = curLayout.getViewPort(i);
            // The rect's right and bottom serve as width and height fractions, e.g. right 0.5 on a
            // 1000-pixel-wide surface gives a 500-pixel cell.
            float widthDraw = rect.right * surWidth;
            float heightDraw = rect.bottom * surHeight;
            // Cells with no size are skipped, so no empty viewport is set and no division by zero
            // reaches the mask ratios.
            if (widthDraw > 0 && heightDraw > 0) {
                glViewport((int) (rect.left * surWidth), (int) (rect.top * surHeight), (int) (widthDraw), (int) (heightDraw));

                // The part's own background color is drawn first to fill the cell behind the
                // photo.
                photoBgOverlay.setColor(overlay.getBgColor());
                photoBgOverlay.draw();

                overlay.draw();

                // The mask gets the short side over the long side, e.g. 600x300 gives
                // setWHRatio(0.5, 1).
                if (widthDraw > heightDraw) {
                    maskOverlay.setWHRatio(heightDraw / widthDraw, 1);
                } else {
                    maskOverlay.setWHRatio(1, (widthDraw / heightDraw));
                }

                // The radius is scaled by surface width over cell width, e.g. radius 0.02, surface
                // 1000 and cell 500 give 0.04.
                maskOverlay.setRadius(borderRadius * surWidth / widthDraw);
                maskOverlay.draw();
            }
        }

        // No border while a capture is requested or when no cell is selected.
        if (!requestToCapture && curIndex >= 0) {
            RectF rect = curLayout.getViewPort(curIndex);
            float widthDraw = rect.right * surWidth;
            float heightDraw = rect.bottom * surHeight;
            if (widthDraw > 0 && heightDraw > 0) {
                // Enlarge the viewport so the selection border surrounds the part
                glViewport((int) (rect.left * surWidth) - 10, (int) (rect.top * surHeight) - 10, (int) widthDraw + 20, (int) heightDraw + 20);

                // The border takes its size from the cell, and its transform is reset because the
                // viewport already places it; a 400x300 cell at (100,200) gets a 420x320 viewport
                // at (90,190).
                borderOverlay.setDisplayHeight(surHeight);
                borderOverlay.setDisplayWidth(surWidth);

                borderOverlay.setImageWidth(widthDraw);
                borderOverlay.setImageHeight(heightDraw);

                borderOverlay.setCenterX(0);
                borderOverlay.setCenterY(0);
                borderOverlay.setScaleX(1);
                borderOverlay.setScaleY(1);
                borderOverlay.setAngle(0);
                borderOverlay.setWidthRatio(1);
                borderOverlay.setHeightRatio(1);

                ((BorderOverlay) borderOverlay).setBorderThickness(9);
                borderOverlay.draw();
            }
        }


    }

    public void fillImageForEmptyOverlays(final String[] paths) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Paths go in order to parts with no image until the paths run out, e.g. parts
                // [empty, a, empty] with one path fill only the first.
                int i = 0;
                for (Overlay overlay : overlays) {
                    if (overlay.getImagePath() == null && i < paths.length) {
                        overlay.setImagePath(paths[i]);
                        overlay.load();
                        i++;
                    }
                }
            }
        });
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    public Overlay getDraggableObjectAtPoint(MultiTouchController.PointInfo pointInfo) {
        // Reset first so that a hit on text or a sticker leaves no cell selected.
        curIndex = -1;
        Overlay overlay = textManager.getDraggableObjectAtPoint(pointInfo);
        if (overlay == null && stickerManager != null) {
            overlay = stickerManager.getDraggableObjectAtPoint(pointInfo);
        }

        if (overlay == null) {
            // Touch coordinates are divided by the surface size so the layout can find the cell
            // from fractions.
            curIndex = curLayout.getIndex(pointInfo.getX() / surWidth, pointInfo.getY() / surHeight);
            if (curIndex >= 0) {
                overlay = overlays.get(curIndex);
            }
        }

        // The selection, the PartDOverlay's cell index and the listener change only when a
        // different object is hit; the hit is returned either way.
        if (overlay != selectedOverlay) {
            selectedOverlay = overlay;
            if (selectedOverlay instanceof PartDOverlay) {
                ((PartDOverlay) overlay).setCurIndex(curIndex);
            }
            listener.onOverlaySelect(selectedOverlay);
            requestRender();
        }

        return overlay;
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (Overlay overlay : overlays) {
            if (overlay.getImagePath() == null) count++;
        }
        return count;
    }

    public boolean isScreenEmpty() {
        // Also true when there are no parts, as both counts are 0.
        return getNumOfEmptyOverlays() == overlays.size();
    }

    @Override
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Overlay overlay : overlays) {
                    RectF rect = curLayout.getViewPort(i);
                    // Each part is sized in pixels to the cell at its list position before it
                    // loads.
                    overlay.updateWH((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
                    overlay.load();
                    i++;
                }
                listener.onImagesLoaded();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int maxTextureUnits[] = new int[1];
        glGetIntegerv(GL_MAX_TEXTURE_IMAGE_UNITS, maxTextureUnits, 0);
        maxNumOfText = maxTextureUnits[0];
        // Text always takes unit 1; stickers get unit 2 only with more than 8 units, and parts
        // start right after.
        textTextureId = 1;
        if (maxNumOfText > 8) {
            stickerTextureId = 2;
            startTextureId = 3;
        } else {
            startTextureId = 2;
        }

        maskOverlay = new MaskOverlay();
        maskOverlay.initOpenGL();
        photoBgOverlay = new BgOverlay();
        photoBgOverlay.initOpenGL();
        super.onSurfaceCreated(gl, config);
    }

    /**
     * Every overlay must be a PartDOverlay, or the cast fails.
     */
    public void resetPos() {
        if (overlays != null) {
            for (Overlay overlay : overlays) {
                ((PartDOverlay) overlay).resetPos();
            }
        }
    }

    @Override
    public void selectObject(Overlay overlay, MultiTouchController.PointInfo pointInfo) {

    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }


    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // The layout rebuilds its parts so its viewports reflect the new width.
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setLayout(IOperation operation) {
        // The operation must be an I2DLayout; it takes the current border width before its parts
        // are built.
        curLayout = (I2DLayout) operation;
        curLayout.setBorderWidth(borderWidth);
        curLayout.updateParts();
    }

    @Override
    public void swapOverlays(int first, int second) {
        // Reloading after the swap resizes each part to the cell it now occupies.
        Collections.swap(overlays, first, second);
        loadOverlays();
    }

    @Override
    public void updateBackground(int color) {
        // The high byte selects a plain color (0) or a pattern index in the low bytes (1)
        int mode = color >> 24 & 0xFF;
        if (mode == 0) {
            // A plain color is set on both the screen background and the mask so they share one
            // color.
            surfaceBgOverlay.setColor(color);
            maskOverlay.setColor(color);
            requestRender();
        } else if (mode == 1) {
            // The low 24 bits index the pattern, e.g. 0x01000005 gives mode 1 and pattern 5; modes
            // other than 0 and 1 change nothing.
            final int patternPos = color & 0xFFFFFF;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceBgOverlay.setOperations(patterns.get(patternPos));
                    maskOverlay.setOperations(patterns.get(patternPos));
                    requestRender();
                }
            });
        }
    }


    public void updateCurrentOverlay(final File file) {

        // The index is checked on the caller's thread, while the new image is set and loaded on
        // the GL thread.
        if (curIndex >= 0 && curIndex < overlays.size()) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = overlays.get(curIndex);
                    if (overlay != null) {
                        overlay.setImagePath(file.getAbsolutePath());
                        overlay.load();
                    }
                }
            });
        }
    }

    public void updateOverlays() {
        // Runs only when the part count matches the layout; parts are resized but not reloaded.
        if (overlays != null && overlays.size() == curLayout.getPartCount()) {
            for (int i = 0; i < curLayout.getPartCount(); i++) {
                RectF rect = curLayout.getViewPort(i);
                Overlay overlay = overlays.get(i);
                overlay.updateWH((int) (surWidth * rect.right), (int) (surHeight * rect.bottom));
            }
        }
    }
}
