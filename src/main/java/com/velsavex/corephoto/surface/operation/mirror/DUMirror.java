/*
 * Folds t about 0.5 in fragTemp before {MIRROR_PLACER}, then returns super.getShaderContent(),
 * which is called only after fragTemp is set.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class DUMirror extends AbstractMirror {

    public DUMirror() {
        super(2,1);
        thumbFileName = "DUMirror";
    }

    @Override
    public String getShaderContent() {

        // t=0.8 and t=0.2 both become 0.3. The effect test uses textureCoordinate.t because t has
        // been rewritten.
        fragTemp =
                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(t>0.5){t=t-0.5;}\n" +
                        "else{t=0.5-t;} \n"+ "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
