/*
 * Produces fragment shader code that splits the width into four strips, alternating the first
 * quarter with its mirror image, and then applies the book42 overlay weighted by alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book42Mirror extends Abstract3DMirror {

    public Book42Mirror() {
        super(1, 4);
        thumbFileName = "Book42Mirror";
    }

    @Override
    public String getShaderContent() {
        // The wrap and fold confine s to between 0 and 0.25, so s=0.9 wraps to 0.4 and folds to
        // 0.1. The halfEffect test marks the first and third strips.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "s=mod(s,0.5);\n"
                + "if(s>0.25){s=0.5-s;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/book42.png"};
    }
}
