/*
 * Horizontal stripes about 1/9.5 wide at the default blurV, alternating by the parity of floor((t
 * - ptY)·k) in both the shader and getAreaId.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridH extends AbstractBlender {
    public BlenderGridH() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridH";
    }

    @Override
    public String getShaderContent() {
        return  "float r= t-ptY;\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= py - ptY;
        // Negative offsets still alternate. py - ptY = -0.05 gives floor(-0.475) = -1, and -1 %
        // 2.0 is -1.0, so area 1, as GLSL mod yields 1.
        return (Math.floor(r*(90.0*(0.5 - blurV) + 5.0)))%2.0 != 0.0 ? 1 : 0;
    }
}
