/*
 * Produces fragment shader code that mirrors the image top to bottom about t=0.5, so t=0.8 reads
 * t=0.2, and picks a thumbnail name from the cascade count; the no-argument constructor uses a
 * count of 1.
 */
package com.velsavex.corephoto.surface.operation.mirror;

public class UDMirror extends AbstractMirror {

    public UDMirror() {
        this(1);
    }

    public UDMirror(int cascadeCount) {
        super(2, 1, cascadeCount);

        thumbFileName = "UDMirror";
        // Counts of 2 and 3 select container thumbnails; any other count, zero and negatives
        // included, keeps "UDMirror".
        if (cascadeCount == 2)
            thumbFileName = "ContainerUD";
        else if (cascadeCount == 3) {
            thumbFileName = "ContainerUD3";
        }
    }

    @Override
    public String getShaderContent() {
        fragTemp = "float s=textureCoordinate.s;\nfloat t=textureCoordinate.t;\n"
                + "if(t>0.5){t=1.0-t;}\n"
                + "{MIRROR_PLACER}"
                + (halfEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderContent();
    }
}
