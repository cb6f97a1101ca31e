/*
 * Mixes 35% of a warm-tinted luma into the colour, then scales by 0.9 and adds a small warm offset
 * that lifts blacks.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Creamy: part warm monochrome, lifted towards cream.
 */
public class LatteEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Black becomes (0.08, 0.07, 0.05) and white about (1.0, 0.96, 0.90).
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(texel, lum * vec3(1.08, 0.98, 0.85), 0.35);\n" +
                "     texel = texel * 0.9 + vec3(0.08, 0.07, 0.05);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
