/*
 * Tiles the frame 2 by 2, and fract gives each tile local coordinates in 0..1.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class Repeat4 extends AbstractMirror {

    public Repeat4() {
        super(1,1);
        thumbFileName = "Repeat4";
    }

    @Override
    public String getShaderContent() {

        // The product is negative only in the two diagonal tiles where s and t fall on opposite
        // sides of 0.5.
        fragTemp =
                        "vec2 nCoord=fract(textureCoordinate*2.0);\n" +
                        "float s=nCoord.s;\n" +
                        "float t=nCoord.t;\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
