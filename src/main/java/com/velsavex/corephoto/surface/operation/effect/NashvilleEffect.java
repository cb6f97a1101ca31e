/*
 * Lowers contrast by 0.9 about mid-grey, then scales channels warm and adds a purple-blue lift
 * weighted by 1-texel, so it acts mostly on shadows.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Peach and pink: lower contrast, warm highlights and purple-blue lifted shadows.
 */
public class NashvilleEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Black is 0.05 after the contrast step and ends at about (0.13, 0.095, 0.14).
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 0.9 + 0.5;\n" +
                "     texel = texel * vec3(1.05, 0.95, 0.85) + vec3(0.08, 0.05, 0.1) * (1.0 - texel);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
