/*
 * Stacks two views vertically. Rows with t below 0.4 sample at t + 0.2, rows above 0.6 sample a
 * horizontally mirrored copy at t - 0.2, and rows between cross-fade.
 */
package com.velsavex.corephoto.surface.operation.blender;

public class BlenderLuRd extends AbstractBlender {
    public BlenderLuRd() {
        thumbFileName = "BlenderLuRd";
    }

    @Override
    public String getShaderContent() {
        // halfEffect is read when the string is built, so effect() is inserted into the mirrored
        // half only if the flag is set at call time. At t = 0.5, param is 0.5.
        return  "float s=coordX;\n" +
                "float t=coordY;\n" +
                "if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n" +
                "else if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;"+(halfEffect? " texel=effect(texel);" : "")+" }\n" +
                "else{vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;" +
                (halfEffect? "t2=effect(t2);" : "")+"float param= (t-0.4)/0.2; texel= mix(t1,t2,param); }\n";
    }
}
