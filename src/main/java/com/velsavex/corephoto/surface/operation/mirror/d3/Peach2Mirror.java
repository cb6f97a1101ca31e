/*
 * Produces fragment shader code that folds both halves outward from s=0.5, so s=0.1 and s=0.9 both
 * read s=0.4, then mixes the peach overlay in by its alpha.
 */
package com.velsavex.corephoto.surface.operation.mirror.d3;

public class Peach2Mirror extends Abstract3DMirror {

    public Peach2Mirror() {
        super(1, 2);
        thumbFileName = "Peach2Mirror";
    }

    @Override
    public String getShaderContent() {
        // With halfEffect set, effect() covers the right half, where s runs in the same direction
        // as the source.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n"
                + "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "")
                + "texel=mix(texel, overlayText.rgb, overlayText.a);\n \n";
        return super.getShaderContent();
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{"textures/mirrors/peach.png"};
    }
}
