/*
 * Repeats the frame four times along t through mod(t,0.25), leaving s unchanged, before
 * {MIRROR_PLACER}.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatH4 extends AbstractMirror {



    public RepeatH4() {
        super(4,1);
        thumbFileName = "RepeatH4";
    }

    @Override
    public String getShaderContent() {

        // halfEffect applies to the first and third bands, where t is below 0.25 or between 0.5
        // and 0.75.
        fragTemp =
                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "t=mod(t,0.25);\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
