/*
 * Draws the camera preview through an external OES texture. onSurfaceCreated creates the texture
 * and its SurfaceTexture, attaches the camera if one is set, and creates or re-initialises the
 * CameraOverlay. onSurfaceChanged picks a preview size and flags the crop for recomputation. Each
 * new camera frame calls requestRender, since rendering happens only on demand. drawFrame then
 * latches the frame, computes the crop, passes it to the overlay and draws. setCamera must come
 * before surface creation for the preview texture to be attached.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.HelperUtils;
import com.velsavex.corephoto.surface.listener.GLSVListener;
import com.velsavex.corephoto.surface.operation.IOperation;
import com.velsavex.corephoto.surface.overlay.CameraOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSV extends CmGLSV implements SurfaceTexture.OnFrameAvailableListener {
    protected static final String TAG = "CameraGLSV";

    protected SurfaceTexture surface;

    protected int[] textures;

    protected Camera mCamera;

    /**
     * Crop window in texture units: fW and fH are the visible fraction of the scaled camera image,
     * and sX and sY are the offsets that centre it.
     */
    protected float sX;
    protected float sY;
    protected float fW;
    protected float fH;

    /**
     * Camera frame size, with width and height swapped from the chosen preview size.
     */
    protected float camWidth;
    protected float camHeight;

    /**
     * Set by onSurfaceChanged and cleared by computeFillRatio, so the crop is computed once per
     * size change instead of every frame.
     */
    protected boolean shouldUpdateBound;

    protected List patterns;

    public CameraGLSV(Context context, GLSVListener listener) {
        super(context, listener);
        Log.d(TAG, "CameraGLSurfaceView Start");
        patterns = HelperUtils.loadPatterns(getContext());
        setEGLContextClientVersion(2);
        // Requests 8-bit RGBA with a 16-bit depth buffer and an 8-bit stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does for each
        // camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

    }

    protected void computeFillRatio() {
        // Waits until a size change has been flagged and the camera size is known; a zero size
        // would divide by zero below.
        if (!shouldUpdateBound || camHeight == 0 || camWidth == 0)
            return;
        float scale = 1f;
        float width, height;
//          fill screen
        if (surHeight >= surWidth) {
            // The image is scaled to cover the surface. Example: surface 1080x1920 (ratio 1.78)
            // and camera 1080x1440 (ratio 1.33); since 1.78 >= 1.33, height becomes 1920 and width
            // becomes 1920*1080/1440 = 1440.
            if (1f * surHeight / surWidth >= 1f * camHeight / camWidth) {
//                    use height
                height = surHeight;
                width = 1f * height * camWidth / camHeight;
            } else {
//                    use width
                width = surWidth;
                height = 1f * width * camHeight / camWidth;
            }
        } else {
//            surWidth > surHeight
            if (1f * surWidth / surHeight > 1f * camWidth / camHeight) {
//                    use width
                width = surWidth;
                height = 1f * width * camHeight / camWidth;
            } else {
//                    use height
                height = surHeight;
                width = 1f * height * camWidth / camHeight;
            }
        }

        // The scaled image covers the surface, so both fractions fall in (0,1]. Continuing the
        // example: fW = 1080/1440 = 0.75, fH = 1, sX = 0.125, sY = 0.
        fW = scale * surWidth / width;//[0,1]
        fH = scale * surHeight / height;//[0,1]
        sX = (1f - fW) / 2;
        sY = (1f - fH) / 2;
        shouldUpdateBound = false;
        Log.d(TAG, "sX: " + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
    }

    @Override
    protected void drawFrame() {
        float[] mtx = new float[16];
        // Draw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Update the camera image to the surface
        surface.updateTexImage();

        // Fetch the surface texture transformation matrix
        surface.getTransformMatrix(mtx);

        // The crop is recomputed only when a size change has flagged it.
        computeFillRatio();

        curOverlay.setSX(sX);
        curOverlay.setSY(sY);
        curOverlay.setFH(fH);
        curOverlay.setFW(fW);

        curOverlay.draw();
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged Start: width " + width + " height " + height);
        // In square mode, non-square sizes are ignored entirely; neither the base class nor the
        // camera is updated until a square size arrives.
        if (isSquare() && width != height) return;

        super.onSurfaceChanged(gl, width, height);

        if (mCamera != null) {
            try {
                // The preview is stopped around the parameter change and then restarted. Failures
                // are printed and swallowed, and the crop is still flagged afterwards.
                mCamera.stopPreview();
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                Camera.Size perfectSize = CameraUtils.getPerfectPreviewSize(previewSizes, (int) surHeight, (int) surWidth);
                // The preview size's height goes to camWidth and its width to camHeight.
                camWidth = perfectSize.height;
                camHeight = perfectSize.width;
                parameters.setPreviewSize(perfectSize.width, perfectSize.height);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Forces computeFillRatio to use the new surface and camera sizes on the next frame.
        shouldUpdateBound = true;


        listener.onSurfaceChanged(width, height);
        Log.d(TAG, "onSurfaceChanged End");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated Start");

        super.onSurfaceCreated(gl, config);

        // Only textures[0] is used, both for binding and for the SurfaceTexture.
        textures = OpenGLUtils.createOESTextures();
        // Bind the texture to the external texture target
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

        surface = new SurfaceTexture(textures[0]);
        // Each new camera frame calls onFrameAvailable, which requests a render.
        surface.setOnFrameAvailableListener(this);

        // The camera is attached here only if setCamera ran before this point.
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An existing overlay survives surface recreation and only has its GL state
        // re-initialised.
        if (curOverlay == null) {
            curOverlay = new CameraOverlay();
        } else {
            curOverlay.initOpenGL();
        }

        listener.onSurfaceCreated();
        Log.d(TAG, "onSurfaceCreated End");
    }


    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    @Override
    public void setOperation(final IOperation... operations) {
        Log.d(TAG, " setOperation: ");

        // The base class handles the operations first, then they are queued to the overlay on the
        // GL thread. Before the overlay exists, the null check means this path does not deliver
        // them to it.
        super.setOperation(operations);
        queueEvent(new Runnable() {
            public void run() {
                if (curOverlay != null)
                    curOverlay.setOperations(operations);
            }
        });
    }

}
