/*
 * In camera mode, t1 repeats the leftmost third of the image via mod(s, 0.33), and t2 is the image
 * shifted 0.25, clamped at the edge. The middle of the frame shows t2, the sides show t1, and the
 * joins are smoothstep fades 0.1 wide. The other snippet splits on s at splitV rather than ptX,
 * with a linear ramp of half-width blurV.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRepeatH3 extends AbstractBlender{

    public BlenderRepeatH3() {
        thumbFileName="BlenderRepeatH3";
    }


    @Override
    public String getShaderContent(){
        // Mixing (t1,t2) on the left and (t2,t1) on the right makes both fades run from the outer
        // copy into the centre one.
        return isCamera ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(mod(s,0.33),t)).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.25, 0.0, 1.0), t)).rgb;"+
                        (halfEffect ?"t2=effect(t2);":"")+
                        "if(s<0.5){\n" +
                        "     float param=  smoothstep(0.25,0.35,s);\n" +
                        "     texel = mix(t1,t2,param);\n" +
                        " }else{\n" +
                        "     float param=  smoothstep(0.65,0.75,s);\n" +
                        "     texel = mix(t2,t1,param);\n" +
                        " }\n"
                :
                "if(s<(splitV-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(s<(splitV+blurV)){\n" +
                " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n" +
                "     texel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}\n";
    }
}
