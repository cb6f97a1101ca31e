/*
 * Composes freely placed PartFOverlay photos into an offscreen framebuffer, then draws that
 * framebuffer's texture to the screen through fboToScreenOverlay, which also carries any
 * operations set by setBgOperation. Each added overlay gets an id from an increasing counter.
 * setCurOverlayId picks which id changeOrAddImage replaces, and a new overlay is added when no
 * overlay has that id. findDraggableObject hit-tests from the topmost overlay down and moves the
 * hit one to the front, and drawFrame outlines the selected overlay right after drawing it.
 * onSurfaceCreated must run before onSurfaceChanged, which rebuilds the framebuffer and its
 * texture at the scaled surface size.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.base.BaseCollageGLSV;
import com.velsavex.corephoto.surface.controller.MultiTouchController;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.BlurBgOverlay;
import com.velsavex.corephoto.surface.overlay.FBOToScreenOverlay;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.BaseCollageOverlay;
import com.velsavex.corephoto.surface.overlay.collage.FBOBorderOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.nio.IntBuffer;

public class CollageFEditorGLSV extends BaseCollageGLSV {
    /**
     * Texture unit the framebuffer texture is read from when it is drawn to the screen.
     */
    protected int fboTextureUnitId = 0;
    protected FBOToScreenOverlay fboToScreenOverlay;
    protected IntBuffer fboIds;
    /**
     * Colour texture of the framebuffer, recreated together with it in onSurfaceChanged.
     */
    protected int fboTextureId;
    /**
     * Source of overlay ids; it only increases, so ids given out here are not reused.
     */
    protected int overlayIdCounter = 0;
    private FBOBorderOverlay fboBorderOverlay;
    /**
     * Id of the overlay that changeOrAddImage replaces. -1 means none, which makes findOverlayById
     * return null.
     */
    private int curOverlayId = -1;
    /**
     * Multiplier from surface size to framebuffer size; at 1 they match.
     */
    private float scaleFactor = 1f;

    public CollageFEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(String... filenames) {
        if (filenames == null) {
            return;
        }
        // The total after this call is given to each new overlay. With 3 existing overlays and 2
        // new files, both new overlays get 5, and the existing ones keep the count they were given
        // earlier.
        int size = filenames.length + overlays.size();
        for (String filename : filenames) {
            PartFOverlay ol = new PartFOverlay(this.getContext(), filename, 0);
            ol.setOverlayId(overlayIdCounter++);
            ol.setNumOfOverlays(size);
            overlays.add(ol);
            // A single image added to a non-empty collage becomes the selection. The first image
            // of an empty collage, or a batch of several images, does not.
            if (filenames.length == 1 && overlays.size() > 1) {
                selectedOverlay = ol;
                listener.onOverlaySelect(ol);
                listener.onOverlayMove(ol);
            }
        }
    }

    public int getNumOfEmptyOverlays() {
        // Derived from the list size alone: with 4 overlays it returns 5.
        return 9 - overlays.size();
    }

    public void fillEmptyOverlays(String[] photoPaths) {
        addOverlays(photoPaths);
    }

    public void changeOrAddImage(String newImagePath) {
        Overlay ol = findOverlayById(curOverlayId);
        // An existing overlay with the current id gets the new image and is flagged with
        // setPosCalculated(false) and setKeepPosition(true) before being selected. Without a
        // match, the image is added as a new overlay.
        if (ol != null) {
            ol.setImagePath(newImagePath);
            ((PartFOverlay) ol).setPosCalculated(false);
            ((PartFOverlay) ol).setKeepPosition(true);
            selectedOverlay = ol;
            listener.onOverlaySelect(ol);
        } else {
            addOverlays(newImagePath);
        }
    }

    private Overlay findOverlayById(int overlayId) {
        Overlay ol = null;
        // The search is skipped when curOverlayId is -1, whatever id is passed, and every overlay
        // is cast to PartFOverlay.
        if (overlays != null && curOverlayId != -1) {
            for (Overlay overlay : overlays) {
                if (((PartFOverlay) overlay).getOverlayId() == overlayId) {
                    ol = overlay;
                    break;
                }
            }
        }

        return ol;
    }

    protected Overlay findDraggableObject(Overlay touchedObject, MultiTouchController.PointInfo touchPoint) {
        if (touchedObject == null) {
            int index = -1;
            // Searches from the end of the list, which is drawn last and so lies on top. Touches
            // are shifted by half the surface into centre-origin coordinates: on a 1000x800
            // surface, a touch at 600,300 is tested as 100,-100.
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay.containsPoint(touchPoint.getX() - (surWidth / 2), touchPoint.getY() - (surHeight / 2))) {
                    touchedObject = overlay;
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                bringOverlayToFront(overlays, touchedObject);
            }
        }

        // Switching to another object cancels the previous collage overlay; selectedOverlay itself
        // is not changed here.
        if (touchedObject != selectedOverlay) {
            if (selectedOverlay instanceof BaseCollageOverlay) {
                ((BaseCollageOverlay) selectedOverlay).cancel();
            }
        }
        return touchedObject;
    }

    public void setOperation(final IOperation... ops) {
        L.d("CollageEditorFGLSV", " setOperation: ");
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < overlays.size(); i++) {
                    OpenGLOverlay ol = (OpenGLOverlay) overlays.get(i);
                    // Only index 0 gets the plain setOperations call. Later overlays take the
                    // false flag and reuse its texture map, so the first overlay must be handled
                    // first.
                    if (i == 0) {
                        ol.setOperations(ops);
                    } else {
                        ol.setOperations(false, ops);
                        OpenGLOverlay fol = (OpenGLOverlay) overlays.get(0);
                        ol.addTextureMap(fol.getTextureMap());
                    }
                }
                requestRender();
                listener.hideBusyLayer();
            }
        });
    }

    public void setBgOperation(final IOperation... ops) {
        L.d("CollageEditorFGLSV", " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Applied to the screen pass, so the operations act on the whole composed frame;
                // no busy layer is shown.
                fboToScreenOverlay.setOperations(ops);
                requestRender();
            }
        });
    }

    @Override
    public void drawFrame() {
        // Draws into the framebuffer at its scaled size, so everything until the unbind lands in
        // the offscreen texture.
        GLES20.glViewport(0, 0, (int) (surWidth * scaleFactor), (int) (surHeight * scaleFactor));

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        surfaceBgOverlay.draw();
        // List order is draw order, so later overlays cover earlier ones, including the border
        // drawn right after the selected overlay. Outside captures, the listener hears about the
        // selected overlay on every frame it is drawn.
        for (int i = 0; i < overlays.size(); i++) {
            Overlay ol = overlays.get(i);
            if (ol != null) {
                ol.draw();
                //draw the border on top of the selectedOverlay
                if (!requestToCapture && selectedOverlay == ol) {
                    drawBorder();
                    listener.onOverlayMove(selectedOverlay);
                }
            }
        }

        // Binding 0 returns to the default framebuffer, and the viewport goes back to the full
        // surface before the texture is drawn to the screen.
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        fboToScreenOverlay.setFBOTextureUnitId(fboTextureUnitId);
        fboToScreenOverlay.setFBOTextureId(fboTextureId);
        fboToScreenOverlay.draw();
    }

    private void drawBorder() {
        // The border copies the selected overlay's centre, scale, angle, ratios and image size so
        // it follows that overlay's placement. Any exception while doing this is swallowed and the
        // frame goes on.
        if (fboBorderOverlay == null || selectedOverlay == null) {
            return;
        }
        try {
            fboBorderOverlay.setDisplayHeight(surHeight);
            fboBorderOverlay.setDisplayWidth(surWidth);

            fboBorderOverlay.setCenterX(selectedOverlay.getCenterX());
            fboBorderOverlay.setCenterY(selectedOverlay.getCenterY());
            fboBorderOverlay.setScaleX(selectedOverlay.getScaleX());
            fboBorderOverlay.setScaleY(selectedOverlay.getScaleY());
            fboBorderOverlay.setAngle(selectedOverlay.getAngle());
            fboBorderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
            fboBorderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());
            fboBorderOverlay.setImageWidth(selectedOverlay.getImageWidth());
            fboBorderOverlay.setImageHeight(selectedOverlay.getImageHeight());
            fboBorderOverlay.setBorderThickness(selectedBorderWidth);

            fboBorderOverlay.draw();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onSurfaceCreated() {
        // The base setup runs first; surfaceBgOverlay is then expected to be a BlurBgOverlay and
        // is switched with setIsFBO.
        super.onSurfaceCreated();

        ((BlurBgOverlay) surfaceBgOverlay).setIsFBO();

        fboToScreenOverlay = new FBOToScreenOverlay("", fboTextureUnitId);
        fboToScreenOverlay.initOpenGL();

        fboBorderOverlay = new FBOBorderOverlay();
        fboBorderOverlay.initOpenGL();
    }

    @Override
    public void onSurfaceChanged() {
        int width = (int) (surWidth * scaleFactor);
        int height = (int) (surHeight * scaleFactor);

        // Any previous framebuffer and its texture are deleted before new ones are made.
        // fboToScreenOverlay must already exist from onSurfaceCreated.
        if (fboIds != null) {
            GLES20.glDeleteFramebuffers(1, fboIds);
            GLES20.glDeleteTextures(1, new int[]{fboTextureId}, 0);
        }
        fboIds = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, fboIds);

        // The texture is made at the scaled size and tied to the new framebuffer, and the screen
        // overlay is sized to match.
        fboTextureId = OpenGLUtils.createFBOTexture(width, height, fboIds.get(0));

        fboToScreenOverlay.setImageHeight(height);
        fboToScreenOverlay.setImageWidth(width);
        fboToScreenOverlay.updateWH(width, height);

        super.onSurfaceChanged();
    }

    public void onPause() {
        // Clearing the ids makes the next onSurfaceChanged skip the delete and generate fresh
        // ones. It is cleared on the GL thread, so a frame being drawn still has them.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                fboIds = null;
            }
        });
        super.onPause();
    }

    public void setCurOverlayId(int curOverlayId) {
        this.curOverlayId = curOverlayId;
    }

    public void setBorderColor(int borderColor) {
        // Every overlay is cast to PartFOverlay, and the new colour shows on the render requested
        // below.
        for (Overlay overlay : overlays) {
            ((PartFOverlay) overlay).setBorderColor(borderColor);
        }
        requestRender();
    }
}
