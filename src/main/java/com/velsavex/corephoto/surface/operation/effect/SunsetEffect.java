/*
 * Warms the whole image, then blends up to 60% towards a redder, darker copy with a weight that
 * falls as t rises.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Orange evening light, redder and darker towards the top.
 */
public class SunsetEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // g is 1 at t=0, 0.5 at t=0.4 and 0 from t=0.8, so at t=0.4 the second tint is applied at
        // 30%.
        return "vec3 effect(vec3 texel){\n" +
                "     float g = 1.0 - smoothstep(0.0, 0.8, textureCoordinate.t);\n" +
                "     texel *= vec3(1.15, 0.95, 0.8);\n" +
                "     texel = mix(texel, texel * vec3(1.1, 0.7, 0.6), g * 0.6);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
