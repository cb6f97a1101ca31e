/*
 * Draws a photo split into the parts of a layout. updateFilteredPhoto runs on the render thread:
 * it paints the ICurve's paths into an alpha stencil bitmap, loads that into stencilOverlay and
 * builds one part overlay per filter. drawFrame then uses the GL stencil buffer to mark each pixel
 * with a part number, and draws each part's filtered photo only where its number is. The layout
 * and the filter list must be set before updateFilteredPhoto, which also runs on every new surface
 * and from updateBorderWidth; with no photo or no parts, the EditorBaseGLSV drawing is used.
 */
package com.velsavex.corephoto.surface.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.surface.overlay.FiltersOverlay;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.corephoto.surface.overlay.collage.StencilOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/**
 * The filters editor's surface: the photo is cut into the parts of a curve layout, and each part
 * shows the photo through its own filter, with the background between the parts. (The later
 * single-image filters surface stands as com.velsavex.corephoto.surface.FiltersEditorGLSV.)
 */
public class FiltersEditorGLSV extends EditorBaseGLSV {

    /**
     * Passed to the photo overlay and to every part, while STENCIL_TEXTURE_ID is different, so the
     * stencil texture does not take the photo's place.
     */
    private static final int PHOTO_TEXTURE_ID = 0;
    private static final int STENCIL_TEXTURE_ID = 2;

    /**
     * Filled on the caller's side through clearFilters and addFilters and read on the render
     * thread; changes show only after updateFilteredPhoto.
     */
    private final List<IOperation> filters = new ArrayList<>();
    /**
     * Rebuilt from filters by updateFilteredPhoto; the part at index i - 1 draws where the stencil
     * holds i.
     */
    private final List<OpenGLOverlay> partOverlays = new ArrayList<>();
    private ICurve collage;
    private StencilOverlay stencilOverlay;
    /**
     * Read from the stored preference once, when the view is built, with 0.02 passed as the
     * default. setBorderWidth changes it, and updateBorderWidth applies it.
     */
    private float borderWidth = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", 0.02F);

    public FiltersEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(final File... files) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null && files.length > 0) {
                    // The photo overlay is sized to the surface as it is when the event runs; only
                    // the first file is used.
                    overlays.add(new FiltersOverlay(files[0].getAbsolutePath(), (int) surWidth, (int) surHeight, PHOTO_TEXTURE_ID));
                    // curOverlay becomes the first entry of overlays, and drawFrame copies its
                    // layout into the parts.
                    curOverlay = (OpenGLOverlay) overlays.get(0);
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // A new stencil overlay is made for every context, because GL objects do not outlive the
        // context they were made in.
        stencilOverlay = new StencilOverlay(STENCIL_TEXTURE_ID);
        stencilOverlay.initOpenGL();
        // A new context needs the parts' programs and the stencil again.
        updateFilteredPhoto();
    }

    public void clearFilters() {
        // Parts built earlier stay on screen until updateFilteredPhoto rebuilds them.
        filters.clear();
    }

    /**
     * One filter a part, in part order.
     */
    public void addFilters(IOperation filter) {
        filters.add(filter);
    }

    public void setCollage(ICurve collage) {
        this.collage = collage;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void updateBorderWidth() {
        updateFilteredPhoto();
    }

    /**
     * Redraws the layout's stencil at the surface size and gives every part the photo with its
     * filter; the parts share the photo's texture unit.
     */
    public void updateFilteredPhoto() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Nothing happens without a layout, before the surface has a size, or before
                // onSurfaceCreated has made the stencil overlay; a later call does the rebuild.
                if (collage == null || surWidth == 0 || surHeight == 0 || stencilOverlay == null) {
                    return;
                }
                int width = (int) surWidth;
                int height = (int) surHeight;
                Bitmap stencil = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                // The border width is set before initPaths so that the paths are built with it.
                collage.setBorderWidth(borderWidth);
                collage.initPaths(width, height);
                collage.drawPaths(new Canvas(stencil));
                stencilOverlay.updateWH(width, height);
                stencilOverlay.updateBitmap(stencil);
                stencilOverlay.load(width, height);

                // Each part is a new overlay with an empty path and zero size that holds only its
                // filter; drawFrame gives it the photo's layout every frame.
                partOverlays.clear();
                for (IOperation filter : filters) {
                    OpenGLOverlay part = new OpenGLOverlay("", 0, 0, PHOTO_TEXTURE_ID);
                    part.setOperations(filter);
                    partOverlays.add(part);
                }
                // A redraw is requested so the new parts appear without waiting for other input.
                requestRender();
            }
        });
    }

    @Override
    protected void drawFrame() {
        // Without a photo or parts, the base class draws instead.
        if (curOverlay == null || partOverlays.isEmpty()) {
            super.drawFrame();
            return;
        }
        // The viewport is reset to the whole surface before the background is drawn under all
        // parts.
        glViewport(0, 0, (int) surWidth, (int) surHeight);
        glClear(GL_COLOR_BUFFER_BIT);
        surfaceBgOverlay.draw();

        // Each part writes its number into the stencil buffer, as the layout's stencil marks it.
        glEnable(GL_STENCIL_TEST);
        // Clearing the stencil to 0 leaves every pixel outside the parts at 0. No part matches 0
        // because numbering starts at 1, so the background stays visible there.
        glClearStencil(0);
        glClear(GL_STENCIL_BUFFER_BIT);
        // Colour writes are off, so these passes change only the stencil buffer and not the
        // picture.
        glColorMask(false, false, false, false);
        for (int i = 1; i <= partOverlays.size(); i++) {
            // GL_ALWAYS with GL_REPLACE writes i into every pixel the stencil overlay draws, and
            // the mask -1 compares all bits. setIValue gets i/256, for example 3/256 for part 3.
            glStencilFunc(GL_ALWAYS, i, -1);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
            stencilOverlay.setIValue(1f * i / 256f);
            stencilOverlay.draw();
        }
        glColorMask(true, true, true, true);

        // Each part then shows the photo, laid out as the photo is, through its filter.
        for (int i = 1; i <= partOverlays.size(); i++) {
            // Every part copies the photo overlay's display size, centre, ratios and scale, so all
            // parts line up with where the photo is now placed.
            OpenGLOverlay part = partOverlays.get(i - 1);
            part.setDisplayWidth(curOverlay.getDisplayWidth());
            part.setDisplayHeight(curOverlay.getDisplayHeight());
            part.setCenterX(curOverlay.getCenterX());
            part.setCenterY(curOverlay.getCenterY());
            part.setWidthRatio(curOverlay.getWidthRatio());
            part.setHeightRatio(curOverlay.getHeightRatio());
            part.setScaleX(curOverlay.getScaleX());
            part.setScaleY(curOverlay.getScaleY());
            // GL_EQUAL limits part i to pixels that hold i, and GL_KEEP leaves the numbers for the
            // next part; with three filters, parts 1, 2 and 3 each fill their own region.
            glStencilFunc(GL_EQUAL, i, -1);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            part.draw();
        }
        // The stencil test is turned off again so the stickers and texts drawn after drawFrame are
        // not clipped.
        glDisable(GL_STENCIL_TEST);
    }
}
