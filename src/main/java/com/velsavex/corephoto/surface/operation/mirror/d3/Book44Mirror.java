/*
 * Produces fragment shader code that stacks four bands down the height, alternating the first
 * quarter with its reflection, then mixes in the book44 overlay by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Book44Mirror extends Abstract3DMirror {

    public Book44Mirror() {
        super(4, 1);
        thumbFileName = "Book44Mirror";
    }

    @Override
    public String getShaderContent() {
        // After the wrap, t above 0.25 is reflected, so t=0.7 becomes 0.2 and then 0.05. With
        // halfEffect set, effect() covers the first and third bands.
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
        return new String[]{"textures/mirrors/book44.png"};
    }
}
