/*
 * Stretches contrast by 1.15 about mid-grey, then blends 60% towards a copy with red at 0.8 and
 * green at 1.1.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Green-cyan tint with more contrast.
 */
public class EmeraldEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // The tint step scales each channel by 0.4+0.6k: red by 0.88, green by 1.06, blue
        // unchanged.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = (texel - 0.5) * 1.15 + 0.5;\n" +
                "     texel = mix(texel, texel * vec3(0.8, 1.1, 1.0), 0.6);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
