/*
 * Draws the camera preview through a MultiSampleBlurFilter, repeated as nested inset copies.
 * clearFrame draws cascadeCount viewports, each shrunk by the padding on every side.
 * updateCascadeCount2 sets the count and the padding together. Both methods are synchronized on
 * this view, so a frame cannot see the count from one call and the padding from another.
 */
package app.blend.editor;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.preview2.CameraPreviewView;
import app.gl.base.Listener;
import com.velsavex.corephoto.log.L;
import gl.filter.blur.MultiSampleBlurFilter;

public class CameraCascadeView extends CameraPreviewView {
    private int cascadeCount;

    private int vPadding;
    private int hPadding;

    public CameraCascadeView(Context context, Listener listener, StringBuilder builder) {
        super(context, listener, builder);
        splitV = 0.2f;
        cascadeCount = 1;
        vPadding = 0;
        hPadding = 0;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    @Override
    protected void onMySurfaceCreated() {
        glOverlay = new MultiSampleBlurFilter();
        super.onMySurfaceCreated();
    }

    @Override
    protected synchronized void clearFrame() {
        // The blur step per axis is 30 × splitV divided by the surface size. With splitV 0.2 on a
        // 1080-wide surface, that is 6/1080 ≈ 0.0056.
        if (surfaceTexture != null) {
            ((MultiSampleBlurFilter)glOverlay).setDeltaH(30.0f * splitV / surfaceWidth);
            ((MultiSampleBlurFilter)glOverlay).setDeltaV(30.0f * splitV / surfaceHeight);
            glOverlay.setRotation(cameraRotation);

            int width, height;
            for (int i = 0; i < cascadeCount; i++) {
                // Copy i is inset by i paddings on each side. For example, width 1000, hPadding
                // 100 and i = 2 give x 200 and width 600. Copies with a size of zero or less are
                // skipped.
                width = (int) surfaceWidth - hPadding * i * 2;
                height = (int) surfaceHeight  - vPadding * i * 2;

                if (width > 0 && height > 0) {
                    GLES20.glViewport(hPadding * i, vPadding * i, width, height);
                    glOverlay.draw();
                }
            }
        }
    }

    public synchronized void updateCascadeCount2(int count) {
        cascadeCount = count;
        float v = 0.1f;
        if (count > 4) {
            // Up to four copies step by 10% of the surface. More copies share 40%: with 5, each
            // step is 8%, so the innermost copy is inset 32% per side.
            v = 0.4f / count;
        }
        // The padding is taken from the surface size at the time of the call.
        vPadding = (int) (surfaceHeight * v);
        hPadding = (int) (surfaceWidth * v);
        L.d( "CameraGLSV",
                "updateCascadeCount() cascadeCount：" + cascadeCount
                    + " surHeight:" + surfaceHeight + " surWidth:" + surfaceWidth
                    + " vPadding:" + vPadding + " hPadding:" + hPadding);
    }
}
