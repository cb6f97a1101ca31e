/*
 * Tiles the frame 4 by 4: fract(textureCoordinate*4.0) gives each tile local s and t in 0..1,
 * placed before {MIRROR_PLACER}.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class Repeat16 extends AbstractMirror {

    public Repeat16() {
        super(1,1);
        thumbFileName = "Repeat16";
    }

    @Override
    public String getShaderContent() {

        // halfEffect marks the tiles whose row or column falls in the middle band, 0.25 to 0.75.
        fragTemp =
                        "vec2 nCoord=fract(textureCoordinate*4.0);\n" +
                        "float s=nCoord.s;\n" +
                        "float t=nCoord.t;\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if((textureCoordinate.s>0.25&&textureCoordinate.s<0.75)||(textureCoordinate.t>0.25&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
