/*
 * Shows the destination inside an ellipse around (ptX, ptY) and the source outside it, with a ±0.1
 * band that blends them and is tinted toward white by alpha. The ellipse radii grow with blurV;
 * the default of 0.25 gives a=0.4 and b=0.3. getAreaId returns 1 inside, 0 outside and 2 on the
 * band.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Hyperbola21 extends AbstractBlender{

    public Hyperbola21() {
        defaultBlurV=0.25f;
        thumbFileName="Hyperbola21";
    }

    @Override
    public String getShaderContent(){
        // The mix runs from desTexel to srcTexel, reversing the hyperbola variants, because here
        // negative absV means inside.
        return  " float a= 0.1 + 1.2*blurV;\n" +
                " float b=0.1 + 0.8*blurV;\n" +
                " float absV= (t-ptY)*(t-ptY)/(b*b) + (s-ptX)*(s-ptX)/(a*a) - 1.0;\n" +
                "float delta=0.1;\n" +
                "if(absV<-delta){\n" +
                "\t\ttexel=desTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(desTexel, srcTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n}else{\n" +
                "\t\ttexel=srcTexel;\n" +
                "}";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double a= 0.1 + 1.2*blurV;
        double b= 0.1 + 0.8*blurV;
        // At the default blurV, a point with dx=0.4 and dy=0 lies exactly on the ellipse: absV is
        // 0, so the id is 2.
        double  absV=   ((py - ptY)*(py - ptY))/(b*b) + ((px - ptX)*(px - ptX))/(a*a) - 1.0;
        double delta=0.1;
        return absV < -delta ? 1 : absV < delta ? 2: 0;
    }
}
