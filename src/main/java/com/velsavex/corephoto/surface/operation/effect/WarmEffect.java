/*
 * Scales red up by 10%, green up by 2% and blue down by 12%, then clamps.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Warmer white balance: red up, blue down.
 */
public class WarmEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Grey 0.5 becomes (0.55, 0.51, 0.44).
        return "vec3 effect(vec3 texel){\n" +
                "     texel *= vec3(1.1, 1.02, 0.88);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
