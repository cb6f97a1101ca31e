/*
 * Passes texture coordinates through unchanged to the parent's shader, with an optional effect on
 * the right half only.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * The plain image on a 1x1 grid, with no mirroring.
 */
public class M1 extends AbstractMirror {

    public M1() {
        super(1,1);
        thumbFileName = "M1";
    }

    /**
     * A pixel at (0.7, 0.2) samples (0.7, 0.2); only the half-effect test on s divides the image.
     */
    @Override
    public String getShaderContent() {
        // s and t pass through unchanged. The image is still sampled again so that, with the half
        // effect on, the effect shows only on the right half.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
