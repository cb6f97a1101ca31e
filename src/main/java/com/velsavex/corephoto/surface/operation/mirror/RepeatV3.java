/*
 * Produces fragment shader code that tiles the first third of the width three times; mod(s,0.3333)
 * turns s=0.5 into about 0.1667.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RepeatV3 extends AbstractMirror {

    public RepeatV3() {
        super(1, 3);
        thumbFileName = "RepeatV3";

    }

    @Override
    public String getShaderContent() {
        // With halfEffect set, effect() covers only the middle strip, where the original s lies
        // between 0.3333 and 0.6666.
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "s=mod(s,0.3333);\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
