/*
 * Raises contrast by 1.3 and saturation by 1.2, shifts darker tones towards cyan, then applies a
 * strong vignette.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * A cool Lomo: saturated and contrasty, cyan shadows, a heavy vignette.
 */
public class Lomo2Effect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // The shift is weighted by 1-texel, so a channel at 0 moves by the full (-0.03, 0.02,
        // 0.05) and one at 1 not at all. At a corner smoothstep(0.3, 0.75, 0.707) is about 0.975,
        // leaving about 27% brightness.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 1.3 + 0.5;\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 1.2);\n" +
                "     texel += vec3(-0.03, 0.02, 0.05) * (1.0 - texel);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.75 * smoothstep(0.3, 0.75, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
