/*
 * Keeps 55% of saturation, trims green and blue, multiplies in 40% of the one listed texture read
 * as inputImageTexture2, and darkens the corners by up to 50%.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Muted purple-brown: much less saturation, an edge-burn layer multiplied in and a dark vignette.
 */
public class SutroEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // mix(vec3(1.0), layer, 0.4) keeps 60% of the pixel where the layer is 0 and leaves it
        // unchanged where the layer is 1. At the corners the vignette leaves about 57%.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(vec3(lum), texel, 0.55);\n" +
                "     texel *= vec3(1.0, 0.9, 0.95);\n" +
                "     texel *= mix(vec3(1.0), texture2D(inputImageTexture2, textureCoordinate).rgb, 0.4);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.5 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[] {TEXTURE_PATH + "sutroEdgeBurn.png"};
    }
}
