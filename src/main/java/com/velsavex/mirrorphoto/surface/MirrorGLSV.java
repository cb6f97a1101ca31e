/*
 * Editor surface that draws the photo through a chosen mirror operation. setOperation remembers
 * the first IMirror among the operations before handing them all to the base. addOverlays builds
 * the overlays on the GL thread. drawFrame then sets the current overlay's crop window from the
 * mirror's rows and columns and draws one full-surface quad. Until there is a mirror and a current
 * overlay whose image size is known, every frame falls back to the base drawing.
 */
package com.velsavex.mirrorphoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.EditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.OpenGLOverlay;
import com.velsavex.mirrorphoto.surface.operation.mirror.IMirror;
import com.velsavex.mirrorphoto.surface.overlay.MirrorOverlay;

import java.io.File;

/**
 * The mirror editor's surface. The photo fills the surface through the chosen mirror: each of the
 * mirror's cells shows the centre of the photo scaled to cover one cell.
 */
public class MirrorGLSV extends EditorBaseGLSV {

    /**
     * Last IMirror seen by setOperation; a later call that carries none leaves it unchanged.
     */
    private IMirror mirror;

    public MirrorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
    }

    @Override
    public void addOverlays(final File... files) {
        // queueEvent runs the body on the GL thread, where the overlays' GL resources can be
        // created.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        // Each overlay gets the surface size and its index, which is the list size
                        // just before it is added.
                        overlays.add(new MirrorOverlay(file.getAbsolutePath(), (int) surWidth, (int) surHeight, overlays.size()));
                    }
                    // The first overlay in the list becomes current, including one added by an
                    // earlier call.
                    curOverlay = (OpenGLOverlay) overlays.get(0);
                }
            }
        });
    }

    @Override
    public void setOperation(IOperation... operations) {
        if (operations != null) {
            for (IOperation op : operations) {
                if (op instanceof IMirror) {
                    mirror = (IMirror) op;
                    break;
                }
            }
        }
        super.setOperation(operations);
    }

    @Override
    protected void drawFrame() {
        // Without a mirror or a known image size the crop below can't be computed, so such frames
        // use the base drawing.
        if (curOverlay == null || mirror == null || curOverlay.getImageWidth() == 0 || curOverlay.getImageHeight() == 0) {
            super.drawFrame();
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
        // The photo is scaled to cover one cell; fW and fH are the parts of it that show.
        float cellWidth = surWidth / mirror.getCols();
        float cellHeight = surHeight / mirror.getRows();
        // Worked example: surface 1000x1000, 2 columns, 1 row, image 600x400 gives cells of
        // 500x1000 and scale = max(500/600, 1000/400) = 2.5, so fW = 500/1500 = 0.333 and fH =
        // 1000/1000 = 1.
        float scale = Math.max(cellWidth / curOverlay.getImageWidth(), cellHeight / curOverlay.getImageHeight());
        float fW = cellWidth / (curOverlay.getImageWidth() * scale);
        float fH = cellHeight / (curOverlay.getImageHeight() * scale);
        // Centres the visible part: with fW 0.333, sampling starts at 0.333 and the image's outer
        // thirds are cut.
        curOverlay.setSX((1 - fW) / 2);
        curOverlay.setSY((1 - fH) / 2);
        // The shaders fold s and t into one cell's range, 0 to 0.5 for two cells, so fW is
        // multiplied by the column count: s = 0.5 maps to 0.333 + 0.5 * 0.667 = 0.667, the end of
        // the visible part.
        curOverlay.setFW(fW * mirror.getCols());
        curOverlay.setFH(fH * mirror.getRows());
        // The quad covers the whole surface; the mirror picks the texels.
        curOverlay.setWidthRatio(1);
        curOverlay.setHeightRatio(1);
        curOverlay.draw();
    }
}
