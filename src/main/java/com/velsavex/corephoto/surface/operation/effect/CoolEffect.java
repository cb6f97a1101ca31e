/*
 * Scales red down and blue up by 12% in effect(), then clamps; no extra texture is sampled.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Cooler white balance: blue up, red down.
 */
public class CoolEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // White (1,1,1) becomes (0.88,1,1), because blue's 1.12 overshoots and is clamped.
        return "vec3 effect(vec3 texel){\n" +
                "     texel *= vec3(0.88, 1.0, 1.12);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
