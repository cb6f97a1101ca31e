/*
 * Splits the frame into cells 0.5 wide in s and 0.3333 tall in t using mod, so local s runs 0..0.5
 * and t runs 0..0.3333 before {MIRROR_PLACER}.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class Repeat61 extends AbstractMirror {

    public Repeat61() {
        super(3,2);
        thumbFileName = "Repeat61";
    }

    @Override
    public String getShaderContent() {

        // halfEffect covers the s<0.5 column.
        fragTemp =
                        "float s= textureCoordinate.x;\n" +
                        "float t= textureCoordinate.y;\n" +
                        "t=mod(t,0.3333);\n" +
                        "s=mod(s,0.5);\n" +
                        "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.s<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
