/*
 * Divides source from destination along the parabola dy = (2·dx)²/6 plus a ripple sin(c·dx)/6,
 * where c = 1 + 136·blurV sets how fast it ripples. getAreaId mirrors the shader's absV: below the
 * curve by more than 0.03 is source, above is destination, with a faded band between.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Random1Op extends AbstractBlender {

    public Random1Op(){
        defaultBlurV = 0.25f;
        thumbFileName = "Random1Op";
    }

    @Override
    public String getShaderContent() {
        return  "float c=1.0 + 136.0*blurV;\n" +
                " float absV= (t-ptY) - (2.0*(s-ptX))*(2.0*(s-ptX))/6.0 - sin(c*(s-ptX))/6.0 ;\n" +
                "float delta=0.03;\n"+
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
        double c = 1.0f + 136.0f*blurV;
        // At dx = 0 both curve terms vanish and absV is just dy, so a point 0.05 below ptY gives
        // −0.05, source, while one 0.02 below lands in the band, area 2.
        double absV = py-ptY -  2*(px-ptX)*(2*(px-ptX))/6 - Math.sin((px-ptX)*c)/6;
        float delta=0.03f;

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
