/*
 * Produces fragment shader code that mirrors the image top to bottom about t=0.5 (t=0.75 reads
 * t=0.25), then lays the book3 overlay on top, weighted by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book3Mirror extends Abstract3DMirror {

    public Book3Mirror() {
        super(2, 1);
        thumbFileName = "Book3Mirror";
    }

    @Override
    public String getShaderContent() {
        // The overlay reads textureCoordinate, not the remapped s and t, so it covers the whole
        // frame without being mirrored.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "if(t>0.5){t=1.0-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/book3.png"};
    }
}
