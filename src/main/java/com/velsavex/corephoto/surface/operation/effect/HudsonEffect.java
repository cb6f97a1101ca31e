/*
 * Cools the image and compresses it above 0.08, then overlay-blends it 40% with the one listed
 * texture, read as inputImageTexture2.
 */
package com.velsavex.corephoto.surface.operation.effect;

/**
 * Icy: cooler colour, lifted shadows and a background layer overlaid.
 */
public class HudsonEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        // Blue at 1.0 becomes 1.1*0.9+0.08 = 1.07 before the clamp, while black rises to 0.08 on
        // every channel.
        return "vec3 effect(vec3 texel){\n" +
                "     texel = texel * vec3(0.92, 1.0, 1.1) * 0.9 + 0.08;\n" +
                "     vec3 bg = texture2D(inputImageTexture2, textureCoordinate).rgb;\n" +
                "     vec3 ov = mix(2.0 * texel * bg, 1.0 - 2.0 * (1.0 - texel) * (1.0 - bg), step(0.5, texel));\n" +
                "     texel = mix(texel, ov, 0.4);\n" +
                "     return clamp(texel, 0.0, 1.0);\n" +
                "}\n";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[] {TEXTURE_PATH + "hudsonBackground.png"};
    }
}
