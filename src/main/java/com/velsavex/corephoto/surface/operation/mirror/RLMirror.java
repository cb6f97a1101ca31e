/*
 * Folds s about 0.5 in fragTemp before {MIRROR_PLACER} and returns super.getShaderContent(). Both
 * halves read s from 0 to 0.5, running outward from the centre.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class RLMirror extends AbstractMirror {

    public RLMirror() {
        super(1,2);
        thumbFileName = "RLMirror";
    }

    @Override
    public String getShaderContent() {

        // s=0.7 and s=0.3 both become 0.2.
        fragTemp =
                        "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>0.5){s=s-0.5;}\n" +
                        "else{s=0.5-s;}\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
