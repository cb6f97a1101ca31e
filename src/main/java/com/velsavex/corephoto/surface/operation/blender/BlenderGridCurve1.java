/*
 * Stripes the image into wavy horizontal bands: the offset from ptY scaled by 100, plus a cosine
 * ripple along s, decides band parity in both the shader and getAreaId.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridCurve1 extends AbstractBlender {
    public BlenderGridCurve1() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridCurve1";
    }

    @Override
    public String getShaderContent() {
        return " float r = cos((s-ptX)*100.0) + (t-ptY)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= Math.cos((px - ptX)*100.0) + (py - ptY)*100.0;
        // At blurV 0.45 the scale is 0.1, so px = ptX and py - ptY = 0.15 give r = 16, floor(1.6)
        // = 1, area 1.
        return (Math.floor(r*(0.5-blurV+0.05)))%2.0 != 0.0 ? 1 : 0;
    }
}
