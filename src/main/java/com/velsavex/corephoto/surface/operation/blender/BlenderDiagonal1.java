/*
 * Splits the image along an anti-diagonal line s + t = splitV whose position follows the dragged
 * point. The shader snippet fades source into destination over a band of half-width blurV, and
 * getAreaId classifies a pixel with a fixed band of 0.05.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderDiagonal1 extends AbstractBlender {

    public BlenderDiagonal1() {
        thumbFileName = "BlenderDiagonal1";
    }

    @Override
    public String getShaderContent() {

        // With ptX = ptY = 0.5, splitV = 1.0, so the line runs from corner to corner; pixels with
        // s + t below 1 - blurV show the source. The band weight drops from 1 as dis grows
        // relative to blurV × 1.4142.
        return " float splitV = (abs(ptX)+abs(ptY))/2.0+0.5;\n" +
                "if(t+s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t+s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(s, t, 1.0, 1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // Example: with ptX = ptY = 0.5, splitV = 1.0; pixel (0.2, 0.3) sums to 0.5, below 0.95,
        // so it is in area 0, while (0.5, 0.52) sums to 1.02 and lands in the blur band.
        double splitV = (Math.abs(ptX) + Math.abs(ptY)) / 2.0 + 0.5;
        int areaId;
        if (px + py < splitV - 0.05f) {
            areaId = 0;
        } else if (px + py < splitV + 0.05f) {
            areaId = 2;//blur
        } else {
            areaId = 1;
        }
        return areaId;
    }
}
