/*
 * In camera mode, cross-fades two copies of the image, shifted 0.2 up and down, along t with
 * smoothstep between 0.3 and 0.7. effect() is applied to the second copy when halfEffect is set.
 * The non-camera snippet splits on s at ptX instead, with a linear ramp of half-width blurV that
 * alpha tints toward white. getAreaId classifies px.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRepeatV2 extends AbstractBlender{

    public BlenderRepeatV2() {
        thumbFileName="BlenderRepeatV2";
    }


    @Override
    public String getShaderContent(){
        // With ptX=0.3 and blurV=0.05, s=0.3 sits mid-ramp with param 0.5. Pixels with s < 0.25
        // stay source.
        return isCamera ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(s,clamp(t+0.2, 0.0, 1.0))).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.2, 0.0, 1.0))).rgb;"+
                        (halfEffect ?"t2=effect(t2);":"")+
                        "float param=  smoothstep(0.3,0.7,t);\n" +
                        "texel = mix(t1,t2,param);\n "
                : "if(s<(ptX-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(s<(ptX+blurV)){\n" +
                " \tfloat param= (s-ptX+blurV)/(2.0*blurV);\n" +
                "     texel= mix(srcTexel, desTexel, param);\n     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // The ramp width is fixed at 0.05 regardless of blurV. px below ptX-0.05 is 0, below
        // ptX+0.05 is 2, and anything further right is 1.
        float width = 0.05f;
        int areaId;
        if (px<ptX-width){
            areaId = 0;
        }else if(px<ptX+width){
            areaId = 2;
        }else{
            areaId = 1;
        }
        return areaId;
    }
}
