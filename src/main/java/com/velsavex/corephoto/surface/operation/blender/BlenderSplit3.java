/*
 * Divides the plane into quadrants around (ptX, ptY) by the sign of dx*dy. Quadrants with
 * opposite-signed offsets show the source, and same-signed ones show the destination. A band of
 * ±blurV/25 near the axes blends them, and getAreaId repeats the test.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderSplit3 extends AbstractBlender{

    public BlenderSplit3() {
        thumbFileName="BlenderSplit3";
    }


    @Override
    public String getShaderContent(){
        return  " float absV = (s-ptX)*(t-ptY);\n" +
                "float delta=blurV/25.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // delta is fixed at 0.05/25 = 0.002 regardless of blurV. dx=0.1, dy=-0.1 gives -0.01,
        // below -0.002, so the id is 0.
        double  absV = (px - ptX)*(py - ptY);
        double delta=0.05f/25.0;
        int areaId;
        if (absV<-delta){
            areaId = 0;
        }else if(absV<delta){
            areaId = 2;
        }else {
            areaId = 1;
        }
        return areaId;
    }
}
