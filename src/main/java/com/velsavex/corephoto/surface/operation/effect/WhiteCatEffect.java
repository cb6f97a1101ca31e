/*
 * Keeps 70% of saturation, then mixes 20% of the way towards white.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * High key: pale colour washed a fifth of the way to white.
 */
public class WhiteCatEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Since mix(x, 1, 0.2) = 0.8x + 0.2, black ends at 0.2 and mid-grey at 0.6.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.7);\n" +
                "     texel = mix(texel, vec3(1.0), 0.2);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
