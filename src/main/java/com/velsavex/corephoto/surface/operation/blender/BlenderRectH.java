/*
 * Shows the destination in a horizontal strip centered on ptY and the source above and below it,
 * with a soft ramp at each edge. getAreaId classifies py against the same four boundaries. In
 * camera mode the strip is fixed at |t-0.5| <= 0.3: it keeps the image, optionally through
 * effect(), and everything outside is blurred.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRectH extends AbstractBlender{

    public BlenderRectH() {
        thumbFileName="BlenderRectH";
    }


    @Override
    public String getShaderContent(){
        // v1..v4 bound two 0.06-wide ramps; between v2 and v3 is pure destination. With ptY=0.5
        // and blurV=0.1 they are 0.32, 0.38, 0.62 and 0.68, and t=0.35 gives param 0.5. The second
        // ramp uses 1-param so that it fades back to the source as t grows.
        return isCamera ? "float absV= abs(textureCoordinate.t-0.5);\n" +
                "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                "if(absV > 0.3){texel=blurPixel();}\n" +
                "else{"+
                (halfEffect ?"texel=effect(texel);":"")+" }\n" :
                "float v1= ptY-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptY-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptY+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptY+0.1+blurV/2.0+0.03;\n" +
                "if(t<v1){" +
                "texel=srcTexel;" +
                "}\n" +
                "else if(t<v2){" +
                "   float param= (t-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n" +
                "}\n" +
                "else if(t<v3){" +
                "texel=desTexel; }\n" +
                "else if(t<v4){" +
                "   float param= (t-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{" +
                "texel=srcTexel;" +
                "}\n";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // blurV is ignored and a fixed width of 0.05 is used, so the ids line up with the shader
        // only when blurV is 0.05. With ptY=0.5 the bounds are 0.345, 0.405, 0.595 and 0.655.
        float width = 0.05f;
        double v1= ptY-0.1-width/2.0-0.03;
        double v2=ptY-0.1-width/2.0+0.03;
        double v3=ptY+0.1+width/2.0-0.03;
        double v4=ptY+0.1+width/2.0+0.03;
        int areaId;
        if (py<v1){
            areaId = 0;
        }else if(py<v2){
            areaId = 2;
        }else if(py<v3){
            areaId = 1;
        }else if(py<v4){
            areaId = 2;
        }else{
            areaId = 0;
        }
        return areaId;
    }
}
