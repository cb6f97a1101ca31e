package com.velsavex.corephoto.surface.operation.blender;

public class BlenderHypotenuseV1 extends AbstractBlender {
    public BlenderHypotenuseV1() {
        thumbFileName = "BlenderHypotenuseV1";
    }

    @Override
    public String getShaderContent() {
        // As in the shader, absV < -blurV is source, |absV| < blurV blends, and anything else is
        // destination.
        return " float absV = 5.0*(s-ptX) - 2.0*(t-ptY);\n" +
                "if(absV< -blurV){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < blurV){\n" +
                " \tfloat param= (absV+blurV)/(2.0*blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        float delta=0.05f;
        double absV= 5.0*(px-ptX) - 2.0*(py-ptY);
        // The upper bound is exclusive: dx 0.01 and dy 0 give exactly 0.05, which falls outside
        // the band, so area 1.
        return absV < -delta ? 0 : (absV < delta ? 2 : 1);
    }

}
