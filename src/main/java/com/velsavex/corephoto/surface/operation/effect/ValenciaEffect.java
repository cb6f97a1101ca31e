/*
 * Mixes 25% of a warm-tinted luma into the colour, lowers contrast by 0.9 and adds a small red and
 * green lift.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Faded warm: a quarter of sepia, lower contrast and a warm lift.
 */
public class ValenciaEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Mid-grey 0.5 has luma 0.5 and a tinted value of (0.535, 0.475, 0.39); the quarter mix
        // gives about (0.509, 0.494, 0.473), which ends near (0.548, 0.514, 0.475).
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(texel, lum * vec3(1.07, 0.95, 0.78), 0.25);\n" +
                "     texel = (texel - 0.5) * 0.9 + 0.5 + vec3(0.04, 0.02, 0.0);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
