/*
 * Folds s as |s-0.5| and t with 1-t, so every quadrant samples the quarter where s and t are in
 * [0,0.5]. With halfEffect set, effect() runs where exactly one coordinate exceeds 0.5.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid: s is reflected as in RLMirror and t as in UDMirror.
 */
public class R44 extends AbstractMirror {

    public R44() {
        super(2,2);
        thumbFileName = "R44";
    }

    /**
     * Pixel (0.9, 0.1) samples (0.4, 0.1), and pixel (0.1, 0.9) samples (0.4, 0.1) too.
     */
    @Override
    public String getShaderContent() {
        // s folds as |s-0.5|, so s=0.3 and s=0.7 both read 0.2; t=0.8 reads 0.2. The effect falls
        // on the two diagonal copies.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=s-0.5;}\n" + "else{s=0.5-s;}\n"
                + "if(t>0.5){t=1.0-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
