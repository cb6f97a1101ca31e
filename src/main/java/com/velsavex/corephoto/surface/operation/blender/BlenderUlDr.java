/*
 * Produces the same snippet whatever isCamera is. For s < 0.4 the image is sampled shifted by
 * +0.2. For s > 0.6 it is shifted by -0.2 and flipped vertically through 1-t, then passed through
 * effect() when halfEffect is set. Between them a linear fade runs: s=0.5 gives param 0.5.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderUlDr extends AbstractBlender{

    public BlenderUlDr() {
        thumbFileName="BlenderUlDr";
    }


    @Override
    public String getShaderContent(){
        return  "float s=coordX;\n" +
                "float t=coordY;\n" +
                "if(s<0.4){" +
                "texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;" +
                "}\n" +
                "else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+
                (halfEffect ?" texel=effect(texel);":"")+" }\n" +
                "else{vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+
                (halfEffect ?"t2=effect(t2);":"")+
                "float param= (s-0.4)/0.2; texel= mix(t1,t2,param); }\n";
    }
}
