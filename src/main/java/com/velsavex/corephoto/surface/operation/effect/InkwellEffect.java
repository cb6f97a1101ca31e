/*
 * Replaces colour with its luma, stretched by 1.15 about mid-grey, so all three channels come out
 * equal.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Black and white with a little more contrast.
 */
public class InkwellEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // A luma of 0.8 becomes 0.845 and 0.2 becomes 0.155; white reaches 1.075 and clamps to 1.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     lum = (lum - 0.5) * 1.15 + 0.5;\n" +
                "     texel = vec3(lum);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
