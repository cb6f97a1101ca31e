/*
 * Mutable holder that bundles the overlay layers, EGL context, effect texture and a dirty flag for
 * a render pass.
 */
package app.editor.state;

import app.gl.effect.layer.OverlayLayout;
import app.gl.op.Texture;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class RenderState {

    public List<OverlayLayout> layers;
    public EGLContext eglContext;
    public Texture effect;
    public boolean dirty;

}
