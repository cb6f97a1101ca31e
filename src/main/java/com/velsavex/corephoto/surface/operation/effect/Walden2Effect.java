/*
 * Lifts exposure with x*0.85+0.12, raises red, cuts blue to 0.78, then darkens the corners by up
 * to 35%.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * A stronger Walden: brighter, yellower, with a vignette.
 */
public class Walden2Effect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Before the vignette, black becomes about (0.130, 0.125, 0.094) and white about (1.05,
        // 1.01, 0.757), with the first two clamped to 1.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = texel * 0.85 + 0.12;\n" +
                "     texel *= vec3(1.08, 1.04, 0.78);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.35 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
