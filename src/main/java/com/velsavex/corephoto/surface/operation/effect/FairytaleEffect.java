/*
 * Blends 40% of the image screened over itself, 1-(1-x)², into it, then lowers green and raises
 * blue.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Dreamy: a strong self-screened glow with a lavender cast.
 */
public class FairytaleEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // At x=0.5 the glow is 0.75 and the mix gives 0.6; black and white stay fixed by the glow
        // step.
        return "vec3 effect(vec3 texel){\n" +
                "     vec3 glow = 1.0 - (1.0 - texel) * (1.0 - texel);\n" +
                "     texel = mix(texel, glow, 0.4);\n" +
                "     texel *= vec3(1.0, 0.95, 1.08);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
