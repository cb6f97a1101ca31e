/*
 * Raises red and lowers green and blue, then compresses the range to 0.92 with a rose offset.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Rose tint: red up, green down, softly lifted.
 */
public class RomanceEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // White becomes about (1.07, 0.895, 0.95), with red clamped to 1, and black becomes (0.08,
        // 0.03, 0.05).
        return "vec3 effect(vec3 texel){\n" +
                "     texel *= vec3(1.08, 0.94, 0.98);\n" +
                "     texel = texel * 0.92 + vec3(0.08, 0.03, 0.05);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
