/*
 * Sepia at 85% strength, squeezed into 0.05 to 0.95, then a vignette that dims corners to about
 * 0.65.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Old print: sepia, faded, with a vignette.
 */
public class AntiqueEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Clamping comes only at the end: white turns sepia red 1.351, mixes to 1.298 and scales
        // to 1.218 before the clamp brings it back to 1.
        return "vec3 effect(vec3 texel){\n" +
                "     vec3 sepia = vec3(dot(texel, vec3(0.393, 0.769, 0.189)), dot(texel, vec3(0.349, 0.686, 0.168)), dot(texel, vec3(0.272, 0.534, 0.131)));\n" +
                "     texel = mix(texel, sepia, 0.85);\n" +
                "     texel = texel * 0.9 + 0.05;\n" +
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
