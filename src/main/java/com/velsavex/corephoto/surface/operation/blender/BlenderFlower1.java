/*
 * Builds a flower-shaped boundary around the dragged point, a radius compared against a sine of
 * the angle whose petal frequency grows with blurV. The shader snippet blends across a fixed 0.03
 * band, and getAreaId returns only 0 or 1 and never the blur area.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderFlower1 extends AbstractBlender {

    public BlenderFlower1() {
        // A larger default than the base 0.05, since blurV here sets petal frequency rather than
        // band width.
        defaultBlurV = 0.25f;
        thumbFileName = "BlenderFlower1";
    }

    @Override
    public String getShaderContent() {
        // num is floor(blurV / 0.05) + 1, so blurV = 0.1 gives num = 3 and sin(6·angle); absV
        // below -0.03 shows the source, above 0.03 the destination, with a linear blend and white
        // mix in between.
        return "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - sin(num*2.0*angle)/2.0;\n" +
                "float delta=0.03;\n" +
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
        double r = Math.sqrt((px - ptX) * (px - ptX) + (py - ptY) * (py - ptY));
        // Uses the one-argument atan of a quotient. When px equals ptX the float division gives
        // ±Infinity, so the angle is ±π/2; at the dragged point itself it gives NaN, and the
        // comparison below is then false, giving area 1.
        double angle = Math.atan((py - ptY) / (px - ptX));
        double num = Math.floor(blurV / 0.05) + 1;
        double absV = Math.sin(num * 2 * angle) / 2.0;
        int areaId;
        // A pixel is area 0 when half the sine term is below its distance r from the centre, and
        // area 1 otherwise.
        if (absV < r) {
            areaId = 0;
        } else {
            areaId = 1;
        }
        return areaId;
    }
}
