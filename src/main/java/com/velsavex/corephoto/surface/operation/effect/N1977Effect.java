/*
 * Keeps 85% of saturation, then scales by 0.85 and adds a rose offset, raising black to (0.12,
 * 0.05, 0.08).
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Faded pink: slightly less saturation and black lifted towards rose.
 */
public class N1977Effect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // White ends at (0.97, 0.90, 0.93); for input in 0..1 no channel reaches 1, so the clamp
        // changes nothing.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.85);\n" +
                "     texel = texel * 0.85 + vec3(0.12, 0.05, 0.08);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
