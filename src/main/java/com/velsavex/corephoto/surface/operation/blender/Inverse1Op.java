/*
 * Splits the image along the cubic dy = (c·dx)³ through (ptX, ptY), where c = 1 + 16·blurV and a
 * larger blurV steepens it. The shader and getAreaId compute the same absV: points whose dy falls
 * below the curve take the source, points above take the destination, and a band 0.02 wide on each
 * side is faded.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Inverse1Op extends AbstractBlender {

    public Inverse1Op(){
        defaultBlurV = 0.1f;
        thumbFileName = "Inverse1Op";
    }

    @Override
    public String getShaderContent() {
        return  " float c= 1.0 + 16.0*blurV;\n" +
                "float absV= (t-ptY) - (c*(s-ptX))*(c*(s-ptX))*(c*(s-ptX)) ;\n" +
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
        double c = 1.0f + 16.0f*blurV;
        // With the default blurV 0.1, c is 2.6; at dx = 0.1 and dy = 0, absV = −0.26³ ≈ −0.0176,
        // in the band, so area 2; at dx = 0.2 it is about −0.14, source.
        double absV = py-ptY -  Math.pow((px-ptX)*c, 3.0);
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
