/*
 * Folds s with 1-s and t as |t-0.5|, so every quadrant samples the quarter where s and t are in
 * [0,0.5]. With halfEffect set, effect() runs where exactly one coordinate exceeds 0.5.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid: s is reflected as in LRMirror and t as in DUMirror.
 */
public class R43 extends AbstractMirror {

    public R43() {
        super(2,2);
        thumbFileName = "R43";
    }

    /**
     * Pixel (0.9, 0.1) samples (0.1, 0.4), and pixel (0.9, 0.9) samples (0.1, 0.4) as well.
     */
    @Override
    public String getShaderContent() {
        // s=0.8 reads 0.2; t folds as |t-0.5|, so t=0.3 and t=0.7 both read 0.2. The effect falls
        // on the two diagonal copies.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=1.0-s;}\n"
                + "if(t>0.5){t=t-0.5;}\n" + "else{t=0.5-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
