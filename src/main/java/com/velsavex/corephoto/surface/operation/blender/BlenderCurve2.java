/*
 * Splits the image along a cosine wave running the other way, with s and t swapped compared with
 * the first curve blender. It yields a shader snippet blending source and destination across a
 * soft band, plus a Java test that classifies one pixel into the same three areas.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderCurve2 extends AbstractBlender {


    public BlenderCurve2() {
        thumbFileName = "BlenderCurve2";
    }

    @Override
    public String getShaderContent() {
        // Below -2·blurV the source shows and above 2·blurV the destination; inside the band,
        // param goes linearly from 0 to 1 before the white mix by alpha.
        return " float absV = cos((t-ptY)*10.0) + (s-ptX)*10.0 ;\n" +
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
        // With ptX = ptY = 0.5 and pixel (0.4, 0.5), cos(0) + (-0.1 × 10) ≈ 0, inside the ±0.1
        // band, so area 2.
        double absV = Math.cos((py - ptY) * 10.0) + (px - ptX) * 10.0;

        // Half-width fixed at 2 × 0.05 = 0.1.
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
