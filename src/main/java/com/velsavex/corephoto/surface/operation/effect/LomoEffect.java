/*
 * Raises contrast by 1.25 and saturation by 1.3 about luma, then applies a vignette that removes
 * up to 70% towards the corners.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Saturated, contrasty colour with a strong dark vignette.
 */
public class LomoEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Inside radius 0.3 the vignette leaves pixels unchanged; at a corner smoothstep is about
        // 0.975, so brightness falls to about 32%.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 1.25 + 0.5;\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 1.3);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.7 * smoothstep(0.3, 0.75, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
