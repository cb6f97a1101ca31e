/*
 * Builds an effect() that pulls each colour 40% of the way to its luma, lowers contrast about
 * mid-grey and tints towards blue; no texture besides the input is read.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Quiet and cool: less saturation, lower contrast, a blue cast.
 */
public class CalmEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Contrast 0.85 about 0.5 maps a channel of 0.9 to 0.84 and 0.1 to 0.16.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.6);\n" +
                "     texel = (texel - 0.5) * 0.85 + 0.5;\n" +
                "     texel *= vec3(0.95, 1.0, 1.05);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
