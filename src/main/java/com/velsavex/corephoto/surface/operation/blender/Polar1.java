/*
 * Separates source from destination along the polar curve r = (2 + b·cos θ)/8 centered on (ptX,
 * ptY), with b = 20·blurV. The shader and getAreaId compute the same absV, the distance minus the
 * curve radius at that angle. Inside the curve by more than 0.03 is source, beyond it is
 * destination, and the band between is faded.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Polar1 extends AbstractBlender {

    public Polar1(){
        defaultBlurV = 0.25f;
        thumbFileName = "Polar1";
    }

    @Override
    public String getShaderContent() {
        // The two-argument GLSL atan gives the same full-circle angle as Math.atan2 in getAreaId.
        return  " float b= 0.0+ 20.0*blurV;\n" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle=0.0;\n" +
                "if(s-ptX != 0.0)" +
                "{ angle = atan((t-ptY), (s-ptX));}\n" +
                "float absV= r - (2.0 + b*cos(angle))/8.0;\n" +
                "float delta=0.03;\n"+
                "if(absV< -delta){\n" +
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
        float b= 0.0f+ 20.0f*blurV;
        double r= Math.sqrt((px-ptX)*(px-ptX) + (py-ptY)*(py-ptY));
        double angle=0;
        // The guard matches the shader's guard on s-ptX. On that vertical line
        // the angle is left at 0.
        if(px-ptX != 0.0f)
        { angle = Math.atan2((py-ptY), (px-ptX));}
        // With the default blurV 0.25, b is 5: at θ = 0 the boundary radius is 7/8, but at θ = π
        // it is −3/8, so absV = r + 0.375 stays above delta and every point straight left of the
        // center is destination.
        double absV= r - (2.0 + b*Math.cos(angle))/8.0;
        double delta=0.03;

        // 0: source area, 1: destination area, 2: blended edge
        int areaId = 1;
        if(absV< -delta){
            areaId = 0;
        }else if(absV < delta){
            areaId= 2;
        }
        return areaId;
    }
}
