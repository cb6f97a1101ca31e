/*
 * Uses the same scheme as the t-opening hyperbola, but with the signs of both quadratic terms
 * flipped, so the curve opens along s. Points near the center fall below -delta and show the
 * source. Points far out along s exceed +delta and show the destination, and the band between is
 * tinted toward white by alpha.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Hyperbola12 extends AbstractBlender{

    public Hyperbola12() {
        thumbFileName="Hyperbola12";
    }


    @Override
    public String getShaderContent(){
        return  " float a= (blurV+0.1)/1.5;\n float absV= -(t-ptY)*(t-ptY)/0.01 + (s-ptX)*(s-ptX)/(a*a)-1.0;\n" +
                "float delta=blurV+1.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // Here a, b and delta follow the shader's formulas, so ids and drawn regions
        // agree at every blurV value.
        double a=(blurV+0.1)/1.5;
        double b= 0.1;
        double  absV= -(py - ptY)*(py - ptY)/(b*b) + (px - ptX)*(px - ptX)/(a*a)-1.0;
        double delta=blurV+1.0;
        // With blurV=0.2, a=0.2 and delta=1.2. A point with dx=0.3 and dy=0 gives 0.09/0.04 - 1 =
        // 1.25, above 1.2, so the id is 1.
        return absV < -delta ? 0 : absV < delta ? 2: 1;
    }
}
