/*
 * Makes the right half of the frame show the left half mirrored by folding s in fragTemp, then
 * delegates to super.getShaderContent().
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class LRMirror extends AbstractMirror {

    public LRMirror() {
       this(1);
    }

    public LRMirror(int cascadeCount) {
        super(1,2,cascadeCount);
        thumbFileName = "LRMirror";
        // Cascade counts 2 and 3 choose other thumbnails; any other count keeps "LRMirror".
        if(cascadeCount == 2) {
            thumbFileName = "ContainerLR";
        }else if(cascadeCount == 3) {
            thumbFileName = "ContainerLR3";
        }
    }

    @Override
    public String getShaderContent() {

        fragTemp =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>0.5){s=1.0-s;}\n" + "{MIRROR_PLACER}" +
                        (halfEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
