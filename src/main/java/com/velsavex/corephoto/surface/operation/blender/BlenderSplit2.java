/*
 * Separates source and destination along a parabola through the point (ptX, ptY+0.5). blurV sets
 * how steep the parabola is. The default blurV of 0.45 gives a steepness factor of (0.5-0.45)*100
 * + 1 = 6.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderSplit2 extends AbstractBlender{

    public BlenderSplit2() {
        defaultBlurV=0.45f;
        thumbFileName="BlenderSplit2";
    }


    @Override
    public String getShaderContent(){

        // The shader switches sharply at absV = 0 with no blend, while getAreaId still reports 2
        // within ±0.08 of the curve.
        return  "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n" +
                "if(absV < 0.0){texel=desTexel;}\n" +
                "else{texel=srcTexel; }\n";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        double absV=  (px - ptX)* (px - ptX) * ((0.5-blurV)*100.0+1.0) + (py-0.5-ptY);
        int areaId;
        if (absV<-0.08){
            areaId = 1;
        }else if(absV>0.08){
            areaId = 0;
        }else {
            areaId = 2;
        }
        return areaId;
    }
}
