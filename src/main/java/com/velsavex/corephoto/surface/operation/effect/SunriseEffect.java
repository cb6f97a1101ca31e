/*
 * Blends each pixel towards a warmer, brighter copy by a weight that grows with t, then adds a
 * slight warm tint everywhere.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Golden light rising from the bottom of the picture.
 */
public class SunriseEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // g is 0 for t up to 0.2, 0.5 at t=0.6 and 1 at t=1, so rows with larger t get the full
        // warm copy.
        return "vec3 effect(vec3 texel){\n" +
                "     float g = smoothstep(0.2, 1.0, textureCoordinate.t);\n" +
                "     texel = mix(texel, texel * vec3(1.25, 1.05, 0.8) + vec3(0.08, 0.04, 0.0), g);\n" +
                "     texel *= vec3(1.03, 1.0, 0.95);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
