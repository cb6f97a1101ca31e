/*
 * Shows a live camera preview through GL. On surface creation it creates an external OES texture
 * wrapped in a SurfaceTexture, opens the configured camera, picks a rotation from the camera's
 * facing and orientation, and sets up a CameraOverlay. On surface change it restarts the preview
 * with a size chosen for the surface and passes that size to the overlay. onFrameAvailable sets a
 * flag under the view's monitor and requests a render; onDrawFrame checks that flag under the same
 * monitor, latches the new frame with updateTexImage, then draws and calls captureImage.
 */
package com.velsavex.corephoto.surface.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.base.CameraOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaseCameraGLSV extends BaseEditorAndCameraGLSV implements SurfaceTexture.OnFrameAvailableListener {


    protected static final String TAG = "CameraGLSV";

    protected Camera mCamera;
    protected SurfaceTexture surfaceTexture;
    protected float camWidth, camHeight;
    protected int textureId;

    protected float cameraRotation;

    protected List<IOperation> patterns;

    public BaseCameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        L.d(TAG, "CameraGLSV Start");
        patterns = HelperUtils.loadPatterns(getContext());
        cameraRotation = 0;
    }

    @Override
    protected void onSurfaceCreated() {
        L.d(TAG, "onSurfaceCreated Start");
        super.onSurfaceCreated();

        // The camera writes into an external OES texture, so it is bound to that target before the
        // SurfaceTexture wraps it.
        textureId = OpenGLUtils.createOESTextures()[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        mCamera = CameraUtils.getCameraInstance(CfManager.getInstance().getCameraId());

        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surfaceTexture);
                Camera.CameraInfo info = new Camera.CameraInfo();
                int cid = CfManager.getInstance().getCameraId();
                Camera.getCameraInfo(cid, info);
                L.d(TAG, "camera orientation:" + info.orientation);
                // A front camera mounted at 90 degrees or a back camera at 270 gets a half-turn
                // rotation; any other orientation uses 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.orientation == 90) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0;
                    }

                } else {
                    if (info.orientation == 270) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (curOverlay == null)
            curOverlay = new CameraOverlay();
        curOverlay.initOpenGL();
        curOverlay.setAngle(cameraRotation);
        L.d(TAG, "cameraRotation:" + cameraRotation);
        listener.onSurfaceCreated();

        L.d(TAG, "onSurfaceCreated End");

    }

    @Override
    public void onSurfaceChanged() {

        // The preview is restarted first so camWidth and camHeight hold the new preview size
        // before the overlay reads them.
        startCamera();

        curOverlay.setImageWidth(camWidth);
        curOverlay.setImageHeight(camHeight);
        curOverlay.updateWH((int) surWidth, (int) surHeight);

        L.d(TAG, "onSurfaceChanged End");

    }


    protected void startCamera() {

        if (mCamera != null) {
            try {
                // The preview is stopped before new parameters are applied, as the camera API
                // requires for a preview-size change; if anything throws, the preview stays
                // stopped.
                mCamera.stopPreview();

                Camera.Parameters params = mCamera.getParameters();

                initParams(params);

                mCamera.setParameters(params);

                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initParams(Camera.Parameters params) throws Exception {

        // Sizes are swapped relative to the surface, e.g. a 1920x1080 preview gives camWidth 1080
        // and camHeight 1920.
        Camera.Size pSize = CameraUtils.getPerfectPreviewSize(params.getSupportedPreviewSizes(), (int) surHeight, (int) surWidth);

        camWidth = pSize.height;
        camHeight = pSize.width;
        params.setPreviewSize(pSize.width, pSize.height);

    }

    protected void stopCamera() {
        L.d(TAG, "stopCamera() Start.");
        if (mCamera != null) {
            CameraUtils.releaseCamera(mCamera);
            mCamera = null;
        }
    }


    @Override
    public void onPause() {
        L.d(TAG, "onPause Start");
        // The camera is released on the caller's thread, while the SurfaceTexture is released on
        // the GL thread that owns its texture.
        stopCamera();

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
            }
        });

        super.onPause();
        L.d(TAG, "onPause End");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame only reports that the view is ready and draws nothing; frames are drawn
        // only after the surface has changed.
        if (!isInit) {
            listener.onViewReady();
            isInit = true;
        } else if (isSurfaceChanged) {
            OpenGLUtils.checkGlError("onDrawFrame S");
            synchronized (this) {
                // The frame is latched only when a new one has arrived; doing this under the lock
                // keeps a flag set by onFrameAvailable from being lost.
                if (updateSurface && surfaceTexture != null) {
                    surfaceTexture.updateTexImage();
                    updateSurface = false;
                }
            }

            GLES20.glViewport(0, 0, (int) surWidth, (int) surHeight);
            drawFrame();
            OpenGLUtils.checkGlError("onDrawFrame E");
            captureImage();
        }

    }

    @Override
    protected void drawFrame() {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        curOverlay.setAngle(cameraRotation);
        curOverlay.draw();
    }

    /**
     * Set on the thread that delivers camera frames and cleared on the GL thread, so both accesses
     * are synchronized on this view.
     */
    private boolean updateSurface;

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        updateSurface = true;
        requestRender();
    }


    public Camera getCamera() {
        return mCamera;
    }


}
