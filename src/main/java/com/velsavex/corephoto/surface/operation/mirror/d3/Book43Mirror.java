/*
 * Produces fragment shader code with four horizontal bands that alternate between the first
 * quarter of the height and its reflection, then blends the book43 overlay by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book43Mirror extends Abstract3DMirror {

    public Book43Mirror() {
        super(4, 1);
        thumbFileName = "Book43Mirror";
    }

    @Override
    public String getShaderContent() {
        // mod(t,0.5) and the fold at 0.25 keep t between 0 and 0.25: t=0.3 gives 0.2, and t=0.85
        // wraps to 0.35 and folds to 0.15. halfEffect marks bands one and three.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "t=mod(t,0.5);\n"
                + "if(t>0.25){t=0.5-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/book43.png"};
    }
}
