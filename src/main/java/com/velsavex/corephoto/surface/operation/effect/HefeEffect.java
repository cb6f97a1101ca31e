/*
 * Raises contrast by 1.25, pushes colours 20% past their luma, warms red and cuts blue, then
 * darkens towards the corners by up to 40%.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * High contrast, richer colour with a warm cast and a vignette.
 */
public class HefeEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // At a corner, about 0.707 from the centre, smoothstep is about 0.86, so the pixel keeps
        // about 65% of its value.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 1.25 + 0.5;\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 1.2);\n" +
                "     texel *= vec3(1.05, 1.0, 0.9);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.4 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
