/*
 * Splits the image along a diagonal line t - s = splitV that moves with the dragged point. The
 * shader snippet fades source into destination across a band of half-width blurV, and getAreaId
 * classifies a pixel using a fixed 0.05 band.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderDiagonal2 extends AbstractBlender {

    public BlenderDiagonal2() {
        thumbFileName = "BlenderDiagonal2";
    }

    @Override
    public String getShaderContent() {
        // splitV simplifies to (ptY - ptX)/2, so an equal ptX and ptY puts the line through the
        // corners where t equals s.
        return  " float splitV = (1.0+ptY-ptX)/2.0-0.5;\n" +
                "if(t-s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t-s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(t, s, 1.0, -1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // Example: ptX = ptY = 0.5 gives splitV = 0; pixel (0.7, 0.2) has py - px = -0.5, below
        // -0.05, so it is area 0, while (0.3, 0.9) gives 0.6 and is area 1.
        double splitV = (1.0 + ptY - ptX) / 2.0 - 0.5;
        int areaId;
        if (py - px < splitV - 0.05f) {
            areaId = 0;
        } else if (py - px < splitV + 0.05f) {
            areaId = 2;//blur
        } else {
            areaId = 1;
        }
        return areaId;
    }
}
