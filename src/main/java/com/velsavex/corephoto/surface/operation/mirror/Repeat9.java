/*
 * Tiles the frame 3 by 3 with fract(textureCoordinate*3.0), giving each tile local s and t in 0..1
 * before {MIRROR_PLACER}.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class Repeat9 extends AbstractMirror {

    public Repeat9() {
        super(1,1);
        thumbFileName = "Repeat9";
    }

    @Override
    public String getShaderContent() {

        // halfEffect marks the tiles in the middle row or column, 0.333 to 0.666; the corner tiles
        // stay plain.
        fragTemp =
                        "vec2 nCoord=fract(textureCoordinate*3.0);\n" +
                        "float s=nCoord.s;\n" +
                        "float t=nCoord.t;\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if((textureCoordinate.s>0.333&&textureCoordinate.s<0.666)||(textureCoordinate.t>0.333&&textureCoordinate.t<0.666)){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
