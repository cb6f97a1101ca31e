/*
 * Produces fragment shader code that repeats the left half of the image in the right half, so
 * s=0.7 reads from s=0.2.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatLR2 extends AbstractMirror {

    public RepeatLR2() {
        super(1, 2);
        thumbFileName = "RepeatLR2";
    }

    @Override
    public String getShaderContent() {
        // fragTemp is rebuilt on every call, so the halfEffect test follows that flag's current
        // value.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(s>0.5){s=s-0.5;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
