/*
 * Checkerboard-like cells come from the sign of cos(dx·k) + sin(dy·k), with k = 100·(0.65 -
 * blurV). This class sets no defaultBlurV of its own.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridSquare extends AbstractBlender {
    public BlenderGridSquare() {
        thumbFileName = "BlenderGridSquare";
    }

    @Override
    public String getShaderContent() {
        return  " float absV=cos((s-ptX)*(0.65-blurV)*100.0)+sin((t-ptY)*(0.65-blurV)*100.0);\n" +
                "if(absV<0.0){     texel=srcTexel;\n" +
                "}else{     texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // At (ptX, ptY) the sum is cos 0 + sin 0 = 1, giving area 1. Area 0 needs a sum below
        // -0.05.
        return Math.cos((px - ptX) * (0.65 - blurV) * 100.0) + Math.sin((py - ptY) * (0.65 - blurV) * 100.0) < -0.05 ? 0 : 1;
    }
}
