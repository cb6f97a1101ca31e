/*
 * Splits the image along a cosine wave through the dragged point, producing a shader snippet that
 * blends source and destination across a soft band, and a Java test that classifies one pixel into
 * the same three areas.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCurve1 extends AbstractBlender {


    public BlenderCurve1() {
        thumbFileName = "BlenderCurve1";
    }

    @Override
    public String getShaderContent() {
        // Points with absV below -2·blurV take the source and points above 2·blurV the
        // destination; in between, param climbs linearly from 0 to 1 across the band, and the
        // result is then mixed toward white by alpha.
        return " float absV = cos((s-ptX)*10.0) + (t-ptY)*10.0 ;\n" +
                "float delta=blurV*2.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // With ptX = ptY = 0.5 and pixel (0.5, 0.4), cos(0) + (-0.1 × 10) ≈ 0, which lies inside
        // the ±0.1 band, so the pixel is in area 2.
        double absV = Math.cos((px - ptX) * 10.0) + (py - ptY) * 10.0;

        // The band half-width is fixed at 2 × 0.05 = 0.1 here.
        double delta = 2 * 0.05f;
        int areaId;
        if (absV < -delta) {
            areaId = 0;
        } else if (absV < delta) {
            areaId = 2;//blur
        } else {
            areaId = 1;
        }
        return areaId;
    }
}
