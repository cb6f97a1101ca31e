/*
 * Sets up a GlImageOverlay for camera frames. It fills the view through a texture window, can
 * rotate but not move or scale, and builds its shader from the camera template with a front- or
 * back-camera part spliced in.
 */
package app.gl.effect.layer;

import app.AppPrefs;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public class ShaderOverlay extends GlImageOverlay {
    public ShaderOverlay() {
        this.cropToFill = true;
        this.movable = false;
        this.rotatable = true;
        this.scalable = false;
    }

    // The texture coordinate mapping depends on the camera facing
    @Override
    protected String getFragmentShaderSource() {
        // The preference is read at each build, so a change of facing applies only on the next
        // buildProgram or rebuildProgram.
        String srcFrag = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
        return AppPrefs.getInstance().getCameraFacing() == 1 ? srcFrag.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA) : srcFrag.replace(OpenGLESConstants.SHADER_PART_CAMERA_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
    }
}
