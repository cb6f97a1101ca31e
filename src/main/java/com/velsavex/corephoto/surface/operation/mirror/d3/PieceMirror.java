/*
 * Defines a mirror effect that fills the parent's fragment template with a snippet that samples
 * one overlay texture and blends it over the mirrored, effect-processed texel by the overlay's
 * alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class PieceMirror extends Abstract3DMirror {

    public PieceMirror() {
        super(1, 1);
        thumbFileName = "PieceMirror";
    }

    @Override
    public String getShaderContent() {
        // The {MIRROR_PLACER} token stays literal here, and mix by overlayText.a means transparent
        // overlay pixels leave the texel unchanged while opaque ones replace it.
        fragTemp = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n" +
                "{MIRROR_PLACER}texel=effect(texel);\n" +
                "texel=mix(texel, overlayText.rgb, overlayText.a);\n" ;
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{
                "textures/mirrors/piece.png",
        };
    }

}
