/*
 * Produces fragment shader code that leaves the coordinates unchanged, applies effect() to every
 * pixel, and blends the flower overlay on top by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class FlowerMirror extends Abstract3DMirror {

    public FlowerMirror() {
        super(1, 1);
        thumbFileName = "FlowerMirror";
    }

    @Override
    public String getShaderContent() {
        // halfEffect is never read here, so effect() covers the whole frame whichever value it
        // holds.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "{MIRROR_PLACER}"
                + "texel=effect(texel);\n"
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/flower.png"};
    }
}
