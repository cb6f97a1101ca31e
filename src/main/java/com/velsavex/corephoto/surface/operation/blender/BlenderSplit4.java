/*
 * Splits the plane with two slanted lines through (ptX, ptY), where dx² + 4·dx·dy - dy² is zero.
 * Negative values show the source, positive values show the destination, and a band of ±blurV/10
 * blends them. The default blurV of 0.01 makes that band ±0.001.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderSplit4 extends AbstractBlender{

    public BlenderSplit4() {
        defaultBlurV=0.01f;
        thumbFileName="BlenderSplit4";
    }


    @Override
    public String getShaderContent(){
        return  " float absV = (s-ptX)*(s-ptX) + 4.0*(s-ptX)*(t-ptY) - (t-ptY)*(t-ptY);\n" +
                "float delta=blurV/10.0;\n" +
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
        // delta is fixed at 0.05/10 = 0.005. dx=dy=0.1 gives 0.01 + 0.04 - 0.01 = 0.04, above
        // 0.005, so the id is 1.
        double  absV = (px - ptX)* (px - ptX) + 4.0*(px - ptX)*(py - ptY) - (py - ptY)*(py - ptY);
        double delta=0.05f/10.0;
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
