/*
 * Picks, per pixel, a destination or source layer around the hyperbolas |dx·dy| = c² centered on
 * (ptX, ptY), where c = 0.1 + 0.6·blurV. getShaderContent emits the GLSL test and getAreaId
 * repeats the same arithmetic on the CPU, so both agree on the area a point falls in. Within 0.1
 * of the curve the layers are cross-faded and pulled toward white.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Hyperbola22 extends AbstractBlender {

    public Hyperbola22(){
        defaultBlurV = 0.2f;
        thumbFileName = "Hyperbola22";
    }

    @Override
    public String getShaderContent() {
        return  " float c= 0.1 + 0.6*blurV;\n" +
                " float absV= (t-ptY)*(t-ptY)*(s-ptX)*(s-ptX)/(c*c*c*c) - 1.0;\n" +
                "float delta=0.1;\n"+
                "if(absV<-delta){\n" +
                "\t\ttexel=desTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(desTexel, srcTexel, param);\n" +
                HIGHT_BLUR_GLSL +
                "}else{\n" +
                "\t\ttexel=srcTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // At the default blurV of 0.2, a and b are both 0.22.
        double a= 0.1 + 0.6*blurV;
        double b= 0.1 + 0.6*blurV;
        // A point 0.22 from the center on both axes gives 0.22⁴/0.22⁴ − 1 = 0, on the curve, so
        // area 2; the center itself gives −1, destination.
        double absV= (py-ptY)*(py-ptY)*(px-ptX)*(px-ptX)/(a*a*b*b) - 1.0;
        double delta=0.1;
        // 0: source area, 1: destination area, 2: blended edge
        int areaId = 0;
        if(absV<-delta){
            areaId = 1;
        }else if(absV < delta){
            areaId= 2;
        }
        return areaId;
    }
}
