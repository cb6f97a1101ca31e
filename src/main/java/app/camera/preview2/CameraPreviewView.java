/*
 * Shows a live camera preview by wrapping an OES texture in a SurfaceTexture, feeding the camera
 * into it and drawing each frame through the overlay rotated by cameraRotation. Surface creation
 * makes the texture, opens the camera for the saved id, picks the rotation, rebuilds the overlay
 * and notifies the listener. A surface change restarts the preview at a size close to the view and
 * resizes the overlay. Each render latches a pending frame under the same lock the frame callback
 * uses, then draws. Pausing releases the camera first and queues the SurfaceTexture release onto
 * the GL thread.
 */
package app.camera.preview2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.AppPrefs;
import app.editor.util.CameraUtils;
import app.editor.util.HelperUtils;
import app.gl.base.Listener;
import app.gl.effect.layer.ShaderOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;
import app.gl.op.Texture;
import app.gl.render.BaseGLSV;
import com.velsavex.corephoto.log.L;

import java.util.List;

public class CameraPreviewView extends BaseGLSV implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Both preview fields hold the camera-chosen size set in applyPreviewSize.
     */
    protected float previewHeight;
    protected float previewWidth;

    protected int textureId2;
    protected SurfaceTexture surfaceTexture;
    private boolean frameAvailable;
    protected Camera camera;
    /**
     * Rotation in radians, only ever 0 or π.
     */
    protected float cameraRotation;

    protected List<Texture> filters;

    public CameraPreviewView(Context context, Listener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        L.d("CameraGLSV", "CameraGLSV Start");
        this.filters = HelperUtils.loadPatterns(getContext());
        cameraRotation = 0.0f;
    }


    // The frame flag is shared with onFrameAvailable, so it is read and reset under the lock
    @Override
    protected void checkGlError() {
        synchronized (this) {
            if (this.frameAvailable && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                this.frameAvailable = false;
            }
        }
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        clearFrame();
        super.checkGlError();
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void onMySurfaceChanged(boolean toMinimumInt) {
        restartPreview();
        glOverlay.setDisplayWidth(previewHeight);
        glOverlay.setDisplayHeight(previewWidth);
        glOverlay.resize((int) surfaceWidth, (int) surfaceHeight);
        L.d("CameraGLSV", "onMySurfaceChanged End");
    }

    @Override
    protected void onMySurfaceCreated() {
        L.d("CameraGLSV", "onMySurfaceCreated Start");
        super.onMySurfaceCreated();

        // Only the first id from the created OES texture array is used.
        textureId2 = OpenGLUtils.createOESTextures()[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId2);
        surfaceTexture = new SurfaceTexture(textureId2);
        surfaceTexture.setOnFrameAvailableListener(this);

        // A null camera still leads to the overlay being built and the listener being notified,
        // but no frames arrive.
        camera = CameraUtils.open(AppPrefs.getInstance().getCameraId());
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(AppPrefs.getInstance().getCameraId(), info);

                L.d("CameraGLSV", "camera orientation:" + info.orientation);
                // A front camera at 90 degrees or a back camera at 270 degrees turns the image by
                // π; for example, a back camera at 90 degrees gives 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.orientation == 90) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0.0f;
                    }
                } else {
                    if (info.orientation == 270) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0.0f;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The program is rebuilt on every surface creation because a new GL context invalidates
        // programs made in the old one.
        if (glOverlay == null) glOverlay = new ShaderOverlay();
        glOverlay.rebuildProgram();
        glOverlay.setRotation(cameraRotation);
        L.d("CameraGLSV", "cameraRotation:" + cameraRotation);

        listener.onFinish();
        L.d("CameraGLSV", "onMySurfaceCreated End");
    }

    @Override
    synchronized public void onFrameAvailable(SurfaceTexture texture) {
        this.frameAvailable = true;
        requestRender();
    }

    @Override
    public void onPause() {
        L.d("CameraGLSV", "onPause Start");
        stopCamera2();
        // The release runs on the GL thread that owns the texture, and nulling the field makes the
        // frame check skip updateTexImage from then on.
        queueEvent(() -> {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        });
        super.onPause();
        L.d("CameraGLSV", "onPause End");
    }

    protected void clearFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The rotation is reapplied on every draw, so a change to cameraRotation shows up on the
        // next frame.
        glOverlay.setRotation(cameraRotation);
        glOverlay.draw();
    }


    protected void applyPreviewSize(Camera.Parameters parameters) {
        // The surface height is passed as the width and the surface width as the height, the same
        // swap used when the overlay's display size is set.
        Camera.Size pSize = CameraUtils.findClosestSize(
                parameters.getSupportedPreviewSizes(),
                (int) surfaceHeight,
                (int) surfaceWidth);

        previewHeight = pSize.height;
        previewWidth = pSize.width;

        parameters.setPreviewSize((int) previewWidth, (int) previewHeight);
    }


    /**
     * The preview is stopped before the size is changed, and any camera exception is only printed,
     * which leaves the preview stopped.
     */
    protected void restartPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
                Camera.Parameters cameraPara = camera.getParameters();
                applyPreviewSize(cameraPara);
                camera.setParameters(cameraPara);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void stopCamera2() {
        L.d("CameraGLSV", "stopCamera() Start.");
        if (camera != null) {
            CameraUtils.release(camera);
            // Clearing the field stops a second release and makes restartPreview do nothing.
            camera = null;
        }
    }
}
