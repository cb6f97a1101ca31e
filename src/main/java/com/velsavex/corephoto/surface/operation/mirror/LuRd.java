/*
 * Assigns fragTemp so the right half samples the left half turned 180 degrees, then returns the
 * parent's getShaderContent(). The half-effect test reads the unfolded textureCoordinate, not the
 * folded s, so the split stays at the centre.
 */
package com.velsavex.corephoto.surface.operation.mirror;

/**
 * The left half upright and the right half upside down: UlDr turned on its side.
 */
public class LuRd extends AbstractMirror {

    /**
     * The pair (1,2) matches UlDr's (2,1), whose split runs along t instead of s.
     */
    public LuRd() {
        super(1,2);
        thumbFileName = "LuRd";
    }

    /**
     * A pixel at (0.7, 0.2) samples (0.3, 0.8).
     */
    @Override
    public String getShaderContent() {
        // Where s exceeds 0.5, both s and t are reflected, so the right half is the left half
        // turned by 180 degrees about the centre. The effect applies only there.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=1.0-s; t=1.0-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
