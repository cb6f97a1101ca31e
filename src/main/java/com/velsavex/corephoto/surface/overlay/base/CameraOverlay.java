/*
 * Camera preview overlay that allows only rotation and picks a front- or back-camera fragment
 * shader from the current camera id.
 */
package com.velsavex.corephoto.surface.overlay.base;

import android.hardware.Camera;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class CameraOverlay extends OpenGLOverlay {


    public CameraOverlay() {
        super();
        this.isCamera = true;
        enableTranslate = false;
        enableRotate = true;
        enableScale = false;
    }


    @Override
    protected String getFragmentShader() {
        String fragTempl = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
        // Read each time a program is built, so switching cameras takes effect only after
        // setOperations() or initOpenGL() compiles again.
        int curCameraId = CfManager.getInstance().getCameraId();
        if (curCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        } else {
            fragTempl = fragTempl.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
        }
        return fragTempl;
    }
}
