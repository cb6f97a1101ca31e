/*
 * Splits the frame into nested square zones, measuring each pixel by the larger of its horizontal
 * and vertical distances from a center. getShaderContent picks one of two GLSL snippets from the
 * inherited isCamera flag. getAreaId uses the non-camera thresholds and returns 0 for the outer
 * source zone, 1 for the inner destination square and 2 for the ring between them.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRR2 extends AbstractBlender{

    public BlenderRR2() {
        thumbFileName="BlenderRR2";
    }


    @Override
    public String getShaderContent(){
        // In camera mode the center is 0.5. Pixels beyond 0.35 are blurred, and pixels inside 0.25
        // sample the image at double magnification about the center. The 0.1-wide ring between
        // them fades: absV 0.3 gives param 0.5. The other snippet shifts both thresholds by blurV,
        // narrows the ring to 0.05 and tints the inner square toward white as alpha drops.
        return isCamera ?
                "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n"+
                " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n"+
                " else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; "+
                (halfEffect ?"texel=effect(texel);":"")+" }\n else{" +
                "       float param= 1.0 - (absV-0.25)/0.1;" +
                "        vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                "       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;"+
                (halfEffect ? "desTexel=effect(desTexel);":"")+
                "       texel= mix(srcTexel,desTexel,param);  }\n" : "float absV= max(abs(textureCoordinate.s-ptX),abs(textureCoordinate.t-ptY));\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){" +
                "       texel=desTexel;" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n" +
                "else{    float param= 1.0 - (absV-0.25-blurV)/0.05; " +
                "    texel= mix(srcTexel,desTexel,param); }\n";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // With ptX=ptY=0.5 and blurV=0, the point (0.8, 0.6) gives absV 0.3, which is neither
        // above 0.3 nor below 0.25, so the id is 2.
        double absV= Math.max(Math.abs(px - ptX), Math.abs(py - ptY));
        int areaId;
        if (absV>0.3+blurV){
            areaId = 0;
        }else if(absV<0.25+blurV){
            areaId = 1;
        }else {
            areaId = 2;
        }
        return areaId;
    }
}
