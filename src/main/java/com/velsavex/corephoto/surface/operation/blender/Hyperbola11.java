/*
 * Splits along a hyperbola centered on (ptX, ptY) that opens along t. Values of absV below -delta
 * show the source, values above +delta show the destination, and the band between blends them and
 * is tinted toward white by alpha. getAreaId maps these regions to 0, 1 and 2.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Hyperbola11 extends AbstractBlender{

    public Hyperbola11() {
        thumbFileName="Hyperbola11";
    }


    @Override
    public String getShaderContent(){
        return  " float a= (blurV+0.1)/1.5;\n float absV= (t-ptY)*(t-ptY)/0.01 - (s-ptX)*(s-ptX)/(a*a)-1.0;\n" +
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
        // The t divisor is fixed at 0.01; the s divisor is a² with a taken from blurV, as in the shader.
        double a = (blurV + 0.1) / 1.5;
        double  absV= (py - ptY)*(py - ptY)/0.01 - (px - ptX)*(px - ptX)/(a*a)-1.0;
        double delta=blurV+1.0;
        // With blurV=0.2, a is 0.2 and delta is 1.2. A point with dx=0 and dy=0.2 gives absV 4 - 0
        // - 1 = 3, above 1.2, so the id is 1.
        return absV < -delta ? 0 : absV < delta ? 2: 1;
    }
}
