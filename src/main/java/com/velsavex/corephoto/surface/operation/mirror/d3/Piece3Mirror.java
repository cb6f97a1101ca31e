/*
 * Produces fragment shader code that mirrors the image top to bottom about t=0.5 (t=0.9 reads
 * t=0.1), then blends the piece overlay on top by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Piece3Mirror extends Abstract3DMirror {

    public Piece3Mirror() {
        super(2, 1);
        thumbFileName = "Piece3Mirror";
    }

    @Override
    public String getShaderContent() {
        // With halfEffect set, effect() applies only above t=0.5, the mirrored half; the overlay
        // blend that follows covers every pixel.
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
        return new String[]{"textures/mirrors/piece.png"};
    }
}
