/*
 * Scales channels towards green, then pushes each away from its luma by a factor of 1.1 for
 * slightly more saturation.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Fresh green: green up, red and blue down, slightly more saturation.
 */
public class EvergreenEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // A mix weight of 1.1 extrapolates past texel: a channel 0.1 above its luma ends 0.11
        // above it.
        return "vec3 effect(vec3 texel){\n" +
                "     texel *= vec3(0.93, 1.1, 0.95);\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 1.1);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
