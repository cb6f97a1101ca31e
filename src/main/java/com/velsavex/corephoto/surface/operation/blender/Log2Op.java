/*
 * Makes the same three-way split as Log1Op with the log argument mirrored, once in a GLSL snippet
 * for the shader and again in getAreaId on the CPU. absV under -0.02 is source, over 0.02 is
 * destination, and the band between is mixed linearly. The two copies must keep equal c, delta and
 * formula.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * Log1Op mirrored left to right: splits along t = ptY - log(1 - c*(s-ptX))/5, which rises slowly
 * to the left and falls to the bottom edge near its asymptote s = ptX + 1/c. Source is above it and
 * destination below it.
 */
public class Log2Op extends AbstractBlender {

    public Log2Op(){
        thumbFileName = "Log2Op";
    }

    @Override
    public String getShaderContent() {
        // The max keeps log away from zero and negative values right of the asymptote.
        return  " float c= 1.0 + 40.0*blurV;\n" +
                "float absV= (t-ptY) + log(max(1.0 - c*(s-ptX), 0.0001))/5.0;\n" +
                "float delta=0.02;\n"+
                "if(absV<-delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                HIGHT_BLUR_GLSL +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double c = 1.0f + 40.0f*blurV;
        // With ptX=ptY=0.5 and c=3, the point (0.7, 0.6) gives log(0.4)/5 ≈ -0.18 and absV ≈
        // -0.08, so the result is area 0. Anything right of s=0.833 is clamped and stays source.
        double absV = py-ptY + Math.log(Math.max(1.0 - c*(px-ptX), 0.0001))/5.0;
        double delta=0.02;

        // 0: source area, 1: destination area, 2: blended edge
        int areaId = 1;
        if(absV<-delta){
            areaId = 0;
        }else if(absV < delta){
            areaId= 2;
        }
        return areaId;
    }
}
