/*
 * Splits the image along a petal-shaped curve around (ptX, ptY). The shader fragment picks
 * srcTexel inside the curve, desTexel outside, and blends across a band 0.03 wide on each side
 * that alpha pulls toward white. getAreaId classifies a single point against the same curve.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderFlower2 extends AbstractBlender {
    public BlenderFlower2() {
        defaultBlurV = 0.25f;
        thumbFileName = "BlenderFlower2";
    }

    @Override
    public String getShaderContent() {
        // The boundary radius is 0.3 + sin(2·num·angle)/24, so it swings between about 0.258 and
        // 0.342.
        return "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - (sin(num*2.0*angle)/24.0+0.3);\n" +
                "float delta=0.03;\n"+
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
        double r= Math.sqrt((px - ptX) * (px - ptX) + (py - ptY) * (py - ptY));
        double angle = Math.atan((py-ptY)/(px-ptX));
        // With blurV 0.25, num is floor(5.0) + 1 = 6, so sin(12·angle) gives the boundary twelve
        // lobes.
        double num=Math.floor(blurV/0.05)+1;
        double absV= Math.sin(2.0*num*angle)/24.0 + 0.3;

        return absV < r? 0 : 1;
    }
}
