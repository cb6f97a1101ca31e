/*
 * Mixes source and destination uniformly with ptX as the weight; camera mode yields an empty
 * fragment.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderMerge extends AbstractBlender {
    public BlenderMerge() {
        thumbFileName = "BlenderMerge";
    }

    @Override
    public String getShaderContent() {
        return isCamera? "" : "texel= mix(srcTexel, desTexel, ptX);\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // Returns 0 when px exceeds 0.5, otherwise 1.
        return px > 0.5? 0 : 1;
    }
}
