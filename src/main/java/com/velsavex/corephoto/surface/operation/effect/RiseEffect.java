/*
 * Mixes 30% of the image screened over itself, 1-(1-x)², into it, then raises red and lowers blue.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Warm glow: the image screened over itself and warmed.
 */
public class RiseEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // At x=0.5 the glow is 0.75 and the mix 0.575; red then rises to about 0.60 and blue falls
        // to about 0.53.
        return "vec3 effect(vec3 texel){\n" +
                "     vec3 glow = 1.0 - (1.0 - texel) * (1.0 - texel);\n" +
                "     texel = mix(texel, glow, 0.3);\n" +
                "     texel *= vec3(1.05, 1.0, 0.92);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
