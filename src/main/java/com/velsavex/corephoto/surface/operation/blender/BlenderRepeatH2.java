/*
 * In camera mode, cross-fades two copies of the image, shifted 0.2 left and right, across the
 * frame with smoothstep between s 0.3 and 0.7. effect() is applied to the second copy when
 * halfEffect is set. Otherwise the image splits at ptY: source where t < ptY-blurV, destination
 * past ptY+blurV, and a linear ramp between them that alpha tints toward white.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRepeatH2 extends AbstractBlender{

    public BlenderRepeatH2() {
        thumbFileName="BlenderRepeatH2";
    }


    @Override
    public String getShaderContent(){
        // With ptY=0.5 and blurV=0.1, t=0.45 gives param (0.45-0.5+0.1)/0.2 = 0.25. With blurV 0
        // the ramp branch can never be entered, so its division is never evaluated.
        return isCamera ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(clamp(s+0.2, 0.0, 1.0), t)).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.2, 0.0, 1.0), t)).rgb;"+
                        (halfEffect ?"t2=effect(t2);":"")+
                        "float param=  smoothstep(0.3,0.7,s);\n" +
                        "texel = mix(t1,t2,param);\n " : "if(t<(ptY-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t< (ptY+blurV)){\n" +
                " \tfloat param= (t-ptY+blurV)/(2.0*blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n}" +
                "else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }


    @Override
    public int getAreaId(float ptX, float ptY, float blurV, float px, float py) {
        // A fixed half-width of 0.05 is used in place of blurV. The id is 0 below ptY-0.05, 2 up
        // to ptY+0.05 and 1 beyond.
        float width = 0.05f;
        int areaId;
        if (py<ptY-width){
            areaId = 0;
        }else if(py<ptY+width){
            areaId = 2;
        }else{
            areaId = 1;
        }
        return areaId;
    }
}
