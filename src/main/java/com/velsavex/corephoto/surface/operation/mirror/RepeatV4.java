/*
 * Produces fragment shader code that tiles the first quarter of the width four times; mod(s,0.25)
 * maps s=0.6 to 0.1.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatV4 extends AbstractMirror {

    public RepeatV4() {
        super(1, 4);
        thumbFileName = "RepeatV4";

    }

    @Override
    public String getShaderContent() {
        // With halfEffect set, effect() covers the first and third strips, which alternate with
        // untouched ones.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "s=mod(s,0.25);\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
