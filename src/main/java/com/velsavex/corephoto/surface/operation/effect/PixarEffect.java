/*
 * Raises saturation by 1.5 and contrast by 1.15 and clamps, then blends half-way to values rounded
 * to the nearest sixth.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Cartoon: vivid saturation, more contrast, colours half posterized to six levels.
 */
public class PixarEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // The inner clamp keeps rounding within 0..1: 0.45 rounds to 3/6 = 0.5, and the half mix
        // gives 0.475.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 1.5);\n" +
                "     texel = clamp((texel - 0.5) * 1.15 + 0.5, 0.0, 1.0);\n" +
                "     texel = mix(texel, floor(texel * 6.0 + 0.5) / 6.0, 0.5);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
