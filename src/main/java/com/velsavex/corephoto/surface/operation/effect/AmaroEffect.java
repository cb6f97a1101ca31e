/*
 * Gamma 0.85 lifts 0.5 to about 0.55, and black becomes (0.06, 0.05, 0.03). The vignette starts
 * 0.4 from the centre and dims corners to about 0.78.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Brighter midtones, lifted warm shadows and a soft vignette.
 */
public class AmaroEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Reads textureCoordinate, so the shader this is spliced into must declare it.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = pow(texel, vec3(0.85));\n" +
                "     texel = texel * 0.9 + vec3(0.06, 0.05, 0.03);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.25 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }
}
