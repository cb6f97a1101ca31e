/*
 * Splits the plane with an X through (ptX, ptY) using dx² - dy². Wedges where the horizontal
 * offset dominates show the source, and wedges where the vertical offset dominates show the
 * destination. A band of ±blurV/10 around the diagonals blends the two, and getAreaId applies the
 * same test.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderSplit1 extends AbstractBlender{

    public BlenderSplit1() {
        thumbFileName="BlenderSplit1";
    }


    @Override
    public String getShaderContent(){
        // The mix uses 1-param, so the band runs from destination at -blurV/10 to source at
        // +blurV/10.
        return  "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n" +
                "if(absV> blurV/10.0){texel=srcTexel;}\n" +
                "else if(absV< -blurV/10.0){texel=desTexel; }\n" +
                "else{    float param= (absV+blurV/10.0)/(blurV/5.0);" +
                "      texel= mix(srcTexel,desTexel,1.0-param);    //texel=vec3(1.0,1.0,1.0);\n}\n";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // With blurV=0.1, dx=0.2 and dy=0.1, absV = 0.04 - 0.01 = 0.03, which exceeds 0.01, so the
        // id is 0.
        double absV= (px - ptX)* (px - ptX) - (py-ptY)*(py-ptY);
        int areaId;
        if (absV>blurV/10.0){
            areaId = 0;
        }else if(absV<-blurV/10.0){
            areaId = 1;
        }else {
            areaId = 2;
        }
        return areaId;
    }
}
