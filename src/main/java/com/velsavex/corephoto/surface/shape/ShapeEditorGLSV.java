/*
 * Sets up the shape editor's GL surface. It swaps in a ShapeOverlay whose fragment shader also
 * carries the pattern code, and it feeds that overlay the split value and the background colour or
 * pattern choice on every frame. Photo files are added as framebuffer overlays on the rendering
 * queue. updateShapeBg only stores the value, and the next drawFrame applies it.
 */
package com.velsavex.corephoto.surface.shape;

import android.content.Context;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.FBOEditorBaseGLSV;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.pattern.Pattern;
import com.velsavex.corephoto.surface.overlay.FBOOverlay;
import com.velsavex.corephoto.surface.overlay.ShapeOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The shape editor's surface: the photo is drawn into the framebuffer (unit 3), and a ShapeOverlay
 * shows it inside the shape (unit 1) over the background, a pattern (unit 0) or a colour, which
 * covers the photo by splitV. (The later shape editor surface stands as
 * com.velsavex.corephoto.surface.ShapeEditorGLSV.)
 */
public class ShapeEditorGLSV extends FBOEditorBaseGLSV {
    /**
     * Passed to the ShapeOverlay that draws the framebuffer to the screen, while PHOTO_TEXTURE_ID
     * goes to each FBOOverlay.
     */
    private static final int SHAPE_TEXTURE_ID = 1;
    private static final int PHOTO_TEXTURE_ID = 2;
    /**
     * The background's part, ahead of the shape's: the colour, or the pattern tiled from unit 0.
     */
    private static final String BG_HEAD = " uniform sampler2D inputImageTexture0;\n";
    /**
     * Built once, when the class loads, from pattern 0, and shared by every instance's shader.
     */
    private static final String BG_BODY = new Pattern(0, 0).getShaderContent();

    /**
     * Zero by default, so the top byte is 0, not 1, and drawFrame draws a black colour background
     * until updateShapeBg is called.
     */
    private int bgColor;

    public ShapeEditorGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        fboTextureId = 3;
        splitV = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_TRANSPARENT", 0.8f);
    }

    /**
     * The photo is read from its own unit, apart from the pattern's.
     */
    @Override
    public void addOverlays(final File... files) {
        // The files are only wrapped in a runnable here. The overlays are created and added when
        // the queued event runs, not on the calling thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (files != null) {
                    for (File file : files) {
                        overlays.add(new FBOOverlay(file.getAbsolutePath(), 0, (int) surWidth, (int) surHeight, PHOTO_TEXTURE_ID, 1));
                    }
                }
            }
        });
    }

    @Override
    protected void drawFrame() {
        // The cast needs onSurfaceCreated to have installed the ShapeOverlay.
        ShapeOverlay shapeOverlay = (ShapeOverlay) fboToScreenOverlay;
        shapeOverlay.setSplitV(splitV);
        shapeOverlay.setIsColor((bgColor >> 24 & 0xFF) != 1);
        // For example, 0xFF3366CC has top byte 0xFF, so it is a colour of 0.2, 0.4 and 0.8.
        // 0x01000005 turns the pattern on, and its lower bytes are still sent as a colour.
        shapeOverlay.setColor((bgColor >> 16 & 0xFF) / 255f, (bgColor >> 8 & 0xFF) / 255f, (bgColor & 0xFF) / 255f);
        super.drawFrame();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        fboToScreenOverlay = new ShapeOverlay(0, 0, SHAPE_TEXTURE_ID) {
            @Override
            protected String getFragmentShader() {
                // Each placeholder is put back after the inserted code, so code added later at the
                // same place still finds it.
                return super.getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, BG_HEAD + OpenGLESConstants.SHADER_HEAD_PLACER)
                        .replace(OpenGLESConstants.SHADER_BODY_PLACER, BG_BODY + OpenGLESConstants.SHADER_BODY_PLACER);
            }
        };
    }

    /**
     * A top byte of 1 marks a pattern (its index below it); anything else is an RGB colour.
     */
    public void updateShapeBg(int color) {
        bgColor = color;
    }
}
