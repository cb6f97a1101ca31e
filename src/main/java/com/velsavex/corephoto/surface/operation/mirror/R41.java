/*
 * Folds both coordinates with 1-x about 0.5, so every quadrant samples the quarter where s and t
 * are in [0,0.5], reflected across both centre lines. With halfEffect set, effect() runs on one
 * diagonal pair.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * Four copies on a 2x2 grid, reflected about both centre lines as in LRMirror and UDMirror: the
 * copies meet edge to edge at the centre lines.
 */
public class R41 extends AbstractMirror {

    public R41() {
        super(2,2);
        thumbFileName = "R41";
    }

    /**
     * (s-0.5)(t-0.5) is negative when exactly one coordinate exceeds 0.5: (0.8, 0.2) gives
     * 0.3*-0.3 = -0.09. Pixels on a centre line give 0 and get no effect.
     */
    @Override
    public String getShaderContent() {
        // s=0.8 reads 0.2 and t=0.8 reads 0.2, so the lower right copy is the upper left one
        // turned by 180 degrees. The effect falls on the two diagonal copies where the product is
        // negative.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=1.0-s;}\n"
                + "if(t>0.5){t=1.0-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
