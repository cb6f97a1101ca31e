/*
 * Lifts exposure with x*0.9+0.1, raises red and green and lowers blue, then keeps 85% of
 * saturation about luma.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Bright and yellow: exposure lifted, blue lowered, a little less saturation.
 */
public class WaldenEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Black becomes 0.1 and then (0.105, 0.102, 0.085), before the saturation step pulls the
        // channels towards their luma.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = texel * 0.9 + 0.1;\n" +
                "     texel *= vec3(1.05, 1.02, 0.85);\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.85);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
