/*
 * Defines a numbered effect named "E-" plus the index, with the asset stem "effects/" plus the
 * index handed to the AbstractGeneral constructor. Its shader remaps each channel through two
 * lookup textures, and the camera, parameter and custom-texture hooks do nothing.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * General effect numbered by index (100 onward): its own texture textures/effects/{index}.jpg,
 * blended through the shared overlay map and toned by the shared curve map. Thumbnail
 * thumbs/effects/{index}.png.
 */
public class GeneralEffect extends AbstractGeneral {

    /**
     * index is used only to build the two strings: 105 gives "E-105" and "effects/105".
     */
    public GeneralEffect(int index) {
        super("E-" + index, "effects/" + index);
    }

    /**
     * Each channel is remapped twice, first by the blend table and then by its curve row; unlike
     * the other effects the result is returned without a clamp.
     */
    @Override
    public String getShaderHeader() {
        // inputImageTexture3 is a blend table looked up at (texture value, texel value);
        // inputImageTexture4 holds one curve per channel in rows 1/6, 1/2 and 5/6.
        return "vec3 effect(vec3 texel){\n" +
                "     vec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
                "     texel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;\n" +
                "     texel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;\n" +
                "     texel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;\n" +
                "     texel.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;\n" +
                "     texel.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;\n" +
                "     texel.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;\n" +
                "     return texel;\n" +
                "}\n";
    }

    /**
     * Camera mode leaves this effect unchanged.
     */
    @Override
    public void setIsCamera(boolean isCamera) {

    }

    /**
     * General effects are kept on low-performance GPUs.
     */
    @Override
    public boolean isHighCompute() {
        return false;
    }

    /**
     * Sets no uniforms; the shader reads only textures and the texture coordinate.
     */
    @Override
    public void updateParams(int program, float width, float height) {

    }

    /**
     * Always returns -1, the failure value the interface documents.
     */
    @Override
    public int loadTexture(int index) {
        return -1;
    }
}
