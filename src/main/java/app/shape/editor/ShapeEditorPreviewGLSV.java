/*
 * Camera preview for the shape editor, drawn through a ShapeBlendFilter built with image index 7,
 * whose constructor selects the camera (OES) shader. Before each frame is cleared, the view's
 * splitV is copied into that filter, and clearing is skipped until a surface texture exists.
 */
package app.shape.editor;

import android.content.Context;

import app.camera.preview2.CameraPreviewView;
import app.gl.base.Listener;
import app.shape.editor.gl.ShapeBlendFilter;

/**
 * Camera preview of the shape editor
 */
public class ShapeEditorPreviewGLSV extends CameraPreviewView {

    public ShapeEditorPreviewGLSV(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    @Override
    protected void onMySurfaceCreated() {
        glOverlay = new ShapeBlendFilter(7);
        super.onMySurfaceCreated();
    }

    @Override
    protected void clearFrame() {
        if (surfaceTexture != null) {
            ((ShapeBlendFilter) glOverlay).setSplitValue(splitV);
            super.clearFrame();
        }
    }
}
