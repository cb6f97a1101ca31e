/*
 * Vertical counterpart of the horizontal strip: the destination fills a column centered on ptX,
 * with 0.06-wide ramps on each side, and getAreaId classifies px the same way. In camera mode the
 * column |s-0.5| <= 0.3 keeps the image, optionally through effect(), and the sides are blurred.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRectV extends AbstractBlender{

    public BlenderRectV() {
        thumbFileName="BlenderRectV";
    }


    @Override
    public String getShaderContent(){
        // With ptX=0.4 and blurV=0.1 the bounds are 0.22, 0.28, 0.52 and 0.58. s=0.55 gives param
        // 0.5, and mixing with 1-param returns halfway toward the source.
        return isCamera ? "float absV= abs(textureCoordinate.s-0.5);\n" +
                "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                "if(absV > 0.3){texel=blurPixel();}\n" +
                "else{"+
                (halfEffect ?"texel=effect(texel);":"")+" }\n" :
                "float v1= ptX-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptX-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptX+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptX+0.1+blurV/2.0+0.03;\n" +
                "if(s<v1){" +
                "texel=srcTexel;" +
                "}\n" +
                "else if(s<v2){" +
                "   float param= (s-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n" +
                "}\n" +
                "else if(s<v3){" +
                "texel=desTexel; }\n" +
                "else if(s<v4){" +
                "   float param= (s-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{" +
                "texel=srcTexel;" +
                "}\n";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // The width is fixed at 0.05 here, not taken from blurV. Ids are 0 outside v1..v4, 2 on
        // either ramp and 1 in the core.
        float width = 0.05f;
        double v1= ptX-0.1-width/2.0-0.03;
        double v2=ptX-0.1-width/2.0+0.03;
        double v3=ptX+0.1+width/2.0-0.03;
        double v4=ptX+0.1+width/2.0+0.03;
        int areaId;
        if (px<v1){
            areaId = 0;
        }else if(px<v2){
            areaId = 2;
        }else if(px<v3){
            areaId = 1;
        }else if(px<v4){
            areaId = 2;
        }else{
            areaId = 0;
        }
        return areaId;
    }
}
