/*
 * Splits the frame into cells 0.3333 wide in s and 0.5 tall in t with mod, so local s runs
 * 0..0.3333 and t runs 0..0.5 before {MIRROR_PLACER}.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class Repeat62 extends AbstractMirror {

    public Repeat62() {
        super(2,3);
        thumbFileName = "Repeat62";
    }

    @Override
    public String getShaderContent() {

        // halfEffect covers the t<0.5 row, tested on textureCoordinate because s and t wrap.
        fragTemp =
                        "float s= textureCoordinate.x;\n" +
                        "float t= textureCoordinate.y;\n" +
                        "t=mod(t,0.5);\n" +
                        "s=mod(s,0.3333);\n" +
                        "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
