/*
 * Produces fragment shader code that repeats the lower-t half in the upper-t half, so t=0.9 reads
 * from t=0.4.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatUD2 extends AbstractMirror {

    public RepeatUD2() {
        super(2, 1);
        thumbFileName = "RepeatUD2";
    }

    @Override
    public String getShaderContent() {
        // The remap shifts t above 0.5, but the halfEffect test selects t below 0.5, so effect()
        // falls on the unshifted copy.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(t>0.5){t=t-0.5;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
