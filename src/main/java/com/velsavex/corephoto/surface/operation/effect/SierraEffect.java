/*
 * Lowers contrast by 0.85 about mid-grey, lifts with a warm offset and darkens the corners by up
 * to 30%.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Soft and faded: lower contrast, a warm lift and a vignette.
 */
public class SierraEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Black goes to 0.075 after the contrast step, then to about (0.121, 0.101, 0.071) after
        // the warm lift.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 0.85 + 0.5;\n" +
                "     texel = texel * 0.95 + vec3(0.05, 0.03, 0.0);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.3 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
