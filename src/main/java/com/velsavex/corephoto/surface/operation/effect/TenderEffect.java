/*
 * Keeps 75% of saturation, scales to 0.88 and adds a pale pink offset, so no pixel falls below
 * (0.12, 0.09, 0.1).
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Soft pastel: less saturation and a pale pink lift.
 */
public class TenderEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // White maps to (1.0, 0.97, 0.98), so for input in 0..1 the clamp changes nothing.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.75);\n" +
                "     texel = texel * 0.88 + vec3(0.12, 0.09, 0.1);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
