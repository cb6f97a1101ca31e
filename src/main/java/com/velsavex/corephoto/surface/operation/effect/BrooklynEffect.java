/*
 * Contrast 0.85 first maps 0 to 0.075 and 1 to 0.925. The tint then turns black into about (0.10,
 * 0.14, 0.125) and white into (0.909, 1.0 after the clamp, 0.975).
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Faded green-cyan: lower contrast and lifted, greenish blacks.
 */
public class BrooklynEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 0.85 + 0.5;\n" +
                "     texel = texel * vec3(0.95, 1.02, 1.0) + vec3(0.03, 0.06, 0.05);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
