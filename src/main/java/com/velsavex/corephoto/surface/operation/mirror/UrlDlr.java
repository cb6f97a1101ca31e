/*
 * Assigns fragTemp with the folds of UlrDrl swapped. Where t<0.5, s folds as |s-0.5|. Elsewhere t
 * drops by 0.5 and s is reflected with 1-s.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class UrlDlr extends AbstractMirror {

    public UrlDlr(){
        super(2,2);
        this.thumbFileName="UrlDlr";
    }

    /**
     * Pixel (0.8, 0.2) samples (0.3, 0.2), and pixel (0.8, 0.7) samples (0.2, 0.2); t at exactly
     * 0.5 takes the second branch and becomes 0.
     */
    @Override
    public String getShaderContent() {

        // Every branch keeps s and t within [0,0.5], so all four quadrants sample the same
        // quarter. The effect applies only where t<0.5.
        fragTemp = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t<0.5){ if(s<0.5){s=0.5-s;}else{s=s-0.5;} }\n" +
                "else{t=t-0.5; if(s>0.5){s=1.0-s;} };\n" +
                "{MIRROR_PLACER}"
                +(halfEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }

}
