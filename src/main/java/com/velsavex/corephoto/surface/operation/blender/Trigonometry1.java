/*
 * Chooses source or destination by whether a point lies between two cosine curves around ptY;
 * there is no faded edge, so getAreaId never returns 2.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class Trigonometry1 extends AbstractBlender {

    public Trigonometry1(){
        thumbFileName = "Trigonometry1";
    }

    @Override
    public String getShaderContent() {
        return  " float c= 8.0 + 80.0*blurV;\n" +
                " float v1= cos(c*(s-ptX)-3.1415)/4.0 + ptY;\n" +
                " float v2= cos(c*(s-ptX))/4.0+ ptY;\n" +
                "if(t>v1 && t<v2){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t>v2 && t<v1){\n"+
                "     texel=srcTexel;\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double c= 8.0f + 80.0f*blurV;
        // Shifting by 3.1415 makes v1 nearly the mirror of v2 about ptY; at dx = 0, v2 is ptY +
        // 0.25 and v1 about ptY − 0.25, so any py strictly between is source. Where cos(c·dx) is 0
        // the curves meet and the band pinches shut.
        double v1= Math.cos(c*(px-ptX)-3.1415)/4 + ptY;
        double v2= Math.cos(c*(px-ptX))/4+ ptY;
        // 0: source area, 1: destination area
        int areaId = 1;
        // The two tests cover either curve being the upper one; a py exactly on a curve falls
        // through to destination.
        if(py>v1 && py<v2){
            areaId = 0;
        }else if(py>v2 && py < v1){
            areaId= 0;
        }
        return areaId;

    }
}
