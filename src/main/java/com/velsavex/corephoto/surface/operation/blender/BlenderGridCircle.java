/*
 * Alternates source and destination on concentric rings around (ptX, ptY). The shader and
 * getAreaId both take the parity of the ring index floor(r·k), where k = 90·(0.5 - blurV) + 5.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridCircle extends AbstractBlender {

    public BlenderGridCircle() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridCircle";
    }

    @Override
    public String getShaderContent() {
        return  "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= Math.sqrt((px - ptX) * (px - ptX) + (py - ptY) * (py - ptY));
        // At the default blurV 0.45, k is about 9.5, so r = 0.2 gives floor(1.9) = 1, which is
        // odd, so area 1.
        return (Math.floor(r*(90.0*(0.5-blurV)+5.0)))%2.0 != 0.0 ? 1 : 0;
    }
}
