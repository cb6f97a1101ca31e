/*
 * Scales red by 1.2 and blue by 0.7 with a small warm offset, then stretches contrast by 1.1 about
 * mid-grey.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Strong orange cast: red up, blue down, a little more contrast.
 */
public class LordKelvinEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // The contrast step acts on the tinted values, so black's red offset of 0.05 ends at
        // 0.005.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = texel * vec3(1.2, 1.0, 0.7) + vec3(0.05, 0.02, 0.0);\n" +
                "     texel = (texel - 0.5) * 1.1 + 0.5;\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
