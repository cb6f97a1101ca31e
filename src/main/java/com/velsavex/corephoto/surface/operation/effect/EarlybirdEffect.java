/*
 * Tones the input 35% towards a warm luma, overlay-blends it at half strength with the first
 * listed texture, multiplies in 30% of the second and darkens towards the corners. The shader
 * reads the blowout layer as inputImageTexture2 and the overlay layer as inputImageTexture3, the
 * same order getTexturePaths lists the two files.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Faded warm sepia tone, a blowout layer overlaid on top, an overlay layer multiplied in, and a
 * vignette.
 */
public class EarlybirdEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // step(0.5, texel) takes the multiply branch below 0.5 and the screen branch from 0.5 up:
        // texel 0.4 with layer 0.5 gives 2*0.4*0.5 = 0.4. A corner sits about 0.707 from the
        // centre, smoothstep gives about 0.86 there, so corners lose about 26%.
        return "vec3 effect(vec3 texel){\n" +
                "     float lum = dot(texel, vec3(0.299, 0.587, 0.114));\n" +
                "     texel = mix(texel, lum * vec3(1.1, 0.95, 0.75), 0.35);\n" +
                "     vec3 blowout = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
                "     vec3 ov = mix(2.0 * texel * blowout, 1.0 - 2.0 * (1.0 - texel) * (1.0 - blowout), step(0.5, texel));\n" +
                "     texel = mix(texel, ov, 0.5);\n" +
                "     texel *= mix(vec3(1.0), texture2D(inputImageTexture3, textureCoordinate).rgb, 0.3);\n" +
                "     float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "     texel *= 1.0 - 0.3 * smoothstep(0.4, 0.8, d);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[] {TEXTURE_PATH + "earlybirdBlowout.png", TEXTURE_PATH + "earlybirdOverlay.png"};
    }
}
