/*
 * Contrast 1.3 around 0.5 maps 0.2 to 0.11 and 0.8 to 0.89. 40% of the colour is then pulled to
 * luma, and the tint turns grey 0.5 into (0.51, 0.525, 0.45).
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Metallic: high contrast, low saturation, a green-yellow cast.
 */
public class BrannanEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 1.3 + 0.5;\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.6);\n" +
                "     texel *= vec3(1.02, 1.05, 0.9);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
