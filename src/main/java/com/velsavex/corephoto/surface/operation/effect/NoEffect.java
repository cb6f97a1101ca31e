/*
 * Supplies an identity effect() and no textures.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * The unchanged image. effect() returns its input, so shaders that call it themselves (half
 * effects, shapes) still compile.
 */
public class NoEffect extends AbstractEffect {
    /**
     * texel is returned without a clamp, so values pass through exactly as sampled.
     */
    @Override
    public String getShaderHeader() {
        return "vec3 effect(vec3 texel){\n" +
                "     return texel;\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
