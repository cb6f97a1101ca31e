/*
 * Produces fragment shader code that mirrors the left half into the right about s=0.5 (s=0.7 reads
 * s=0.3), then blends the heart overlay over the result, weighted by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Heart1Mirror extends Abstract3DMirror {

    public Heart1Mirror() {
        super(1, 2);
        thumbFileName = "Heart1Mirror";
    }

    @Override
    public String getShaderContent() {
        // The overlay's alpha decides the mix: transparent overlay pixels leave the mirrored texel
        // unchanged.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "if(s>0.5){s=1.0-s;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/heart.png"};
    }
}
