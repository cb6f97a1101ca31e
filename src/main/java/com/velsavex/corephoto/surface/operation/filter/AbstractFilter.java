/*
 * Shared base for colour filters. The header bakes the seven adjustment fields into GLSL as float
 * constants and appends the helper functions. The body then chains contrast/saturation/brightness,
 * colour balance and vignette on texel. No extra textures are needed, so the paths are null and
 * the start unit is 0.
 */
package com.velsavex.corephoto.surface.operation.filter;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.util.OpenGLESConstants;

public abstract class AbstractFilter implements IFilter {

    protected float contrast;
    protected float brightness;
    protected float saturation;
    protected float vignette;
    protected float redShift;
    protected float greenShift;
    protected float blueShift;

    protected String thumbPath;

    protected float uSat=4;

    protected String name;

    @Override
    public String getShaderContent() {
        // The steps run in this order and read the names that getShaderHeader declares, so the two
        // strings must be used together.
        String shader=" texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n" +
                " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n" +
                " texel = doVignette(texel, vignette); \n";
        return shader;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getStartTextUnitId() {
        return 0;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return THUMB_PATH+ thumbPath;
    }

    @Override
    public String getShaderHeader() {
        // Values use Java's float formatting: brightness 1.2f gives "float brightness=1.2;".
        // Changing a field therefore only affects header text built afterwards.
        String header="  float brightness="+ brightness+"; \n" +
                "  float contrast="+ contrast+";\n" +
                "  float saturation="+ saturation+";\n" +
                "  float vignette="+ vignette+";\n" +
                "  float redShift="+ redShift+";\n" +
                "  float greenShift="+ greenShift+";\n" +
                "  float blueShift="+ blueShift+";\n" +
                OpenGLESConstants.SHADER_PART_METHOD_CSB +
                OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE+
                OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE;
        return header;
    }

    @Override
    public void setSatValue(float satValue) {
        this.uSat=satValue;
    }

    @Override
    public String getName() {
        return name;
    }
}
