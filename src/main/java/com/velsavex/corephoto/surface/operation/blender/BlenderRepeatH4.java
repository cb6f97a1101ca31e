/*
 * Builds a shader fragment. In camera mode it tiles the left third of the frame at both edges and
 * shows a shifted copy in the middle, cross-fading between the two. Otherwise it wipes linearly
 * from srcTexel to desTexel around splitV.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderRepeatH4 extends AbstractBlender {
    @Override
    public String getShaderContent() {
        // smoothstep turns each seam into a soft ramp: at s=0.3 param is 0.5, an even mix, and at
        // s=0.5 the middle copy samples s=0.25.
        return isCamera?
                "float s=coordX;\n" +
                "float t=coordY;\n" +

                "vec3 t1=texture2D(inputImageTexture, vec2(mod(s,0.33),t)).rgb;\n" +
                "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.25, 0.0, 1.0), t)).rgb;"+
                        (halfEffect?"t2=effect(t2);" :"")+
                "if(s<0.5){\n" +
                "     float param=  smoothstep(0.25,0.35,s);\n" +
                "     texel = mix(t1,t2,param);\n " +
                "}else{\n" +
                "     float param=  smoothstep(0.65,0.75,s);\n" +
                "     texel = mix(t2,t1,param);\n " +
                "}\n"
                :
                "if(s<(splitV-blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(s<(splitV+blurV)){\n" +
                " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n" +
                "     texel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}\n"

                ;
    }

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/lr2.png";
    }
}
