package app.gl.effect.layer;

import app.AppPrefs;
import app.gl.fbo.ShaderStrings;

public class ShaderOverlay extends GlImageOverlay {
    /**
     * Fixed position and scale, cropped to fill.
     */
    public ShaderOverlay() {
        this.cropToFill = true;
        this.movable = false;
        this.rotatable = true;
        this.scalable = false;
    }

    // The texture coordinate mapping depends on the camera facing
    @Override
    protected String getFragmentShaderSource() {
        String srcFrag = ShaderStrings.oesFragmentShader;
        // Read when the program is built, so a camera switch needs rebuildProgram.
        return AppPrefs.getInstance().getCameraFacing() == 1 ? srcFrag.replace(ShaderStrings.cameraPlaceholder, ShaderStrings.coordMappingTwo) : srcFrag.replace(ShaderStrings.cameraPlaceholder, ShaderStrings.coordMappingOne);
    }
}
