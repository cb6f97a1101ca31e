/*
 * Repeats the frame three times along t: mod(t,0.3333) gives each band a local t in 0..0.3333,
 * while s is kept.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatH3 extends AbstractMirror {



    public RepeatH3() {
        super(3,1);
        thumbFileName = "RepeatH3";
    }

    @Override
    public String getShaderContent() {

        // halfEffect applies only to the middle band.
        fragTemp =
                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "t=mod(t,0.3333);\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
