/*
 * Produces fragment shader code that folds both halves of the height outward from t=0.5, so t=0.3
 * and t=0.7 both read t=0.2, then blends an overlay by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book4Mirror extends Abstract3DMirror {

    public Book4Mirror() {
        super(2, 1);
        thumbFileName = "Book4Mirror";
    }

    @Override
    public String getShaderContent() {
        // The halfEffect test covers t above 0.5, the half that keeps the source order; the lower
        // half runs reversed.
        fragTemp = "float s=textureCoordinate.s;\n"
                + "float t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "if(t>0.5){t=t-0.5;}else{t=0.5-t;} \n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n";
        return super.getShaderContent();
    }

    /**
     * Uses the same book3 overlay image as the top-to-bottom book mirror.
     */
    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/book3.png"};
    }
}
