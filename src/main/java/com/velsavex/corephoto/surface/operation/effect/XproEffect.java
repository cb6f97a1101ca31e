/*
 * Applies smoothstep as an S-curve to red and green, squeezes blue into 0.15..0.85, and multiplies
 * in half of the one listed texture read as inputImageTexture2.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Cross-processed: S-curve on red and green, flattened blue (blue shadows, yellow highlights), a
 * vignette layer multiplied in.
 */
public class XproEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // smoothstep keeps 0, 0.5 and 1 but maps 0.25 to about 0.156 and 0.75 to about 0.844.
        return "vec3 effect(vec3 texel){\n" +
                "     texel.r = smoothstep(0.0, 1.0, texel.r);\n" +
                "     texel.g = smoothstep(0.0, 1.0, texel.g);\n" +
                "     texel.b = texel.b * 0.7 + 0.15;\n" +
                "     texel *= mix(vec3(1.0), texture2D(inputImageTexture2, textureCoordinate).rgb, 0.5);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[] {TEXTURE_PATH + "xproVignette.png"};
    }
}
