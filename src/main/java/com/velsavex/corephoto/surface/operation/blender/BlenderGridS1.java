/*
 * Diagonal stripes along lines where (s - ptX) - (t - ptY) is constant, alternating by the parity
 * of that value times 90·(0.5 - blurV) + 5.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridS1 extends AbstractBlender {
    public BlenderGridS1() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridS1";
    }

    @Override
    public String getShaderContent() {
        return "float r= (s-ptX)-(t-ptY);\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= px - ptX - (py - ptY);
        // dx 0.3 and dy 0.1 give r = 0.2, and 0.2·9.5 = 1.9 floors to 1, so area 1 at the default
        // blurV.
        return (Math.floor(r*(90.0*(0.5 - blurV) + 5.0)))%2.0 != 0.0 ? 1 : 0;
    }
}
