/*
 * Folds both coordinates as |x-0.5|, so each quadrant samples the quarter where s and t are in
 * [0,0.5], with that quarter's origin corner at the output centre. With halfEffect set, effect()
 * runs on two diagonal quadrants.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid, reflected about both centre lines as in RLMirror and DUMirror: the
 * copies meet with their origin corners at the centre.
 */
public class R42 extends AbstractMirror {

    public R42() {
        super(2,2);
        thumbFileName = "R42";
    }

    /**
     * Towards the outer edges s and t approach 0.5, so the border of the output shows the middle
     * of the source: pixel (0.9, 0.1) samples (0.4, 0.4).
     */
    @Override
    public String getShaderContent() {
        // Both axes fold as |x-0.5|: 0.3 and 0.7 both read 0.2, and the centre reads 0. The effect
        // falls on the two diagonal copies.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=s-0.5;}\n" + "else{s=0.5-s;}\n"
                + "if(t>0.5){t=t-0.5;}\n" + "else{t=0.5-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
