/*
 * Renders a collage of freely placed photo parts by drawing the background and every part into an
 * offscreen framebuffer, then drawing that framebuffer to the screen through fboToScreenOverlay.
 * Parts are created and loaded as events queued on the GL thread. Each part takes the next texture
 * unit after startTextureId, which onSurfaceCreated sets from the device's texture unit count. The
 * selected part gets a border drawn with its own transform unless a capture is requested.
 * setOperation applies effects to each part, while setBgOperation applies them to the composited
 * framebuffer image as a whole.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.util.Log;

import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.base.Overlay;
import com.velsavex.corephoto.surface.overlay.collage.FBOBorderOverlay;
import com.velsavex.corephoto.surface.overlay.collage.PartFOverlay;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class CollageEditorFGLSV extends FBOEditorBaseGLSV {

    /**
     * Border drawn around the selected part inside the framebuffer; it is created in
     * onSurfaceCreated as an FBOBorderOverlay.
     */
    protected Overlay fboBorderOverlay;
    /**
     * The first part. CmGLSV's curOverlay takes only generation-A overlays.
     */
    protected OpenGLOverlay curOverlay;
    private static final String TAG = CollageEditorFGLSV.class.getSimpleName();

    public CollageEditorFGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        patterns = HelperUtils.loadPatterns(getContext());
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
                        // Numbering from the current list size gives each part its own unit, e.g.
                        // startTextureId 4 with two parts already added gives unit 6.
                        int texId = overlays.size() + startTextureId;
                        PartFOverlay po = new PartFOverlay(getContext(), imagePath, texId);
                        po.initOpenGL();
                        overlays.add(po);
                        // After the first file is added, curOverlay points at the first part,
                        // whatever was just added.
                        curOverlay = (OpenGLOverlay) overlays.get(0);
                    }
                }
            }
        });
    }

    @Override
    public void drawFrame() {
        glViewport(0, 0, (int) surWidth, (int) surHeight);
        // The screen is cleared and given the background first, then the same background is drawn
        // again into the framebuffer so the parts compose over it there.
        glClear(GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();
        glBindFramebuffer(GL_FRAMEBUFFER, fboIds.get(0));
        glClear(GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay = overlays.get(i);
            overlay.draw();
            // The border follows only the selected part and is left out while requestToCapture is
            // set.
            if (!requestToCapture && selectedOverlay == overlay) {
                fboBorderOverlay.setDisplayHeight(surHeight);
                fboBorderOverlay.setDisplayWidth(surWidth);

                // Copying the part's center, scale, angle, ratios and image size gives the border
                // the same placement and shape as the part.
                fboBorderOverlay.setCenterX(selectedOverlay.getCenterX());
                fboBorderOverlay.setCenterY(selectedOverlay.getCenterY());
                fboBorderOverlay.setScaleX(selectedOverlay.getScaleX());
                fboBorderOverlay.setScaleY(selectedOverlay.getScaleY());
                fboBorderOverlay.setAngle(selectedOverlay.getAngle());
                fboBorderOverlay.setWidthRatio(selectedOverlay.getWidthRatio());
                fboBorderOverlay.setHeightRatio(selectedOverlay.getHeightRatio());

                fboBorderOverlay.setImageWidth(selectedOverlay.getImageWidth());
                fboBorderOverlay.setImageHeight(selectedOverlay.getImageHeight());

                ((FBOBorderOverlay) fboBorderOverlay).setBorderThickness(10);
                fboBorderOverlay.draw();
            }
        }
        // Binding 0 returns to the default framebuffer so fboToScreenOverlay draws the composed
        // result to the screen.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        fboToScreenOverlay.draw();
    }

    @Override
    public void loadOverlays() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (Overlay overlay : overlays) {
                    // Each part is sized to the full surface before it loads, and the listener is
                    // told once after all parts are loaded.
                    overlay.updateWH((int) surWidth, (int) surHeight);
                    overlay.load();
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
        // With 8 or fewer units the framebuffer takes unit 3 and parts start at 4; otherwise the
        // framebuffer takes 7, text 9, stickers 10 and parts start at 11.
        if (maxNumOfText <= 8) {
            fboTextureId = 3;
            startTextureId = 4;
        } else {
            fboTextureId = 7;
            textTextureId = 8;
            textTextureId = 9;
            stickerTextureId = 10;
            startTextureId = 11;
        }
        super.onSurfaceCreated(gl, config);

        // This must stay an FBOBorderOverlay because drawFrame casts it.
        fboBorderOverlay = new FBOBorderOverlay();
        ((FBOBorderOverlay) fboBorderOverlay).initOpenGL();
    }


    public void setBgOperation(final IOperation... operations) {
        Log.d(TAG, " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // These effects go to the framebuffer-to-screen pass, so they apply to the whole
                // composite rather than to single parts.
                fboToScreenOverlay.setOperations(operations);
                requestRender();
            }
        });
    }


    @Override
    public void setOperation(final IOperation... operations) {
        Log.d(TAG, " setOperation: ");
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Every part gets the same operations, and each must be an OpenGLOverlay for the
                // cast.
                for (int i = 0; i < overlays.size(); i++) {
                    ((OpenGLOverlay) overlays.get(i)).setOperations(operations);
                }
                requestRender();
            }
        });
    }
}
