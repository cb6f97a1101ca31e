/*
 * Produces fragment shader code with four vertical strips that alternate between the first quarter
 * of the width and its reflection, then blends the book41 overlay by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book41Mirror extends Abstract3DMirror {

    public Book41Mirror() {
        super(1, 4);
        thumbFileName = "Book41Mirror";
    }

    @Override
    public String getShaderContent() {
        // mod(s,0.5) followed by the fold at 0.25 keeps s between 0 and 0.25: s=0.6 gives 0.1, and
        // s=0.4 also gives 0.1. With halfEffect set, effect() covers strips one and three.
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
        return new String[]{"textures/mirrors/book41.png"};
    }
}
