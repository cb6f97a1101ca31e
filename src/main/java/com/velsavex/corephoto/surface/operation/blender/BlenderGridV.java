/*
 * Vertical stripes about 1/9.5 wide at the default blurV, alternating by the parity of floor((s -
 * ptX)·k) in both the shader and getAreaId.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridV extends AbstractBlender {
    public BlenderGridV() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridV";
    }

    @Override
    public String getShaderContent() {
        return  "float r= s-ptX;\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= px - ptX;
        // px - ptX = 0.3 gives 0.3·9.5 = 2.85, which floors to 2, even, so area 0.
        return (Math.floor(r*(90.0*(0.5 - blurV) + 5.0)))%2.0 != 0.0 ? 1 : 0;
    }
}
