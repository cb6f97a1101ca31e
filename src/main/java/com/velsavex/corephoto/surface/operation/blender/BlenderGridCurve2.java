/*
 * Transposes the wavy bands so they run vertically: the offset from ptX scaled by 100, plus a
 * cosine ripple along t, decides band parity in the shader and getAreaId.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderGridCurve2 extends  AbstractBlender {
    public BlenderGridCurve2() {
        defaultBlurV = 0.45f;
        thumbFileName = "BlenderGridCurve2";
    }

    @Override
    public String getShaderContent() {
        return " float r = cos((t-ptY)*100.0) + (s-ptX)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +
                "if(mod(step, 2.0)==0.0){   texel=srcTexel;\n" +
                "}else{   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double r= Math.cos((py - ptY)*100.0) + (px - ptX)*100.0;
        // At the default blurV, px - ptX = 0.25 with py = ptY gives r = 26, floor(2.6) = 2, which
        // is even, so area 0.
        return (Math.floor(r*(0.5-blurV+0.05)))%2.0 != 0.0 ? 1 : 0;
    }
}
